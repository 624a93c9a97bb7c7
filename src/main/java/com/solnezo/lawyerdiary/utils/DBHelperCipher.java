/*
 * Stores court cases, their step history and notes, plus lookup lists of courts and case types, in
 * an SQLCipher-encrypted SQLite database. One writable connection is opened in the constructor and
 * shared by every read and write. Reads build an SQL string, walk the cursor and map each row into
 * a bean or a string list. Search methods get their WHERE clauses from private generators that
 * escape single quotes and combine free-text LIKE matches with the disposed flag or a date filter.
 * Creating the schema seeds default courts and case types, and the one migration adds the disposed
 * flag to version 4 databases.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.solnezo.lawyerdiary.AbstractActivity;
import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.beans.CaseHistory;
import com.solnezo.lawyerdiary.beans.CaseNotes;
import com.solnezo.lawyerdiary.beans.CaseTypeData;
import com.solnezo.lawyerdiary.beans.CourtData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Open helper for the encrypted database; the same passphrase is given wherever the file is
 * opened, both here and in checkDataBase. Tables share the `_index` autoincrement key, and history
 * and notes rows point back to a case through the integer CaseIndex column.
 */
public class DBHelperCipher extends SQLiteOpenHelper {

    /**
     * Folder prefix joined to DB_NAME to form the database name; an empty prefix leaves a bare
     * name, which the helper places in the app's own database folder.
     */
    private static String DB_PATH;
    public static String DB_NAME;

    static {
        // Static fields are set once, when the class loads, so the AbstractActivity flags must
        // already hold their final values before this class is first used. Internal storage wins
        // outright; otherwise the lost-data flag, or an SDK level at or below KITKAT, selects the
        // path built by FileUtil.genFilePath.
        if (AbstractActivity.isUseInternal) {
            DB_PATH  = "";
        } else {
            if (AbstractActivity.isAppLostData) {
                DB_PATH = FileUtil.genFilePath("/", true);
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    DB_PATH  = FileUtil.genFilePath("/", true);
                } else {
                    DB_PATH  = "";
                }
            }

        }
        System.out.println("I'm static block 1..>" + DB_PATH);
        DB_NAME = "data.db";
    }

    /**
     * The single connection opened in the constructor; every query and write goes through it until
     * close releases it.
     */
    private SQLiteDatabase db = null;
    /**
     * Only checkDataBase and databaseExist read this, to resolve the database file's location.
     */
    private Context context;
    /**
     * Version passed to the helper; opening a file with an older stored version triggers
     * onUpgrade, which acts only when that older version is 4.
     */
    private static final int DB_VERSION = 6;

    /**
     * Courts table: one row per court establishment, each tagged with a state and a district name.
     */
    private static final String COURTS_TABLE_NAME = "Courts_t";
    private static final String STATE_NAME = "StateName";
    private static final String DISTRICT_NAME = "DistrictName";
    private static final String COURT_ESTABLISHMENT = "CourtEstablishment";

    private static final String CASE_TYPE_TABLE_NAME = "Casetypes_t";
    private static final String CASE_TYPE = "Casetype";

    /**
     * Main case table; all of its text columns are declared COLLATE NOCASE, so equality tests such
     * as IsDisposed='N' and ORDER BY sort without regard to letter case.
     */
    private static final String CASEDETAILS_TABLE_NAME = "CaseDetails_t";
    private static final String CD_STATE_NAME = "StateName";
    private static final String CD_DIST_NAME = "DistrictName";
    private static final String CD_COURT_NAME = "CourtName";
    private static final String CD_CASE_TYPE = "CaseType";
    private static final String CD_CASE_NO = "CaseNo";
    private static final String CD_CASE_YEAR = "CaseYear";
    private static final String CD_ONBEHALF = "Onbehalf";
    private static final String CD_PARTYNAME = "PartyName";
    private static final String CD_CONTACTNO = "ContactNo";
    private static final String CD_RESPDANT_NAME = "RespdantName";
    private static final String CD_UNDER_SECTION = "UnderSection";
    private static final String CD_FILING_DATE = "FilingDate";
    private static final String CD_STEP_NOTE = "StepNote";
    private static final String CD_ADJ_DATE = "AdjurnDate";
    private static final String CD_CREATEED_DATE = "CreatedDate";
    private static final String CD_IS_DISPOSED = "IsDisposed";

    /**
     * Step history: several rows per case, linked through CaseIndex to the case row's `_index`.
     */
    private static final String CASE_HISTORY = "CaseHistory_t";
    private static final String CH_CASE_INDEX = "CaseIndex";
    private static final String CH_CASE_STEP = "Step";
    private static final String CH_CASE_DATE = "StepAddedDate";

    /**
     * Notes table; its note text column is also named Step, and rows are looked up by CaseIndex
     * rather than by their own `_index`.
     */
    private static final String CASE_NOTES = "CaseNotes_t";
    private static final String  CN_CASE_INDEX = "CaseIndex";
    private static final String CN_CASE_NOTES = "Step";
    private static final String CN_CASE_UPDATED_DATE = "UpdatedDate";
    private static final String CN_CASE_ADVERSE_ADV_NAME = "AdverseAdvName";
    private static final String CN_CASE_ADVERSE_ADV_CONTACTNO = "AdverseAdvContactNo";

    /**
     * Autoincrement primary key column used by every table created in createTablesLatest.
     */
    private static final String INDEX = "_index";


    /**
     * Every constructor funnels into this one; the factory argument is ignored and null is passed
     * to the SQLCipher helper.
     */
    private DBHelperCipher(Context context,
                           String name,
                           android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, null, version);
    }

    private DBHelperCipher(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private DBHelperCipher(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    /**
     * Name and version are fixed first, then context is stored, then the writable connection is
     * opened, which runs onCreate or onUpgrade right away when the file is new or its version is
     * older.
     */
    DBHelperCipher(Context context) {
        this(context, DB_PATH + DB_NAME);
        this.context = context;
        this.db = getWritableDatabase("diehard");
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    /**
     * Returns true whenever the file can be opened with the passphrase; openOrCreateDatabase also
     * creates a missing file, so a fresh install reports true. An SQLiteException leaves checkDB
     * null and the result false.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            // Resolved as the open helper resolves it: a bare name lies in the app's database folder.
            String myPath = context.getDatabasePath(DB_PATH + DB_NAME).getPath();
            checkDB = SQLiteDatabase.openOrCreateDatabase(myPath, "diehard", null);
            checkDB.close();
        } catch (SQLiteException e) {
        }

        return checkDB != null;
    }

    /**
     * Checks only that the file is present at the same resolved path; it never opens it, so a
     * wrong key or a damaged file still reports true.
     */
    public boolean databaseExist() {
        File dbFile = context.getDatabasePath(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Doubles single quotes so a value can be embedded in an SQL string literal.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shares its WHERE clause with queryCaseDataCount. The CaseNoAndYear alias must be in the
     * SELECT because the generated clause matches against it; for case no 12 and year 2020 it
     * reads 12/2020. Rows come back newest key first, and a null words argument throws on trim.
     */
    public ArrayList<CaseData> queryCaseDataByWord(String words, String filterDate, String filterDateBy, boolean isAllOpenCases) {
        String swords = words.trim();
        ArrayList<CaseData> caseData = new ArrayList<>();

        final String QUERY_CASEDETAILS = "SELECT *,"+CD_CASE_NO+" || '/' || "+CD_CASE_YEAR+" as "+"CaseNoAndYear"+" FROM " + CASEDETAILS_TABLE_NAME
                + genCaseDataQueryString(swords, filterDate, filterDateBy, isAllOpenCases) + " ORDER BY " + INDEX +" DESC";

        Cursor cursor = db.rawQuery(QUERY_CASEDETAILS, null);
        while (cursor.moveToNext()) {
            CaseData data = genCaseDataItem(cursor);
            caseData.add(data);
        }
        cursor.close();
        return caseData;
    }

    /**
     * Same SELECT and WHERE as queryCaseDataByWord without ORDER BY, so both methods agree on
     * which rows match; the count comes from the cursor after all matching rows are fetched.
     */
    public int queryCaseDataCount(String words, String filterDate, String filterDateBy, boolean isAllOpenCases) {
        String swords = words.trim();
        final String QUERY_CASEDETAILS = "SELECT *,"+CD_CASE_NO+" || '/' || "+CD_CASE_YEAR+" as "+"CaseNoAndYear"+" FROM " + CASEDETAILS_TABLE_NAME
                + genCaseDataQueryString(swords, filterDate,filterDateBy, isAllOpenCases);
        Cursor cursor = db.rawQuery(QUERY_CASEDETAILS, null);
        int returnCount = cursor.getCount();
        cursor.close();
        return returnCount;
    }
    /**
     * True counts cases whose flag is Y (disposed), false counts those flagged N (open); rows with
     * a NULL flag fall in neither count.
     */
    public int getTotalCasesCount(boolean isTotalCases){
        final String TOTAL_CASES_COUNT = isTotalCases ? "SELECT * FROM " + CASEDETAILS_TABLE_NAME + " WHERE "+CD_IS_DISPOSED+"="+"'Y'" :
                "SELECT * FROM " + CASEDETAILS_TABLE_NAME + " WHERE "+CD_IS_DISPOSED+"="+"'N'";
        Cursor cursor = db.rawQuery(TOTAL_CASES_COUNT, null);
        int casesCount = cursor.getCount();
        cursor.close();
        return casesCount;
    }
    /**
     * True as soon as the case table holds any row; the cursor loads every row just to read the
     * count.
     */
    public boolean isCasesDetailsExist(){
        boolean isCasesExist;
        final String QUERY_CASEDETAILS = "SELECT * FROM " + CASEDETAILS_TABLE_NAME;
        Cursor cursor = db.rawQuery(QUERY_CASEDETAILS, null);
        isCasesExist = cursor.getCount()>0;
        cursor.close();
        return isCasesExist;
    }
    /**
     * With allStates false, a row is kept only when its state and its district both differ from
     * the pair insertCourtNames seeds. By the usual De Morgan rule, a row matching either value
     * alone is dropped, and so is any row with a NULL state or district, since the <> test is not
     * true for NULL.
     */
    public ArrayList<CourtData> queryCourtDataByWord(String words,boolean allDistricts,boolean allStates) {
        String swords = words.trim();
        ArrayList<CourtData> courtsData = new ArrayList<>();

        final String QUERY_COURTS = "SELECT * FROM " + COURTS_TABLE_NAME
                + genCourtDataQueryString(swords,allDistricts,allStates) + " ORDER BY " +  COURT_ESTABLISHMENT +" ASC";

        Cursor cursor = db.rawQuery(QUERY_COURTS, null);
        while (cursor.moveToNext()) {
            CourtData data = genCourtData(cursor);
            courtsData.add(data);
        }
        cursor.close();
        return courtsData;
    }
    /**
     * An empty words string produces no WHERE, so every case type comes back in name order.
     */
    public ArrayList<CaseTypeData> queryCaseTypeDataByWord(String words,boolean greaterAlphaOnly) {
        String swords = words.trim();
        ArrayList<CaseTypeData> caseTypeData = new ArrayList<>();

        final String QUERY_CASETYPES = "SELECT * FROM " + CASE_TYPE_TABLE_NAME
                + genCaseTypeDataQueryString(swords,greaterAlphaOnly)+" ORDER BY "+ CASE_TYPE + " ASC";

        Cursor cursor = db.rawQuery(QUERY_CASETYPES, null);
        while (cursor.moveToNext()) {
            CaseTypeData data = genCaseTypeData(cursor);
            caseTypeData.add(data);
        }
        cursor.close();
        return caseTypeData;
    }
    /**
     * The generator's third argument is the literal true, so the LIKE filter always targets
     * PartyName; the caller's flag is passed in the generator's second slot. DISTINCT collapses
     * repeated names, which then sort without regard to case because the column is NOCASE.
     */
    public ArrayList<String> queryPartyNameByWord(String words,boolean isPartyName){
        String swords = words.trim();
        final String QUERY_PARTIES = "SELECT DISTINCT "+ CD_PARTYNAME  +" FROM " + CASEDETAILS_TABLE_NAME
                + genPartyOrRespondantNameQueryString(swords,isPartyName,true)+" ORDER BY "+ CD_PARTYNAME + " ASC";

        Cursor cursor = db.rawQuery(QUERY_PARTIES, null);
        ArrayList<String> partiesNameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            partiesNameList.add(cursor.getString(cursor.getColumnIndex(CD_PARTYNAME)));
        }
        cursor.close();
        return partiesNameList;
    }
    /**
     * Mirror of queryPartyNameByWord for respondents: the literal false makes the generator filter
     * on RespdantName.
     */
    public ArrayList<String> queryRespondantNameByWord(String words,boolean isPartyName){
        String swords = words.trim();
        final String QUERY_PARTIES = "SELECT DISTINCT "+ CD_RESPDANT_NAME  +" FROM " + CASEDETAILS_TABLE_NAME
                + genPartyOrRespondantNameQueryString(swords,isPartyName,false)+" ORDER BY "+ CD_RESPDANT_NAME + " ASC";

        Cursor cursor = db.rawQuery(QUERY_PARTIES, null);
        ArrayList<String> partiesNameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            partiesNameList.add(cursor.getString(cursor.getColumnIndex(CD_RESPDANT_NAME)));
        }
        cursor.close();
        return partiesNameList;
    }
    /**
     * Unlike the other name searches, the input is not trimmed, so spaces around the word take
     * part in the match. An empty string gives LIKE '%%', which matches every non-NULL adverse
     * advocate name in the notes table.
     */
    public ArrayList<String> queryAdvPartyAdvocateNameByWord(String words){
        final String QUERY_ADV_PARTIES = "SELECT DISTINCT "+ CN_CASE_ADVERSE_ADV_NAME  +" FROM " + CASE_NOTES
                + " WHERE  "+CN_CASE_ADVERSE_ADV_NAME+" LIKE '%"+escapeSql(words)+"%'"+" ORDER BY "+ CN_CASE_ADVERSE_ADV_NAME + " ASC";

        Cursor cursor = db.rawQuery(QUERY_ADV_PARTIES, null);
        ArrayList<String> advPartyNameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            advPartyNameList.add(cursor.getString(cursor.getColumnIndex(CN_CASE_ADVERSE_ADV_NAME)));
        }
        cursor.close();
        return advPartyNameList;
    }
    /**
     * Looks up one case by its primary key; returns null when no row has that key.
     */
    public CaseData queryCaseDatabyIndex(int cIndex) {
        CaseData caseData = null;
        final String QUERY_CASEDETAILS = "SELECT * FROM " + CASEDETAILS_TABLE_NAME
                +" WHERE "+INDEX+"="+cIndex;

        Cursor cursor = db.rawQuery(QUERY_CASEDETAILS, null);
        if (cursor.moveToNext()) {
            caseData = genCaseDataItem(cursor);
        }
        cursor.close();
        return caseData;
    }
    /**
     * The argument is the history row's own `_index`, not the case it belongs to.
     */
    public CaseHistory queryCaseHistorybyIndex(int chIndex) {
        CaseHistory chData = null;
        final String QUERY_CASEHISTORY = "SELECT * FROM " + CASE_HISTORY
                +" WHERE "+INDEX+"="+chIndex;

        Cursor cursor = db.rawQuery(QUERY_CASEHISTORY, null);
        if (cursor.moveToNext()) {
            chData = genCaseHistoryItem(cursor);
        }
        cursor.close();
        return chData;
    }
    /**
     * Filters on CaseIndex, the owning case, and maps only the first row returned, so if a case
     * has several notes rows only one of them comes back.
     */
    public CaseNotes queryCaseNotesbyIndex(int caseIndex) {
        CaseNotes chData = null;
        final String QUERY_CASENOTES = "SELECT * FROM " + CASE_NOTES
                +" WHERE "+CN_CASE_INDEX+"="+caseIndex;

        Cursor cursor = db.rawQuery(QUERY_CASENOTES, null);
        if (cursor.moveToNext()) {
            chData = genCaseNotesItem(cursor);
        }
        cursor.close();
        return chData;
    }
    /**
     * Returns just the adjourn date of one case, or null when the key is absent or the column is
     * NULL.
     */
    public String getAdjDatebyIndex(int cIndex) {
        String adjDate = null;
        final String QUERY_CASEDETAILS = "SELECT * FROM " + CASEDETAILS_TABLE_NAME
                +" WHERE "+INDEX+"="+cIndex;

        Cursor cursor = db.rawQuery(QUERY_CASEDETAILS, null);
        if (cursor.moveToNext()) {
            adjDate = cursor.getString(cursor.getColumnIndex(CD_ADJ_DATE));
        }
        cursor.close();
        return adjDate;
    }
    /**
     * MAX returns one row even when the case has no history, holding NULL, so the 0 default
     * applies only when no row is returned at all.
     */
    public int getMaxCaseHistoryIndex(int chIndex) {
        int casehistoryIndex=0;
        final String QUERY_CASEHISTORY = "SELECT MAX("+INDEX+") as mIndex"+" FROM " + CASE_HISTORY+" WHERE "+CH_CASE_INDEX+"="+chIndex;

        Cursor cursor = db.rawQuery(QUERY_CASEHISTORY, null);
        if (cursor.moveToNext()) {
            casehistoryIndex = cursor.getInt(cursor.getColumnIndex("mIndex"));
        }
        cursor.close();
        return casehistoryIndex;
    }
    /**
     * Because the key is AUTOINCREMENT, new keys always exceed any key used before, so right after
     * insertOrUpdateCaseDetails inserts a case this returns that case's key, provided the row
     * still exists.
     */
    public int getLatestIndex() {
        int cIndex=0;
        final String QUERY_CASEINDEX = "SELECT MAX("+ INDEX  +") as mIndex"+" FROM " + CASEDETAILS_TABLE_NAME;

        Cursor cursor = db.rawQuery(QUERY_CASEINDEX, null);
        if (cursor.moveToNext()) {
            cIndex = cursor.getInt(cursor.getColumnIndex("mIndex"));
        }
        cursor.close();
        return cIndex;
    }
    /**
     * Builds a map from adjourn date to the number of open cases (flag N) on that date, with the
     * count held as a string; for example, three open cases on one date and one on another give
     * two entries, with counts "3" and "1". COUNT skips NULLs, so cases with no date share a null
     * key with count "0".
     */
    public HashMap<String,String> getAdjDatesList() {
        HashMap<String,String> adjDatesMap = null;

        final String QUERY_ADJ_DATE_LIST = "SELECT "+CD_ADJ_DATE+","+"count("+CD_ADJ_DATE+") as "+"CasesCount"+" FROM " + CASEDETAILS_TABLE_NAME
                +" WHERE "+CD_IS_DISPOSED+"="+"'N'"+" group by "+CD_ADJ_DATE;

        Cursor cursor = db.rawQuery(QUERY_ADJ_DATE_LIST, null);
         adjDatesMap = new HashMap<>();
        while (cursor.moveToNext()) {
            adjDatesMap.put(cursor.getString(cursor.getColumnIndex(CD_ADJ_DATE)),
                    cursor.getString(cursor.getColumnIndex("CasesCount")));
        }
        cursor.close();
        return adjDatesMap;
    }
    /**
     * Returns every history row of one case, possibly an empty list. There is no ORDER BY, so the
     * order is whatever SQLite yields.
     */
    public ArrayList<CaseHistory> getCaseHistoryList(int chIndex){
        ArrayList<CaseHistory> chData = null;
        final String QUERY_CASE_HISTORY = "SELECT * FROM " + CASE_HISTORY
                +" WHERE "+CH_CASE_INDEX+"="+chIndex;

        Cursor cursor = db.rawQuery(QUERY_CASE_HISTORY, null);
        chData = new ArrayList<>();
        while (cursor.moveToNext()) {
            CaseHistory history = genCaseHistoryItem(cursor);
            chData.add(history);
        }
        cursor.close();
        return chData;
    }
    /**
     * Quotes are doubled first, so a term such as O'Brien stays inside its literal. Non-empty
     * words give a parenthesised OR of three LIKE tests; the exclusion of the seeded state and
     * district is then joined with AND, or starts the WHERE when there are no words.
     */
    private static String genCourtDataQueryString(String words,boolean allDistricts,boolean allStates) {
        words = escapeSql(words);
        StringBuilder queryString = new StringBuilder();

        if (AppUtils.isNotNull(words)) {
            queryString.append(" WHERE (");
            queryString.append(STATE_NAME);
            queryString.append(" LIKE '%");
            queryString.append(words);
            queryString.append("%' OR ");

            queryString.append(DISTRICT_NAME);
            queryString.append(" LIKE '%");
            queryString.append(words);
            queryString.append("%' OR ");

            queryString.append(COURT_ESTABLISHMENT);
            queryString.append(" LIKE '%");
            queryString.append(words);
            queryString.append("%') ");
            queryString.append(" ");
            if(allDistricts){
                queryString.append("");
            }
            if(!allStates){
               queryString.append(" AND (");
               queryString.append(STATE_NAME).append(" <> ").append("'Andhra Pradesh' AND ")
                          .append(DISTRICT_NAME).append(" <> ").append("'Krishna' )");
           }

        } else {
            if(allDistricts){
                queryString.append("");
            }
            if(!allStates){
                queryString.append(" WHERE (");
                queryString.append(STATE_NAME).append(" <> ").append("'Andhra Pradesh' AND ")
                        .append(DISTRICT_NAME).append(" <> ").append("'Krishna' )");
            }
        }
        return queryString.toString();
    }
    /**
     * Non-empty words give a single LIKE test on the type name; otherwise the result is empty and
     * the caller's SELECT returns every row.
     */
    private static String genCaseTypeDataQueryString(String words,boolean onAlphaOnly) {
        words = escapeSql(words);
        StringBuilder queryString = new StringBuilder();

        if (AppUtils.isNotNull(words)) {
            queryString.append(" WHERE ");
            queryString.append(CASE_TYPE).append(" LIKE '%").append(words);
            queryString.append("%' ").append(" ");

            if(onAlphaOnly){
                queryString.append("");
            }

        } else {
            if(onAlphaOnly){
                queryString.append("");
            }
        }
        return queryString.toString();
    }
    /**
     * The third argument picks which column is searched; when words is empty or null the clause is
     * empty and the DISTINCT query returns every name.
     */
    private static String genPartyOrRespondantNameQueryString(String words,boolean onAlpha,boolean isPartyName) {
        words = escapeSql(words);
        StringBuilder queryString = new StringBuilder();

        if (AppUtils.isNotNull(words)) {
            queryString.append(" WHERE ");
            if(isPartyName){
                queryString.append(CD_PARTYNAME).append(" LIKE '%").append(words);
                queryString.append("%' ").append(" ");
            }else{
                queryString.append(CD_RESPDANT_NAME).append(" LIKE '%").append(words);
                queryString.append("%' ").append(" ");
            }


            if(onAlpha){
                queryString.append("");
            }
        } else {
            if(onAlpha){
                queryString.append("");
            }
        }
        return queryString.toString();
    }
    /**
     * With words, sixteen LIKE tests are ORed inside parentheses, one for each text column plus
     * the CaseNoAndYear alias. The flag filter is then added with AND, or it opens the WHERE when
     * there are no words.
     */
    private static String genCaseDataQueryString(String words, String filterDate,String filterDateBy, boolean isAllOpenCases) {
        words = escapeSql(words);
        filterDate = escapeSql(filterDate);
        StringBuilder queryString = new StringBuilder();

        if (AppUtils.isNotNull(words)) {
            queryString.append(" WHERE (");
            queryString.append(CD_STATE_NAME);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_DIST_NAME);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_COURT_NAME);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_CASE_TYPE);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_CASE_NO);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_CASE_YEAR);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_ONBEHALF);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_PARTYNAME);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_CONTACTNO);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_RESPDANT_NAME);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_UNDER_SECTION);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_FILING_DATE);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_STEP_NOTE);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_ADJ_DATE);
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append("CaseNoAndYear");
            queryString.append(" LIKE '%").append(words).append("%' OR ");

            queryString.append(CD_CREATEED_DATE);
            queryString.append(" LIKE '%").append(words).append("%' )");

            // Case selection: isAllOpenCases keeps open cases; otherwise an empty filterDate keeps
            // disposed cases, and a non-empty date keeps open cases whose chosen date column
            // equals it exactly. For example, words empty, isAllOpenCases false and filterDate set
            // with filterDateBy equal to Constant.ADJURNDATE gives WHERE AdjurnDate = 'date' AND
            // IsDisposed='N'.
            if(isAllOpenCases){
                queryString.append("AND "+CD_IS_DISPOSED+"="+"'N'");
            }else{
                if(!AppUtils.isNotNull(filterDate)){
                    queryString.append("AND "+CD_IS_DISPOSED+"="+"'Y'");
                }else{
                    // filterDateBy must be non-null whenever filterDate is set, since equals is
                    // called on it.
                    if(filterDateBy.equals(Constant.FILEDATE)){
                        queryString.append(" AND ").append(CD_FILING_DATE).append(" = ")
                                .append("'").append(filterDate).append("'");
                    }else if(filterDateBy.equals(Constant.ADJURNDATE)){
                        queryString.append(" AND ").append(CD_ADJ_DATE).append(" = ")
                                .append("'").append(filterDate).append("'");
                    }else if(filterDateBy.equals(Constant.CREATEDDATE)){
                        queryString.append(" AND ").append(CD_CREATEED_DATE).append(" = ")
                                .append("'").append(filterDate).append("'");
                    }
                    queryString.append(" AND "+CD_IS_DISPOSED+"="+"'N'");
                }
            }

        } else {
            if(isAllOpenCases){
                queryString.append(" WHERE "+ CD_IS_DISPOSED+"="+"'N'");
            }else{
                if(!AppUtils.isNotNull(filterDate)){
                    queryString.append(" WHERE "+ CD_IS_DISPOSED+"="+"'Y'");
                }else{
                    if(filterDateBy.equals(Constant.FILEDATE)){
                        queryString.append(" WHERE ").append(CD_FILING_DATE).append(" = ")
                                .append("'").append(filterDate).append("'");
                    }else if(filterDateBy.equals(Constant.ADJURNDATE)){
                        queryString.append(" WHERE ").append(CD_ADJ_DATE).append(" = ")
                                .append("'").append(filterDate).append("'");
                    }else if(filterDateBy.equals(Constant.CREATEDDATE)){
                        queryString.append(" WHERE ").append(CD_CREATEED_DATE).append(" = ")
                                .append("'").append(filterDate).append("'");
                    }

                    queryString.append(" AND "+ CD_IS_DISPOSED+"="+"'N'");
                }
            }

        }
        return queryString.toString();
    }

    /**
     * Reads every case column by name, so the cursor must come from a SELECT that includes all of
     * them, as SELECT * does; the CaseNoAndYear alias is not read.
     */
    private CaseData genCaseDataItem(Cursor cursor) {

        CaseData pst = new CaseData();
        pst.setCIndex(cursor.getInt(cursor.getColumnIndex(INDEX)));
        pst.setStateName(cursor.getString(cursor.getColumnIndex(CD_STATE_NAME)));
        pst.setDistrictName(cursor.getString(cursor.getColumnIndex(CD_DIST_NAME)));
        pst.setCourtName(cursor.getString(cursor.getColumnIndex(CD_COURT_NAME)));
        pst.setCaseType(cursor.getString(cursor.getColumnIndex(CD_CASE_TYPE)));
        pst.setCaseNo(cursor.getString(cursor.getColumnIndex( CD_CASE_NO)));
        pst.setCaseYear(cursor.getString(cursor.getColumnIndex(CD_CASE_YEAR)));
        pst.setOnbehalf(cursor.getString(cursor.getColumnIndex(CD_ONBEHALF)));
        pst.setPartyName(cursor.getString(cursor.getColumnIndex(CD_PARTYNAME)));
        pst.setContactNo(cursor.getString(cursor.getColumnIndex(CD_CONTACTNO)));
        pst.setRespdantName(cursor.getString(cursor.getColumnIndex(CD_RESPDANT_NAME)));
        pst.setUnderSection(cursor.getString(cursor.getColumnIndex(CD_UNDER_SECTION)));
        pst.setFilingDate(cursor.getString(cursor.getColumnIndex( CD_FILING_DATE )));
        pst.setStepNote(cursor.getString(cursor.getColumnIndex( CD_STEP_NOTE )));
        pst.setAdjurnDate(cursor.getString(cursor.getColumnIndex(CD_ADJ_DATE)));
        pst.setCreatedDate(cursor.getString(cursor.getColumnIndex(CD_CREATEED_DATE)));
        pst.setIsCaseDisposed(cursor.getString(cursor.getColumnIndex(CD_IS_DISPOSED)));


        return pst;
    }
    /**
     * The CaseIndex link to the owning case is stored through setCaseNo as an int.
     */
    private CaseHistory genCaseHistoryItem(Cursor cursor) {

        CaseHistory pst = new CaseHistory();
        pst.setChIndex(cursor.getInt(cursor.getColumnIndex(INDEX)));
        pst.setCaseNo(cursor.getInt(cursor.getColumnIndex( CH_CASE_INDEX )));
        pst.setStepAddedDate(cursor.getString(cursor.getColumnIndex(CH_CASE_DATE)));
        pst.setStepNote(cursor.getString(cursor.getColumnIndex(CH_CASE_STEP)));

        return pst;
    }
    /**
     * Reads the owning case key into setCnCaseIndex and the Step column into the note text.
     */
    private CaseNotes genCaseNotesItem(Cursor cursor) {

        CaseNotes pst = new CaseNotes();
        pst.setCnIndex(cursor.getInt(cursor.getColumnIndex(INDEX)));
        pst.setCnCaseIndex(cursor.getInt(cursor.getColumnIndex( CN_CASE_INDEX )));
        pst.setCnNote(cursor.getString(cursor.getColumnIndex(CN_CASE_NOTES)));
        pst.setCnUpdatedDate(cursor.getString(cursor.getColumnIndex(CN_CASE_UPDATED_DATE)));
        pst.setCnAdverseAdvocateName(cursor.getString(cursor.getColumnIndex(CN_CASE_ADVERSE_ADV_NAME)));
        pst.setCnAdverseAdvContact(cursor.getString(cursor.getColumnIndex(CN_CASE_ADVERSE_ADV_CONTACTNO)));
        return pst;
    }
    /**
     * The false branch uses the same exclusion as genCourtDataQueryString, so it likewise drops
     * any row matching the seeded state or the seeded district, and rows where either is NULL.
     */
    public ArrayList<String> queryCourts(boolean isAllCourtsRequired) {

        final String QUERY_COURTS;
        if(isAllCourtsRequired){
            QUERY_COURTS = "SELECT "+  COURT_ESTABLISHMENT +" FROM " + COURTS_TABLE_NAME;
        }else{
            QUERY_COURTS = "SELECT "+ COURT_ESTABLISHMENT  +" FROM " + COURTS_TABLE_NAME
                    +" WHERE "+STATE_NAME+" <> "+"'Andhra Pradesh' AND "+DISTRICT_NAME+"<>"+"'Krishna'";
        }

        Cursor cursor = db.rawQuery(QUERY_COURTS, null);
        ArrayList<String> courts = new ArrayList<>();
        while (cursor.moveToNext()) {
            courts.add(cursor.getString(cursor.getColumnIndex( COURT_ESTABLISHMENT )));
        }
        cursor.close();
        return courts;
    }
    /**
     * Same two queries as queryCourts, so this is true exactly when queryCourts would return a
     * non-empty list.
     */
    public boolean isCourtsExist(boolean isAllCourtsRequired) {
        boolean isCourtsExist;
        final String QUERY_COURTS;
        if(isAllCourtsRequired){
            QUERY_COURTS = "SELECT "+  COURT_ESTABLISHMENT +" FROM " + COURTS_TABLE_NAME;
        }else{
            QUERY_COURTS = "SELECT "+ COURT_ESTABLISHMENT  +" FROM " + COURTS_TABLE_NAME
                    +" WHERE "+STATE_NAME+" <> "+"'Andhra Pradesh' AND "+DISTRICT_NAME+"<>"+"'Krishna'";
        }
        Cursor cursor = db.rawQuery(QUERY_COURTS, null);
        isCourtsExist = cursor.getCount()>0;
        cursor.close();
        return isCourtsExist;
    }
    /**
     * Distinct district names from the courts table, in no set order; a NULL district can appear
     * as one entry.
     */
    public ArrayList<String> queryDistricts() {
        final String QUERY_DISTRICTS = "SELECT DISTINCT " + DISTRICT_NAME  +" FROM " + COURTS_TABLE_NAME;
        Cursor cursor = db.rawQuery(QUERY_DISTRICTS, null);
        ArrayList<String> districts = new ArrayList<>();
        while (cursor.moveToNext()) {
            districts.add(cursor.getString(cursor.getColumnIndex(DISTRICT_NAME)));
        }
        cursor.close();
        return districts;
    }
    /**
     * Unfiltered and unordered, unlike queryCourtDataByWord, which sorts and can exclude the
     * seeded rows.
     */
    public ArrayList<CourtData> getCourts() {
        final String QUERY_COURTS = "SELECT * FROM " + COURTS_TABLE_NAME;

        Cursor cursor = db.rawQuery(QUERY_COURTS, null);
        ArrayList<CourtData> courtssList = new ArrayList<>();
        while (cursor.moveToNext()) {
            CourtData data = genCourtData(cursor);
            courtssList.add(data);
        }
        cursor.close();
        return courtssList;
    }
    private CaseTypeData genCaseTypeData(Cursor cursor) {
        CaseTypeData data = new CaseTypeData();
        data.setCIndex(cursor.getInt(cursor.getColumnIndex(INDEX)));
        data.setCaseType(cursor.getString(cursor.getColumnIndex(CASE_TYPE)));
        return data;
    }
    private CourtData genCourtData(Cursor cursor) {
        CourtData data = new CourtData();
        data.setCIndex(cursor.getInt(cursor.getColumnIndex(INDEX)));
        data.setDistrictName(cursor.getString(cursor.getColumnIndex(DISTRICT_NAME)));
        data.setStateName(cursor.getString(cursor.getColumnIndex(STATE_NAME)));
        data.setCourtName(cursor.getString(cursor.getColumnIndex(COURT_ESTABLISHMENT)));
        return data;
    }
    /**
     * Distinct sections taken from existing cases rather than a lookup table; a NULL section can
     * appear as one entry.
     */
    public ArrayList<String> queryUnderSec() {
        final String QUERY_UNDERSEC = "SELECT DISTINCT " + CD_UNDER_SECTION +" FROM " + CASEDETAILS_TABLE_NAME;
        Cursor cursor = db.rawQuery(QUERY_UNDERSEC, null);
        ArrayList<String> underSec = new ArrayList<>();
        while (cursor.moveToNext()) {
            underSec.add(cursor.getString(cursor.getColumnIndex(CD_UNDER_SECTION)));
        }
        cursor.close();
        return underSec;
    }
    /**
     * DISTINCT still yields a NULL row, so this is true whenever any case exists, even if no case
     * has a section.
     */
    public boolean isUnderSecExist() {
        boolean isUnderSecExist;
        final String QUERY_UNDERSEC = "SELECT DISTINCT " + CD_UNDER_SECTION +" FROM " + CASEDETAILS_TABLE_NAME;
        Cursor cursor = db.rawQuery(QUERY_UNDERSEC, null);
        isUnderSecExist = cursor.getCount()>0;
        cursor.close();
        return isUnderSecExist;
    }
    /**
     * Rows that AppUtils.isNotNull rejects are dropped, so the list can be empty even when the
     * table has rows.
     */
    public ArrayList<String> queryStepNote() {
        final String QUERY_STEP_NOTE = "SELECT DISTINCT " + CH_CASE_STEP +" FROM " + CASE_HISTORY;
        Cursor cursor = db.rawQuery(QUERY_STEP_NOTE, null);
        ArrayList<String> stepNote = new ArrayList<>();
        while (cursor.moveToNext()) {
            if(AppUtils.isNotNull(cursor.getString(cursor.getColumnIndex(CH_CASE_STEP))))
            stepNote.add(cursor.getString(cursor .getColumnIndex(CH_CASE_STEP)));
        }
        cursor.close();
        return stepNote;
    }
    /**
     * No values are dropped here, unlike queryStepNote, so a NULL step alone makes this true.
     */
    public boolean isStepNotesExist() {
        boolean isStepNote;
        final String QUERY_STEP_NOTE = "SELECT DISTINCT " + CH_CASE_STEP +" FROM " + CASE_HISTORY;
        Cursor cursor = db.rawQuery(QUERY_STEP_NOTE, null);
        isStepNote = cursor.getCount()>0;
        cursor.close();
        return isStepNote;
    }
    public ArrayList<String> queryCaseTypes() {
        final String QUERY_CASETYPES = "SELECT " + CASE_TYPE +" FROM " + CASE_TYPE_TABLE_NAME;
        Cursor cursor = db.rawQuery(QUERY_CASETYPES, null);
        ArrayList<String> caseTypes = new ArrayList<>();
        while (cursor.moveToNext()) {
            caseTypes.add(cursor.getString(cursor.getColumnIndex(CASE_TYPE)));
        }
        cursor.close();
        return caseTypes;
    }
    /**
     * True when at least one case type row exists, seeded or added later.
     */
    public boolean isCaseTypesExist() {
        boolean isCaseTypesExist;
        final String QUERY_CASETYPES = "SELECT " + CASE_TYPE +" FROM " + CASE_TYPE_TABLE_NAME;
        Cursor cursor = db.rawQuery(QUERY_CASETYPES, null);
        isCaseTypesExist = cursor.getCount()>0;
        cursor.close();
        return isCaseTypesExist;
    }
    /**
     * Checks the notes table by owning case; the notes update methods only change rows that
     * already exist, so this shows whether a notes row is there for the case.
     */
    public boolean isCaseIndexExist(int caseIndex) {
        boolean isCaseIndexExist;
        final String QUERY_CASEINDEX = "SELECT * FROM " + CASE_NOTES
                +" WHERE "+CN_CASE_INDEX+"="+caseIndex;
        Cursor cursor = db.rawQuery(QUERY_CASEINDEX, null);
        isCaseIndexExist = cursor.getCount()>0;
        cursor.close();
        return isCaseIndexExist;
    }
    /**
     * Default court names written by insertCourtNames when the tables are first created; every one
     * is tagged with the same state and district.
     */
    private final static String[] courts = { "I Addl. District Court, Vijayawada", "II Addl. District Judge, Vijayawada", "IV Addl. District Judge (Family Court), Vijayawada", "VII Addl. District Judge, Vijayawada","VIII Addl. District Judge, Vijayawada", "XII Addl. District Judge, Vijayawada","XIV  Addl. District Judge, Vijayawada","Addl. District Courts, Gudivada","Addl. District Courts,Nuzvid",
            "District Courts, Machilipatnam","I MM Court, Vijayawada","II MM Court, Vijayawada","III MM Court, Vijayawada","CMM Court, Vijayawada", "I Addl. CMM Court, Vijayawada","II Addl.. CMM Court, Vijayawada","III Addl.. CMM Court, Vijayawada","IV Addl. CMM Court, Vijayawada","I Spl Addl. CMM Court, Vijayawada", "II Spl Addl. CMM Court, Vijayawada","Mahila Court, Vijayawada","ACB Court, Vijayawada",
            "Jr. Civil Courts, Gannavaram", "Jr. Civil Courts, Gudivavada", "Jr. Civil Courts, Jaggaiahpet", "Jr. Civil Courts, Machilipatnam", "Jr. Civil Courts, Nuzvid","Jr. Civil Courts, Vijayawada","Jr. Civil Judge, Vijayawada","I Addl. Jr. Civil Judge, Vijayawada","II Addl. Jr. Civil Judge, Vijayawada","III Addl. Jr. Civil Judge, Vijayawada","IV Addl. Jr. Civil Judge, Vijayawada", "Jr. Civil Judge Court, Bantumilli","Nandigama Jr. Courts",
            "Nandigama Sr. Courts", "Sr. Civil Court, Nuzvid", "Sr. Civil Courts, Gudivada", "Sr. Civil Courts, Machilipatnam", "Prl. Sr. Civil Judge, Vijayawada", "I Addl. Sr. Civil Judge, Vijayawada", "II Addl. Sr. Civil Judge, Vijayawada","III Addl. Sr. Civil Judge, Vijayawada",
            "Tiruvuru  Court, Krishna","Labour Court","R.C.C. Court","Consumer Forum","Arbitration"                                               };

    /**
     * Default case type names written by insertCaseTypes when the tables are first created.
     */
    private final static String[] casetypes = { "A.T.C.", "AS", "ATA", "CMA","E.S.I.", "EP", "ID", "IA", "IP","LGOP", "LRA", "MVOP", "OP", "OS", "RCA","RCC", "SCC", "CC","CC.APT", "CC.LG", "CRIME NO", "CRLA", "CRLA.MU","CRLRP", "CRLRP.MU", "DVC", "LPC", "MC", "PRC", "SC", "SC.MU", "SC.NDPS",
            "SC.SPL", "STC", "JCC", "MPID", "CRLMP.BAIL",
            "RC", "CA", "E.M.C", "H.M.O.P", "F.C.O.P", "L.A.O.P", "S.O.P", "G.W.O.P", "A.R.B.O.P",
            "ELECOP", "T.R.O.P", "F.C.O.S", "EAT.APPEAL", "L.R.A.C", "SC.IE", "EAS", "EC.APPEALS",
            "PLC","T.R.CRLMP","CRL.MP"
    };

    /**
     * Takes the connection as a parameter because it runs during onCreate, before the constructor
     * has stored its own connection. Each name gets one row carrying the fixed state and district
     * pair, which the allStates and isAllCourtsRequired filters later exclude.
     */
    private void insertCourtNames(SQLiteDatabase db) {
        String stateName = "Andhra Pradesh";
        String districtName = "Krishna";
        for (String n : courts) {
            ContentValues values = new ContentValues();
            values.put(STATE_NAME, stateName);
            values.put(DISTRICT_NAME, districtName);
            values.put(COURT_ESTABLISHMENT, n);
            db.insert(COURTS_TABLE_NAME, null, values);
        }
    }
    /**
     * One row per entry of casetypes, in array order; the keys are assigned by AUTOINCREMENT.
     */
    private void insertCaseTypes(SQLiteDatabase db) {
        for (String n : casetypes) {
            ContentValues values = new ContentValues();
            values.put(CASE_TYPE, n);

            db.insert(CASE_TYPE_TABLE_NAME, null, values);
        }
    }
    /**
     * Writes only the type name; the key is assigned by the table.
     */
    public void insertCaseType(CaseTypeData data) {
        ContentValues values = new ContentValues();
        values.put(CASE_TYPE, data.getCaseType());

        db.insert(CASE_TYPE_TABLE_NAME, null, values);
    }
    /**
     * getCaseNo supplies the owning case key stored in CaseIndex.
     */
    public void insertCaseHistory(CaseHistory data) {
        ContentValues values = new ContentValues();
        values.put(CH_CASE_INDEX, data.getCaseNo());
        values.put(CH_CASE_STEP, data.getStepNote());
        values.put(CH_CASE_DATE, data.getStepAddedDate());

        db.insert(CASE_HISTORY, null, values);
    }
    public void insertCourtData(CourtData data) {
        ContentValues values = new ContentValues();
        values.put(COURT_ESTABLISHMENT, data.getCourtName());
        values.put(STATE_NAME, data.getStateName());
        values.put(DISTRICT_NAME, data.getDistrictName());

        db.insert(COURTS_TABLE_NAME, null, values);
    }
    /**
     * Creates the notes row that the two notes update methods later change through CaseIndex.
     */
    public void insertCaseNotes(CaseNotes data) {
        ContentValues values = new ContentValues();
        values.put(CN_CASE_INDEX, data.getCnCaseIndex());
        values.put(CN_CASE_NOTES, data.getCnNote());
        values.put(CN_CASE_UPDATED_DATE, data.getCnUpdatedDate());
        values.put(CN_CASE_ADVERSE_ADV_NAME, data.getCnAdverseAdvocateName());
        values.put(CN_CASE_ADVERSE_ADV_CONTACTNO, data.getCnAdverseAdvContact());

        db.insert(CASE_NOTES, null, values);
    }
    /**
     * Changes note text and date for every notes row of the case; the adverse advocate fields stay
     * as they were.
     */
    public void updateCaseNotes(CaseNotes data,int index) {
        ContentValues values = new ContentValues();
        values.put(CN_CASE_NOTES, data.getCnNote());
        values.put(CN_CASE_UPDATED_DATE, data.getCnUpdatedDate());
        db.update(CASE_NOTES, values, CN_CASE_INDEX +"=" + index, null);
    }
    /**
     * Counterpart of updateCaseNotes: changes only the adverse advocate name and contact, leaving
     * the note text and date as they were.
     */
    public void updateCaseNotesAdverseAdvocateDetails(CaseNotes data,int index) {
        ContentValues values = new ContentValues();
        values.put(CN_CASE_ADVERSE_ADV_NAME, data.getCnAdverseAdvocateName());
        values.put(CN_CASE_ADVERSE_ADV_CONTACTNO, data.getCnAdverseAdvContact());
        db.update(CASE_NOTES, values, CN_CASE_INDEX +"=" + index, null);
    }
    /**
     * Updates all three court columns of the row with that key.
     */
    public void updateCourtData(CourtData data,int cIndex) {
        ContentValues values = new ContentValues();
        values.put(STATE_NAME, data.getStateName());
        values.put(DISTRICT_NAME, data.getDistrictName());
        values.put(COURT_ESTABLISHMENT, data.getCourtName());
        db.update(COURTS_TABLE_NAME, values, INDEX +"=" + cIndex, null);
    }
    public void updateCaseType(CaseTypeData data,int cIndex) {
        ContentValues values = new ContentValues();
        values.put(CASE_TYPE, data.getCaseType());
        db.update(CASE_TYPE_TABLE_NAME, values, INDEX +"=" + cIndex, null);
    }
    /**
     * Changes date and step text of one history row by its own key; the link to the case is left
     * as it was.
     */
    public void updateCaseHistory(CaseHistory data,int cIndex) {
        ContentValues values = new ContentValues();
        values.put(CH_CASE_DATE, data.getStepAddedDate());
        values.put(CH_CASE_STEP, data.getStepNote());
        db.update(CASE_HISTORY, values, INDEX +"=" + cIndex, null);
    }
    /**
     * Writes 'N', the value the open-case filters select, so the case is counted among open cases.
     */
    public void updateCaseDetailsDisposeStatus(int cIndex) {
        db.execSQL("UPDATE "+CASEDETAILS_TABLE_NAME+" SET "+CD_IS_DISPOSED+"="+"'N' "+" WHERE "+INDEX +"=" + cIndex);
    }
    /**
     * The filing date is replaced only when filedDate passes AppUtils.isNotNull; otherwise the
     * stored date stays. The disposed flag is not touched.
     */
    public void updateCaseDetailsStepAndAjurnDate(String stepNote, String adjurnDate,String filedDate,int cIndex) {
        ContentValues values = new ContentValues();
        values.put(CD_STEP_NOTE, stepNote);
        values.put(CD_ADJ_DATE, adjurnDate);
        if(AppUtils.isNotNull(filedDate)){
            values.put(CD_FILING_DATE, filedDate);
        }
        db.update(CASEDETAILS_TABLE_NAME, values, INDEX +"=" + cIndex, null);
    }
    /**
     * Same as updateCaseDetailsStepAndAjurnDate, but it also sets the disposed flag to AppUtils.Y
     * in the same update.
     */
    public void updateCaseDetailsStepAndDisposeDate(String stepNote, String adjurnDate,String filedDate,int cIndex) {
        ContentValues values = new ContentValues();
        values.put(CD_STEP_NOTE, stepNote);
        values.put(CD_ADJ_DATE, adjurnDate);
        values.put(CD_IS_DISPOSED, AppUtils.Y);
        if(AppUtils.isNotNull(filedDate)){
            values.put(CD_FILING_DATE, filedDate);
        }
        db.update(CASEDETAILS_TABLE_NAME, values, INDEX +"=" + cIndex, null);
    }
    /**
     * An update rewrites only the eleven descriptive columns, keeping the adjourn, filing and
     * created dates and the flag; an insert also stores those four, with the flag set to
     * AppUtils.N.
     */
    public void insertOrUpdateCaseDetails(CaseData data,boolean isUpdate){

        ContentValues values = new ContentValues();
        values.put(CD_STATE_NAME, data.getStateName());
        values.put(CD_DIST_NAME, data.getDistrictName());
        values.put(CD_COURT_NAME, data.getCourtName());
        values.put(CD_CASE_TYPE, data.getCaseType());
        values.put(CD_CASE_NO, data.getCaseNo());
        values.put(CD_CASE_YEAR, data.getCaseYear());
        values.put(CD_ONBEHALF, data.getOnbehalf());
        values.put(CD_PARTYNAME, data.getPartyName());
        values.put(CD_RESPDANT_NAME, data.getRespdantName());
        values.put(CD_UNDER_SECTION, data.getUnderSection());
        values.put(CD_CONTACTNO, data.getContactNo());

        if(isUpdate){
              db.update(CASEDETAILS_TABLE_NAME, values, INDEX +"=" + data.getCIndex(), null);
        }else{
            values.put(CD_ADJ_DATE, data.getAdjurnDate());
            values.put(CD_FILING_DATE, data.getFilingDate());
            values.put(CD_IS_DISPOSED, AppUtils.N);
            values.put(CD_CREATEED_DATE, data.getCreatedDate());
            db.insert(CASEDETAILS_TABLE_NAME, null, values);
        }
    }
    /**
     * Removes every row but keeps the table. AUTOINCREMENT counters are not reset, so new keys
     * continue above the old maximum.
     */
    public void deleteTable(String tableName) {
        db.delete(tableName, null, null);
        Log.d("DBHelper", "Deleted table data: " + tableName);
    }
    /**
     * The case row goes by its key, then its history and notes by CaseIndex. The quoted number
     * still matches because the INTEGER column's affinity converts the text to a number before
     * comparing. The three deletes are separate statements unless the caller wraps them in a
     * transaction.
     */
    public void deleteCaseDetailsByCaseno(int caseno) {
        db.delete(CASEDETAILS_TABLE_NAME, INDEX +" = " + caseno, null);
        Log.d("DBHelperCipher", "Deleted CaseDetailsByCaseno: " + caseno);

        db.delete(CASE_HISTORY, CH_CASE_INDEX +" = '" + caseno+"'", null);
        Log.d("DBHelperCipher", "Deleted CaseHistoryByCaseno: " + caseno);

        db.delete(CASE_NOTES, CN_CASE_INDEX +" = '" + caseno+"'", null);
        Log.d("DBHelperCipher", "Deleted CASE_NOTESByCaseno: " + caseno);
    }
    /**
     * cIndex is spliced into IN (...), so it must be a comma-separated list of keys; "3,7,9"
     * removes three courts in one statement.
     */
    public void deleteCourtDetailsByIndex(String cIndex) {
        db.execSQL("DELETE FROM "+COURTS_TABLE_NAME+ " WHERE "+INDEX+" IN ("+cIndex+")");
        Log.d("DBHelperCipher", "Deleted CourtDetails by cIndex: " + cIndex);
    }
    /**
     * Same list format as deleteCourtDetailsByIndex, here applied to case types.
     */
    public void deleteCaseTypeByIndex(String cIndex) {
        db.execSQL("DELETE FROM "+CASE_TYPE_TABLE_NAME+ " WHERE "+INDEX+" IN ("+cIndex+")");
        Log.d("DBHelperCipher", "Deleted CaseTypes by cIndex: " + cIndex);
    }

    /**
     * Adds the disposed column to a version 4 database, otherwise creates all tables
     * and fills them with the default courts and case types.
     *
     * @param db The database
     * @param oldVersion The old database version
     */
    private void createTablesLatest(SQLiteDatabase db, int oldVersion) {
        StringBuilder sb = new StringBuilder();

        // IsDisposed is already part of the fresh schema below, so only version 4 files need the
        // column added; setting every existing row to 'N' makes all earlier cases count as open.
        if (oldVersion == 4) {
            Log.d("DBHelper", "alter CaseDetails_t");
            db.execSQL("ALTER TABLE " + CASEDETAILS_TABLE_NAME +
                       " ADD COLUMN " + CD_IS_DISPOSED + " TEXT COLLATE NOCASE ;");

            db.execSQL("UPDATE "+CASEDETAILS_TABLE_NAME+" SET "+ CD_IS_DISPOSED+"="+"'N'");

        } else {
            
            // Create the tables
            Log.d("DBHelper", "Creating table");
            // sb is used only for this first statement; each later table gets its own new builder.
            db.execSQL(sb.append("CREATE TABLE ")
                    .append(COURTS_TABLE_NAME).append(" ( ")
                    .append(INDEX).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                    .append(STATE_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(DISTRICT_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(COURT_ESTABLISHMENT).append(" TEXT COLLATE NOCASE);")
                    .toString());


            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE ").append(CASE_TYPE_TABLE_NAME).append(" ( ")
                    .append(INDEX).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                    .append(CASE_TYPE).append(" TEXT COLLATE NOCASE); ")
                    .toString());


            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE ").append(CASEDETAILS_TABLE_NAME).append(" ( ")
                    .append(INDEX).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                    .append(CD_STATE_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_DIST_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_COURT_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_CASE_TYPE).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_CASE_NO).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_CASE_YEAR).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_ONBEHALF).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_PARTYNAME).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_CONTACTNO).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_RESPDANT_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_UNDER_SECTION).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_FILING_DATE).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_STEP_NOTE).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_ADJ_DATE).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_IS_DISPOSED).append(" TEXT COLLATE NOCASE, ")
                    .append(CD_CREATEED_DATE).append(" TEXT COLLATE NOCASE); ")
                    .toString());

            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE ").append(CASE_HISTORY).append(" ( ")
                    .append(INDEX).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                    .append(CH_CASE_INDEX).append(" INTEGER , ")
                    .append(CH_CASE_STEP).append(" TEXT COLLATE NOCASE, ")
                    .append(CH_CASE_DATE).append(" TEXT COLLATE NOCASE); ")
                    .toString());

            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE ").append(CASE_NOTES).append(" ( ")
                    .append(INDEX).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                    .append(CN_CASE_INDEX).append(" INTEGER , ")
                    .append(CN_CASE_NOTES).append(" TEXT COLLATE NOCASE, ")
                    .append(CN_CASE_UPDATED_DATE).append(" TEXT COLLATE NOCASE, ")
                    .append(CN_CASE_ADVERSE_ADV_NAME).append(" TEXT COLLATE NOCASE, ")
                    .append(CN_CASE_ADVERSE_ADV_CONTACTNO).append(" TEXT COLLATE NOCASE); ")
                    .toString());


            // Seeding runs only on the create branch, so upgraded databases keep their existing
            // courts and case types.
            insertCourtNames(db);
            insertCaseTypes(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A database being created still reports version 0 here, so the full create branch runs
        // rather than the version 4 migration.
        createTablesLatest(db, db.getVersion());
    }

    /*
     * Only databases coming from version 4 are migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DBHelper", "onUpgrade table" );
        if (oldVersion == 4) {
            Log.d("DBHelper", "createTablesLatest table" );
            createTablesLatest(db, oldVersion);
        }
    }
    /**
     * Must be paired with endTrasaction on the same instance, because the transaction lives on the
     * shared connection.
     */
    public void beginTrasaction() {
        db.beginTransaction();
    }
    /**
     * Marks the transaction successful every time before ending it, so all changes made since
     * beginTrasaction are committed; if an exception skips this call, the transaction stays open
     * on the shared connection.
     */
    public void endTrasaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
