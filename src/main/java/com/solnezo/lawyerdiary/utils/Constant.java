/*
 * Shared string keys and integer request codes used across the app. AppUtils uses APP_DATE,
 * FIXEDATALOSSISSUE and HIDE_RESTORE_OPTION as SharedPreferences store names, each paired with its
 * own key constant. The other strings serve as lookup keys and screen tags, and the int values
 * identify request types by number.
 */
package com.solnezo.lawyerdiary.utils;

public class Constant {
	public static final String APP_INFO = "appinfo";
	public static final String SELECTED_DATE ="selecteddate";
	public static final String EXTRAS_DIST = "districtname";
	public static final String EXTRAS_COURTNAME = "courtname";
	public static final String EXTRAS_STATE = "statename";
	public static final String EXTRAS_COURT_INDEX = "courtindex";
	public static final String EXTRAS_CASETYPE_INDEX = "casetypeindex";
	public static final String EXTRAS_CASE_TYPE = "casetype";
	public static final String EXTRAS_CASEINDEX = "cindex";
	public static final String EXTRAS_CASEHISTORYINDEX = "chindex";
	public static final String EXTRAS_IS_CASEDISPOSED = "iscasedisposed";
	public static final String EXTRAS_IS_STARTED_FROM_CASELIST = "isstartedfromcl";
	public static final String EXTRAS_TIPS = "apptips";
	public static final String EXTRAS_ISSHOWALL = "isShowAll";
	public static final String EXTRAS_ISSHOWALLDISPOSED = "isshowalldisposed";
	public static final String EXTRAS_IS_USE_CALLLOGS = "isusecalllogs";	
	public static final String EXTRAS_SELECTED_CASENO = "selectedcaseno";
	/**
	 * REQUESTCODE and the REQUESTCODE_RESULT strings are key names. The int REQUESTCODE_ values
	 * are the codes themselves and start just above REQUESTCODE_START (100).
	 */
	public static final String REQUESTCODE = "REQUESTCODE";
	public static final int REQUESTCODE_START = 100;
	public static final String REQUESTCODE_IS_REPLACE_HYPHEN = "REQUESTCODE_IS_REPLACE_HYPHEN";
	public static final String REQUESTCODE_RESULT_STRING = "REQUESTCODE_RESULT_STRING";
	public static final String REQUESTCODE_RESULT_DESC_STRING = "REQUESTCODE_RESULT_DESC_STRING";
	public static final String REQUESTCODE_RESULT_SEARCH_STRING = "REQUESTCODE_RESULT_SEARCHSTRING";
	public static final int REQUESTCODE_COURTNAME = 101;
	public static final int REQUESTCODE_CASETYPE = 102;	
	public static final int REQUESTCODE_CASE_PARTY_CONTACT = 103;
	public static final int REQUESTCODE_DESCRIPTIONS = 106;
	public static final int REQUESTCODE_UNDERSECTION = 107;
	public static final int REQUESTCODE_STEPNOTE = 108;
	public static final int REQUESTCODE_STATENAMES = 109;
	public static final int REQUESTCODE_CASE_ADVERSE_PARTY_ADVOCATE_CONTACT = 109;
	public static final int REQUESTCODE_DISTRICTNAMES = 110;
	public static final int REQUESTCODE_PARTYNAMES = 111;
	public static final int REQUESTCODE_RESPONDANTNAMES = 112;
	public static final int REQUESTCODE_ADVOCATE_NAMES = 113;
	public static final String COURT_LST_SCR = "addcourtscr";
	public static final String CASETYPE_LST_SCR = "addcasetypescr";
	public static final String ADD_CASE_SCR = "addcasescr";
	public static final String EDIT_CASE_SCR = "editcasescr";
	public static final String VIEW_CASE_SCR = "viewcasescr";
	public static final String VIEW_DISP_CASE_SCR = "viewdispcasescr";
	public static final String DISP_CASE_LIST_SCR = "dispcaselistscr";
	public static final String CASE_LIST_SCR = "caselistscr";
	public static final String CASE_HISTORY_SCR = "casehistoryscr";
	public static final String SEND_REMINDER_SCR = "sendreminderscr";
	public static final String MAIN_SCR = "mainscr";
	public static final String CREATEDDATE = "createddate";
	public static final String ADJURNDATE = "adjurndate";
	/**
	 * Name of the SharedPreferences store that putLastExitDate and getLastExitDate open.
	 */
	public static final String APP_DATE = "appdate";
	public static final String FILEDATE = "filedate"; 
	/**
	 * Key of the last exit date, in the APP_DATE file.
	 */
	public static final String EXTRAS_LAST_EXIT_DATE = "lastdate";	
	/**
	 * Key of the stored app version, in the FIXEDATALOSSISSUE file.
	 */
	public static final String EXTRAS_APP_VERSION = "appversion";	
	/**
	 * Name of the SharedPreferences store that putVersionAndLostStatus writes the data-loss flag
	 * and app version into together.
	 */
	public static final String FIXEDATALOSSISSUE = "fixdatalossissue";
	/**
	 * Key of the data-loss flag, in the FIXEDATALOSSISSUE file.
	 */
	public static final String EXTRAS_ISDATA_LOSS_ON_DEVICE = "isDataLossOnDevice";
	/**
	 * HTML/XML numeric character reference for the carriage return character, code 13.
	 */
	public static final String CARRIAGE_RETURN = "&#13;";
	/**
	 * Lies well outside the 101 to 113 range of the request codes above.
	 */
	public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 2002;
	/**
	 * Key of the restore flag inside the HIDE_RESTORE_OPTION store; putIsHideRestoreOption writes
	 * it and getIsHideRestoreOption reads it with a default of false.
	 */
	public static final String IS_SHOW_RESTORE_OPTION = "isshowrestore";
	public static final String HIDE_RESTORE_OPTION = "hiderestore";
	public static final String EXTRAS_FLAG = "flag";

}
