/*
 * Screen for adding a new case record or editing an existing one, chosen by the flag extra: "add"
 * shows the add button, and any other value shows the edit button and loads the record at the
 * given case index. onCreate reads the intent extras, builds the year and on-behalf dropdowns and
 * wires lookup buttons that open list or contact screens for a result. onActivityResult copies the
 * returned string into the matching field and sets isSelectedFromList so that the next onResume
 * does not reload the record over it. Saving validates the required fields, writes a CaseData and
 * a CaseNotes row through dbHelper, and then showModelDialogAndFinish closes the screen. For a new
 * case it first adds a history row and opens the case details screen. The case title has no column
 * of its own; it is stored inside the district name after " ^ ".
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.beans.CaseHistory;
import com.solnezo.lawyerdiary.beans.CaseNotes;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;
import com.solnezo.lawyerdiary.utils.RequiredFieldTextWatcher;
import com.solnezo.lawyerdiary.widget.DropdownEtSpinner;

import java.util.Calendar;

public class CaseDetailsEditActivity extends AbstractActivity {

	private TextView tvTitle;
	private TextView tvCreatedDate;
	private TextView tvRespName;
	private EditText etCaseTitle;
	private EditText etStateName;
	private EditText etDistrict;
	private EditText etCourtEst;
	private EditText etCasetype;
	private EditText etCaseNo;
	private EditText etPartyName;
	private EditText etRespondant;
	private EditText etUnderSec;
	private EditText etContactno;
	private EditText etAdverseAdvName;
	private EditText etAdvContactNo;
	
	private DropdownEtSpinner ddYear;
	private DropdownEtSpinner ddOnbehalf;

	private Button btnAddNew;
	private Button btnEdit;
	private Button btnAddCourt;
	private Button btnAddCaseType;
	private Button btnTips;

	/**
	 * Compared with "add" through equals in several places, so the intent must supply it.
	 */
	private String flagAction;
	/**
	 * Date string from the intent; it becomes the adjourn and created date of a new case and the
	 * step date of its first history row.
	 */
	private String selDate;
	/**
	 * -1 when the extra is missing. After an add it is replaced with dbHelper.getLatestIndex(), so
	 * the notes and history rows point at the new case.
	 */
	private int caseIndex;

	private String[] stringsYear;
	private String[] stringsOnbehalf;

	/**
	 * Set by onActivityResult and consumed by the next onResume, so one return from a picker skips
	 * one reload.
	 */
	private boolean isSelectedFromList = false;
	
	/**
	 * Validation compares the year dropdown text with this value to detect that no year was
	 * picked.
	 */
	private static final String defYear = "Year";
	private static final String defOnBehal = "Select On Behalf Of";
	/**
	 * Holds a single entry, so the contact dialogs always report position 0.
	 */
	private static final CharSequence[] options = { "Phone Contacts" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("CaseDetailsEditActivity"," onCreate() called ");
		setContentView(R.layout.activity_casedetails_edit);
		initScreenViews();
		isScreenLoading = true;
		selDate = getIntent().getStringExtra(Constant.SELECTED_DATE);
		flagAction = getIntent().getStringExtra(Constant.EXTRAS_FLAG);
		// Defaults to -1 when the caller passes no index, as in add mode.
		caseIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEINDEX, -1);

		Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		tvCreatedDate.setText(DateUtil.getDateinEEEddMMMYYYYFormat(selDate));
		// Fills 15 years in ascending order, ending with the current year. If the year is 2024, x
		// runs from 14 down to 0, index 14-x runs from 0 to 14, and year-x runs from 2010 to 2024.
		int x=14;
		stringsYear= new String[15];
		while(x>-1){
			stringsYear[(14-x)] = Integer.toString(year-x);
			x--;
		}
		stringsOnbehalf = getResources().getStringArray(R.array.on_behalf);
		
		ddYear.setItems(stringsYear);
		ddYear.setTextSize(16); // sets text size
		ddYear.setHint("Year"); // sets hint text
		ddYear.setInputType(InputType.TYPE_CLASS_NUMBER);
		ddYear.setItemTextColor(Color.BLACK);
		ddYear.setVisibleItemNo(5); // sets visible no of items
		ddYear.setItemPadding(18, 15, 18, 15); // sets padding for item texts
		ddYear.setItemTextSize(16); // sets textSize of item

		ddOnbehalf.setItems(stringsOnbehalf);
		ddOnbehalf.setTextSize(16); // sets text size
		ddOnbehalf.setHint("Select On Behalf Of"); // sets hint text
		ddOnbehalf.setItemTextColor(Color.BLACK);
		ddOnbehalf.setVisibleItemNo(5); // sets visible no of items
		ddOnbehalf.setItemPadding(18, 15, 18, 15); // sets padding for item texts
		ddOnbehalf.setItemTextSize(16); // sets textSize of item
		
		// The year has no text watcher, so its required marker (required_caseno) is hidden here
		// instead. That happens only when the case number field is not empty.
		ddYear.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ddYear.setText(stringsYear[position]);
				if(AppUtils.isNotNull(etCaseNo.getEditableText().toString())){
					findViewById(R.id.required_caseno).setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// The respondent label follows the chosen on-behalf value through getRespondantLableTxt,
		// and the on-behalf required marker is hidden.
		ddOnbehalf.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ddOnbehalf.setText(stringsOnbehalf[position]);
				tvRespName.setText(getRespondantLableTxt(stringsOnbehalf[position]));
				findViewById(R.id.required_onbehalf).setVisibility(View.INVISIBLE);
			}
		});
		
		// The tips screen gets the add or edit screen key depending on flagAction.
		btnTips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CaseDetailsEditActivity.this, LdInfoActivity.class);
				if(flagAction.equals("add")){
					i.putExtra(Constant.EXTRAS_TIPS, Constant.ADD_CASE_SCR);
				}else{
					i.putExtra(Constant.EXTRAS_TIPS, Constant.EDIT_CASE_SCR);
				}
				startActivity(i);
			}
		});

		// Lookups run only when case rows exist. The query result and the current text go to
		// startActivityForResultString under REQUESTCODE_PARTYNAMES, and the picked name comes
		// back through onActivityResult into etPartyName.
		findViewById(R.id.ibPartyname).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbHelper.isCasesDetailsExist()) {
					startActivityForResultString(dbHelper.queryPartyNameByWord(etPartyName.getEditableText().toString(),true), Constant.REQUESTCODE_PARTYNAMES,etPartyName.getEditableText().toString());
				} else {
					showModelDialog(String.format(getString(R.string.No_Data),"Party Name"));
				}
			}
		});
		
		// Same flow as the party lookup, using REQUESTCODE_RESPONDANTNAMES to fill etRespondant.
		findViewById(R.id.ibRespName).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbHelper.isCasesDetailsExist()) {
					startActivityForResultString(dbHelper.queryRespondantNameByWord(etRespondant.getEditableText().toString(),true), Constant.REQUESTCODE_RESPONDANTNAMES,etRespondant.getEditableText().toString());
				} else {
					showModelDialog(String.format(getString(R.string.No_Data),"Party Name"));
				}
			}
		});
		
		findViewById(R.id.ibAdvPartyAdvName).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbHelper.isCasesDetailsExist()) {
					startActivityForResultString(dbHelper.queryAdvPartyAdvocateNameByWord(etAdverseAdvName.getEditableText().toString()), Constant.REQUESTCODE_ADVOCATE_NAMES,etAdverseAdvName.getEditableText().toString());
				} else {
					showModelDialog(String.format(getString(R.string.No_Data),"Advocate Name"));
				}
			}
		});

		// The existence check and the query both take the show-default-courts setting, so the list
		// matches what the check found. When nothing matches, showCourtDialog offers to add a
		// court or open settings.
		findViewById(R.id.ibCourts).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbHelper.isCourtsExist(getSettingsBean().isShowDefCourts())) {
					startActivityForResultString(dbHelper.queryCourts(getSettingsBean().isShowDefCourts()), Constant.REQUESTCODE_COURTNAME,etCourtEst.getEditableText().toString());
				} else {
					showCourtDialog();
				}
			}
		});

		// With no stored case types, showCaseTypeDialog offers to add one; the added type returns
		// under REQUESTCODE_CASETYPE.
		findViewById(R.id.ibCaseTypes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbHelper.isCaseTypesExist()) {
					startActivityForResultString(dbHelper.queryCaseTypes(), Constant.REQUESTCODE_CASETYPE,etCasetype.getEditableText().toString());
				} else {
					showCaseTypeDialog();
				}
			}
		});
		
		findViewById(R.id.ibContacts).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContactsDialog();
			}
		});
		
		findViewById(R.id.ibAdvContacts).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdvContactsDialog();
			}
		});

		// The icon forwards its click to the dropdown, so it opens the same list as tapping the
		// field.
		findViewById(R.id.ibYear).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ddYear.onClick(v);
			}
		});

		findViewById(R.id.ibOnbehalf).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ddOnbehalf.onClick(v);
			}
		});
		
		findViewById(R.id.ibUnderSec).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dbHelper.isUnderSecExist()){
					startActivityForResultString(dbHelper.queryUnderSec(),Constant.REQUESTCODE_UNDERSECTION,etUnderSec.getEditableText().toString());
				}
				else{
					showModelDialog(String.format(getString(R.string.No_Data),"Filed U/Sec"));
				}
			}
		});
		
		// Order matters here. The case is inserted first, then getLatestIndex supplies its index
		// before prepareCaseNotesObj reads caseIndex, so the notes row is linked to the new case.
		btnAddNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidatedData()) {
					dbHelper.insertOrUpdateCaseDetails(prepareCaseDataObj(true),false);
					caseIndex = dbHelper.getLatestIndex();
					CaseNotes notes = prepareCaseNotesObj();
					dbHelper.insertCaseNotes(notes);
					showModelDialogAndFinish(getString(R.string.case_details_saved),true);
				} else {
					showModelDialog(getString(R.string.fields_mandatory));
				}
			}
		});

		// prepareCaseDataObj(false) neither sets the index nor the filing, step, adjourn or
		// created values, so the index is set here before the update. When isCaseIndexExist
		// reports the index, only the adverse advocate details are updated; otherwise a new notes
		// row is inserted.
		btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidatedData()) {
					CaseData caseObj = prepareCaseDataObj(false);
					caseObj.setCIndex(caseIndex);
					dbHelper.insertOrUpdateCaseDetails(caseObj,true);
					CaseNotes notes = prepareCaseNotesObj();
					if(dbHelper.isCaseIndexExist(caseIndex)){
						dbHelper.updateCaseNotesAdverseAdvocateDetails(notes,caseIndex);
					}else{
						dbHelper.insertCaseNotes(notes);
					}
					showModelDialogAndFinish(getString(R.string.case_details_saved),false);
				} else {
					showModelDialog(getString(R.string.fields_mandatory));
				}
			}
		});
		
		// Uses REQUESTCODE_COURTNAME, so a court added there fills the court field through
		// onActivityResult.
		btnAddCourt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CaseDetailsEditActivity.this,AddCourtActivity.class);
	            i.putExtra(Constant.EXTRAS_FLAG, "add");
	            startActivityForResult(i, Constant.REQUESTCODE_COURTNAME);
			}
		});
		
		btnAddCaseType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CaseDetailsEditActivity.this,AddCaseTypesActivity.class);
	            i.putExtra(Constant.EXTRAS_FLAG, "add");
	            startActivityForResult(i, Constant.REQUESTCODE_CASETYPE);
			}
		});
	}

	@Override
	protected void onResume() {
		Log.d("CaseDetailsEditActivity", " onResume() called ");
		// With no database helper yet, the cipher init task runs first, showing the loading
		// dialog. The record is loaded only when the task reports true.
		if(dbHelper==null){
			new ProcessDBCipherInitTask(this){
				@Override
				protected void onPreExecute() {
					getLoadingDialog().show();
				}
	
				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						if((getLoadingDialog() != null) && getLoadingDialog().isShowing()){			
							getLoadingDialog().dismiss();
						}
						loadCaseDetailsToEdit();
					}
				}		
			}.execute();
		}else{
			// Returning from a picker skips the reload. In edit mode a reload would refill every
			// field from the database and overwrite the value just picked and any unsaved edits.
			// The flag is reset, so later resumes reload again.
			if(!isSelectedFromList){
				loadCaseDetailsToEdit();			
			}
			isSelectedFromList = false;
		}
		super.onResume();
	}

	/**
	 * Add mode only sets the title and buttons and leaves the fields as they are. Edit mode
	 * fetches the case and its notes by caseIndex and fills the form.
	 */
	private void loadCaseDetailsToEdit(){
		if (flagAction.equals("add")) {
			tvTitle.setText(getString(R.string.Case_Details_Add));
			btnAddNew.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
		} else {
			tvTitle.setText(getString(R.string.Case_Details_Edit));
			btnAddNew.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			CaseData data = dbHelper.queryCaseDatabyIndex(caseIndex);
			CaseNotes notes = dbHelper.queryCaseNotesbyIndex(caseIndex);
			fillCaseData(data,notes);
		}	
	}
	
	/**
	 * Only the case index and the adverse advocate name and contact carry values; the note text
	 * and updated date are empty strings. caseIndex must already point at the case, which the add
	 * path ensures by reading getLatestIndex first.
	 */
	private CaseNotes prepareCaseNotesObj(){
		CaseNotes notes = new CaseNotes();
		notes.setCnNote("");
		notes.setCnCaseIndex(caseIndex);
		notes.setCnUpdatedDate("");
		notes.setCnAdverseAdvocateName(etAdverseAdvName.getEditableText().toString());
		notes.setCnAdverseAdvContact(etAdvContactNo.getEditableText().toString());
		return notes;
	}

	private void fillCaseData(CaseData obj, CaseNotes notes) {
		etCourtEst.setText(obj.getCourtName());
		etCasetype.setText(obj.getCaseType());
		etCaseNo.setText(obj.getCaseNo());
		etPartyName.setText(obj.getPartyName());
		etRespondant.setText(obj.getRespdantName());
		etUnderSec.setText(obj.getUnderSection());
		etContactno.setText(obj.getContactNo());
		etStateName.setText(obj.getStateName());
		etDistrict.setText(obj.getDistrictName());
		// The district value can carry the case title after " ^ ". The text before the first
		// separator goes into the district field and the text after it into the case title field.
		// Without the separator, the title field is left as it was.
		if(AppUtils.isNotNull(obj.getDistrictName()) && obj.getDistrictName().contains(" ^ ")){
			// The regex escapes ^. A limit of -1 keeps trailing empty parts, so "North ^ " still
			// gives two parts. With "A ^ B ^ C" the district becomes "A", the title becomes "B",
			// and "C" is not shown.
			String dist[] = obj.getDistrictName().split(" \\^ ", -1);
			etDistrict.setText(dist[0]);
			etCaseTitle.setText(dist[1]);
		}
		ddYear.setText(obj.getCaseYear());
		// The stored on-behalf value drives the respondent label, and getRespondantLableTxt calls
		// equals on it, so it must not be null.
		ddOnbehalf.setText(obj.getOnbehalf());
		tvRespName.setText(getRespondantLableTxt(obj.getOnbehalf()));
		
		// A missing notes row or an empty value leaves the adverse advocate fields unchanged.
		if(notes != null && AppUtils.isNotNull(notes.getCnAdverseAdvocateName())){
			etAdverseAdvName.setText(notes.getCnAdverseAdvocateName());
		}
		if(notes != null && AppUtils.isNotNull(notes.getCnAdverseAdvContact())){
			etAdvContactNo.setText(notes.getCnAdverseAdvContact());
		}
	}
	
	/**
	 * Maps an on-behalf entry, by its position in the on_behalf array, to the label for the
	 * opposite party. Positions 0 and 8 both give the respondent label, and a value matching none
	 * gives an empty string. A value that matches no earlier entry is compared against positions
	 * up to 8, so the array must have at least nine entries.
	 */
	private String getRespondantLableTxt(String onbehalf){
		String labelName = "";
		if(onbehalf.equals(stringsOnbehalf[0])){
			labelName = getString(R.string.Respodant_name);
		}else if(onbehalf.equals(stringsOnbehalf[1])){
			labelName = getString(R.string.Petitioner_name);
		}else if(onbehalf.equals(stringsOnbehalf[2])){
			labelName = getString(R.string.Accused_name);
		}else if(onbehalf.equals(stringsOnbehalf[3])){
			labelName = getString(R.string.Complainant_name);
		}else if(onbehalf.equals(stringsOnbehalf[4])){
			labelName = getString(R.string.Defendant_name);
		}else if(onbehalf.equals(stringsOnbehalf[5])){
			labelName = getString(R.string.Plaintiff_name);
		}else if(onbehalf.equals(stringsOnbehalf[6])){
			labelName = getString(R.string.JDR_name);
		}else if(onbehalf.equals(stringsOnbehalf[7])){
			labelName = getString(R.string.DHR_name);
		}else if(onbehalf.equals(stringsOnbehalf[8])){
			labelName = getString(R.string.Respodant_name);
		}
		return labelName;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CaseDetailsEditActivity", "onActivityResult called ");
		// Only request codes above REQUESTCODE_START with RESULT_OK are handled, and data is read
		// without a null check.
		if (resultCode == RESULT_OK && requestCode > Constant.REQUESTCODE_START) {
			// Every handled request returns its pick under REQUESTCODE_RESULT_STRING. The contact
			// requests also return a description under REQUESTCODE_RESULT_DESC_STRING.
			String selectedText = data.getStringExtra(Constant.REQUESTCODE_RESULT_STRING);
			if (requestCode == Constant.REQUESTCODE_COURTNAME) {
				etCourtEst.setText(selectedText);
			} else if (requestCode == Constant.REQUESTCODE_CASETYPE) {
				etCasetype.setText(selectedText);
			}else if(requestCode == Constant.REQUESTCODE_PARTYNAMES){
				etPartyName.setText(selectedText);
			}else if(requestCode == Constant.REQUESTCODE_RESPONDANTNAMES){
				etRespondant.setText(selectedText);
			}else if(requestCode == Constant.REQUESTCODE_ADVOCATE_NAMES){
				etAdverseAdvName.setText(selectedText);
			}else if(requestCode == Constant.REQUESTCODE_UNDERSECTION){
				etUnderSec.setText(selectedText);
			}else if(requestCode == Constant.REQUESTCODE_CASE_PARTY_CONTACT){
				etContactno.setText(selectedText);
				if(!AppUtils.isNotNull(etPartyName.getEditableText().toString())){					
					etPartyName.setText(data.getStringExtra(Constant.REQUESTCODE_RESULT_DESC_STRING));
				}
			}else if(requestCode == Constant.REQUESTCODE_CASE_ADVERSE_PARTY_ADVOCATE_CONTACT){
				etAdvContactNo.setText(selectedText);
				if(!AppUtils.isNotNull(etAdverseAdvName.getEditableText().toString())){					
					etAdverseAdvName.setText(data.getStringExtra(Constant.REQUESTCODE_RESULT_DESC_STRING));
				}
			}
			// Set for any handled request above REQUESTCODE_START, even a code not matched above.
			isSelectedFromList = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Picking the single option opens ContactListActivity with the call-log flag false. The result
	 * returns under REQUESTCODE_CASE_PARTY_CONTACT and fills the party contact number. The dialog
	 * is not cancelable, so it closes only through the item or the cancel button.
	 */
	private void showContactsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CaseDetailsEditActivity.this);
		builder.setTitle("Select An Option:");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				Intent i = new Intent(CaseDetailsEditActivity.this,ContactListActivity.class);
				if(pos == 0){
					i.putExtra(Constant.EXTRAS_IS_USE_CALLLOGS, false);
				}else if(pos ==1){
					i.putExtra(Constant.EXTRAS_IS_USE_CALLLOGS, true);
				}
	            // The request code is also passed as an extra.
	            i.putExtra(Constant.REQUESTCODE, Constant.REQUESTCODE_CASE_PARTY_CONTACT);
	            startActivityForResult(i, Constant.REQUESTCODE_CASE_PARTY_CONTACT);
			}
		});
		builder.setNegativeButton(
				getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Same dialog as showContactsDialog, but the result returns under
	 * REQUESTCODE_CASE_ADVERSE_PARTY_ADVOCATE_CONTACT and fills the adverse advocate contact and,
	 * if empty, the name.
	 */
	private void showAdvContactsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CaseDetailsEditActivity.this);
		builder.setTitle("Select An Option:");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				Intent i = new Intent(CaseDetailsEditActivity.this,ContactListActivity.class);
				if(pos == 0){
					i.putExtra(Constant.EXTRAS_IS_USE_CALLLOGS, false);
				}else if(pos ==1){
					i.putExtra(Constant.EXTRAS_IS_USE_CALLLOGS, true);
				}
	            i.putExtra(Constant.REQUESTCODE, Constant.REQUESTCODE_CASE_ADVERSE_PARTY_ADVOCATE_CONTACT);
	            startActivityForResult(i, Constant.REQUESTCODE_CASE_ADVERSE_PARTY_ADVOCATE_CONTACT);
			}
		});
		builder.setNegativeButton(
				getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Initialize all views & buttons object
	 */
	private void initScreenViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		etCaseTitle = (EditText) findViewById(R.id.etCaseTitle);
		etStateName = (EditText) findViewById(R.id.etStateName);
		etDistrict = (EditText) findViewById(R.id.etDistrict);
		etCourtEst = (EditText) findViewById(R.id.etCourtEst);
		etCasetype = (EditText) findViewById(R.id.etCasetype);
		etCaseNo = (EditText) findViewById(R.id.etCaseNo);
		etPartyName = (EditText) findViewById(R.id.etPartyName);
		etRespondant = (EditText) findViewById(R.id.etRespondant);
		etUnderSec = (EditText) findViewById(R.id.etUnderSec);
		etContactno = (EditText) findViewById(R.id.etContactno);
		etAdverseAdvName = (EditText) findViewById(R.id.etAdvPartyAdvName);
		etAdvContactNo = (EditText) findViewById(R.id.etAdvContactno);
		
		tvCreatedDate = (TextView) findViewById(R.id.tvDate);
		tvRespName = (TextView) findViewById(R.id.tvRespName);
		ddYear = (DropdownEtSpinner) findViewById(R.id.ddYear);
		ddOnbehalf = (DropdownEtSpinner) findViewById(R.id.ddOnbehalf);
		
		btnAddNew = (Button) findViewById(R.id.btnAddnew);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnAddCourt = (Button) findViewById(R.id.addCourt);
		btnAddCaseType = (Button) findViewById(R.id.addCaseType);
		btnTips = (Button) findViewById(R.id.tips);

		// Marker views for the required fields; isValidatedData shows them and the watchers or
		// pick handlers hide them.
		View vCourtName = findViewById(R.id.required_courtname);
		View vCaseType = findViewById(R.id.required_casetype);
		View vPartyName = findViewById(R.id.required_partyname);
		View vRespondantName = findViewById(R.id.required_respname);
		View vUnderSec = findViewById(R.id.required_underSec);
		View vOnbheal = findViewById(R.id.required_onbehalf);

		// Each watcher is given the marker view of one required field. The year field has no
		// watcher, and its marker is handled in its item click listener.
		RequiredFieldTextWatcher tw1 = new RequiredFieldTextWatcher(vCourtName);
		RequiredFieldTextWatcher tw2 = new RequiredFieldTextWatcher(vCaseType);
		RequiredFieldTextWatcher tw3 = new RequiredFieldTextWatcher(vPartyName);
		RequiredFieldTextWatcher tw4 = new RequiredFieldTextWatcher(vRespondantName);
		RequiredFieldTextWatcher tw5 = new RequiredFieldTextWatcher(vUnderSec);
		RequiredFieldTextWatcher tw6 = new RequiredFieldTextWatcher(vOnbheal);

		etCourtEst.addTextChangedListener(tw1);
		etCasetype.addTextChangedListener(tw2);
		etPartyName.addTextChangedListener(tw3);
		etRespondant.addTextChangedListener(tw4);
		etUnderSec.addTextChangedListener(tw5);
		ddOnbehalf.addTextChangedListener(tw6);
		
		// The setting only hides the title row. prepareCaseDataObj still reads etCaseTitle, so a
		// title loaded into a hidden row is saved back.
		if(getSettingsBean().isShowCaseTitle()){
			findViewById(R.id.trCaseTitle).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.trCaseTitle).setVisibility(View.GONE);
		}
	}

	/**
	 * This is to check, whether required fields are filled or not.
	 * @return true if validated, otherwise false
	 */
	private boolean isValidatedData() {
		// Every check runs without stopping early, so all empty required fields show their markers
		// at once.
		boolean isValidated = true;
		if (!AppUtils.isNotNull(etCourtEst.getEditableText().toString())) {
			findViewById(R.id.required_courtname).setVisibility(View.VISIBLE);
			isValidated = false;
		}
		if (!AppUtils.isNotNull(etCasetype.getEditableText().toString())) {
			findViewById(R.id.required_casetype).setVisibility(View.VISIBLE);
			isValidated = false;
		}
		if (!AppUtils.isNotNull(etPartyName.getEditableText().toString())) {
			findViewById(R.id.required_partyname).setVisibility(View.VISIBLE);
			isValidated = false;
		}
		if (!AppUtils.isNotNull(etRespondant.getEditableText().toString())) {
			findViewById(R.id.required_respname).setVisibility(View.VISIBLE);
			isValidated = false;
		}
		if (!AppUtils.isNotNull(etUnderSec.getEditableText().toString())) {
			findViewById(R.id.required_underSec).setVisibility(View.VISIBLE);
			isValidated = false;
		}
		// An unpicked year still reads defYear, the hint DropdownEtSpinner shows until a pick.
		if(AppUtils.isStringEquals(ddYear.getEditableText().toString(), defYear)) {
			// A missing year shows the required_caseno marker, the same marker the year pick
			// hides.
			findViewById(R.id.required_caseno).setVisibility(View.VISIBLE);
			isValidated = false;
		} 
		// An unpicked on-behalf dropdown still reads its hint text defOnBehal.
		if(AppUtils.isStringEquals(ddOnbehalf.getEditableText().toString(), defOnBehal)) {
			findViewById(R.id.required_onbehalf).setVisibility(View.VISIBLE);
			isValidated = false;
		} 
		return isValidated;
	}

	/**
	 * To clear Textfields after saving case details
	 */
	private void clearViewsData() {
		// State and district are not cleared here; every other input field is.
		etCaseTitle.getEditableText().clear();
		etCourtEst.getEditableText().clear();
		etCasetype.getEditableText().clear();
		etCaseNo.getEditableText().clear();
		etPartyName.getEditableText().clear();
		etRespondant.getEditableText().clear();
		etUnderSec.getEditableText().clear();
		etContactno.getEditableText().clear();
		etAdverseAdvName.getEditableText().clear();
		etAdvContactNo.getEditableText().clear();
		
		// Position -1 clears the dropdown selection, and the hints are restored to the values
		// validation compares against.
		ddYear.setSelectedPosition(-1);
		ddOnbehalf.setSelectedPosition(-1);
		ddYear.setHint(defYear);
		ddOnbehalf.setHint(defOnBehal);

		// Hides every required marker, so the form starts without error flags.
		findViewById(R.id.required_courtname).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_casetype).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_caseno).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_partyname).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_respname).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_AdjDt).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_underSec).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_step).setVisibility(View.INVISIBLE);
		findViewById(R.id.required_onbehalf).setVisibility(View.INVISIBLE);
	}

	/**
	 * prepares CaseData Object
	 * @return CaseData object
	 */
	private CaseData prepareCaseDataObj(boolean isNew) {
		CaseData caseObj = new CaseData();
		caseObj.setStateName(etStateName.getEditableText().toString());
		// A non-empty title is appended to the district with " ^ ". District "North" and title "T"
		// give "North ^ T", which fillCaseData splits back into the two fields.
		if(AppUtils.isNotNull(etCaseTitle.getEditableText().toString())){			
			caseObj.setDistrictName(etDistrict.getEditableText().toString()+" ^ "+etCaseTitle.getEditableText().toString());
		}else{
			caseObj.setDistrictName(etDistrict.getEditableText().toString());
		}
		caseObj.setCourtName(etCourtEst.getEditableText().toString());
		caseObj.setCaseType(etCasetype.getEditableText().toString());
		caseObj.setCaseNo(etCaseNo.getEditableText().toString());
		caseObj.setCaseYear(ddYear.getEditableText().toString());
		caseObj.setOnbehalf(ddOnbehalf.getEditableText().toString());
		caseObj.setPartyName(etPartyName.getEditableText().toString());
		caseObj.setRespdantName(etRespondant.getEditableText().toString());
		caseObj.setUnderSection(etUnderSec.getEditableText().toString());
		// Only a new case gets an empty filing date and step note and selDate as its adjourn and
		// created date. For an edit these stay unset on the object, and the caller sets the index.
		if(isNew){
			caseObj.setFilingDate("");
			caseObj.setStepNote("");
			caseObj.setAdjurnDate(selDate);
			caseObj.setCreatedDate(selDate);
		}
		caseObj.setContactNo(etContactno.getEditableText().toString());
		return caseObj;
	}
	
	/**
	 * prepares CaseHistory Object
	 * @return CaseHistory object
	 */
	private CaseHistory prepareCaseHistoryObj(int caseIndex) {
		// The history row stores the case index in its case number field, with an empty step note
		// dated selDate.
		CaseHistory caseHistoryObj = new CaseHistory();
		caseHistoryObj.setStepNote("");
		caseHistoryObj.setStepAddedDate(selDate);
		caseHistoryObj.setCaseNo(caseIndex);
		return caseHistoryObj;
	}

	/**
	 * To show Response Dialog
	 * @param message SuccessMessage 
	 * @param isAddNew boolean value to know which activity should be launch 
	 */
	private void showModelDialogAndFinish(String message,final boolean isAddNew) {
		// No dialog is shown once the activity is finishing, so OK cannot run against a closing
		// screen.
		if (!isFinishing()) {
			Builder builder = new Builder(
					CaseDetailsEditActivity.this);
			Dialog dialog = builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(
							getResources().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The fields are cleared and the dialog dismissed before any
									// navigation. Both paths then finish this screen.
									clearViewsData();
									dialog.dismiss();
									if(isAddNew){
										// For a new case the index is read again from
										// getLatestIndex, and the first history row is inserted
										// before the details screen opens with that index and
										// date.
										caseIndex = dbHelper.getLatestIndex();
										CaseHistory caseHistoryObj = prepareCaseHistoryObj(caseIndex);
										dbHelper.insertCaseHistory(caseHistoryObj);
										Intent i = new Intent(CaseDetailsEditActivity.this, CaseDetailsActivity.class);
										i.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
										i.putExtra(Constant.SELECTED_DATE, selDate);
										startActivity(i);
									}
									finish();
								}
							}).create();
			dialog.show();
			// The message view is looked up after show(), since the dialog builds its content when
			// shown; it is then centred.
			TextView textView = (TextView) dialog.findViewById(android.R.id.message);
			textView.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Shown when no courts are available under the current show-default-courts setting. Adding a
	 * court returns through REQUESTCODE_COURTNAME and fills the court field; opening settings leaves the
	 * field unchanged.
	 */
	private void showCourtDialog() {
		// The negative button opens the add-court screen and the positive button opens general
		// settings, which can change the show-default-courts setting the court check uses.
		new android.app.AlertDialog.Builder(CaseDetailsEditActivity.this)
				.setMessage(getString(R.string.Courts_not_available))
				.setNegativeButton(
						getResources().getString(R.string.AddCourt),
						new DialogInterface.OnClickListener() {							
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent i = new Intent(CaseDetailsEditActivity.this,AddCourtActivity.class);
					            i.putExtra(Constant.EXTRAS_FLAG, "add");
					            startActivityForResult(i, Constant.REQUESTCODE_COURTNAME);
							}
						})
				.setPositiveButton(
						getResources().getString(R.string.General_Settings),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent i = new Intent(CaseDetailsEditActivity.this,GeneralSettingsActivity.class);
								startActivity(i);
							}
						}).show();
	}

	/**
	 * Adding a case type returns through REQUESTCODE_CASETYPE and fills the case type field.
	 */
	private void showCaseTypeDialog() {
		// The negative button adds a case type, and the positive button just dismisses the dialog.
		new android.app.AlertDialog.Builder(CaseDetailsEditActivity.this)
				.setMessage(getString(R.string.CaseTypes_not_available))
				.setNegativeButton(
						getResources().getString(R.string.AddCaseType),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent i = new Intent(CaseDetailsEditActivity.this,AddCaseTypesActivity.class);
					            i.putExtra(Constant.EXTRAS_FLAG, "add");
					            startActivityForResult(i, Constant.REQUESTCODE_CASETYPE);
							}
						})
				.setPositiveButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}
}
