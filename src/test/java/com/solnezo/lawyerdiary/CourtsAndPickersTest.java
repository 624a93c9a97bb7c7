/*
 * Drives the court list, the court and case-type add screens, the typed-filter pickers and the
 * phone-contact picker under Robolectric, checking what each screen lists, which dialog message it
 * shows and what it hands back. The tests use helpers inherited from AppTestBase to start
 * activities, click, type and answer dialogs, and the static AbstractActivity.dbHelper to seed or
 * read the database directly. The database is opened before each test, so rows inserted with
 * addCourt exist before a screen is started, and a screen is started again after inserting so that
 * its list includes them. Results travel from an add screen or picker back to the case form
 * through returnResult.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.ContactBean;
import com.solnezo.lawyerdiary.beans.CourtData;
import com.solnezo.lawyerdiary.widget.CharFilterListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourtsAndPickersTest extends AppTestBase {

    @Before
    public void database() {
        // Opened before every test because addCourt and the direct queries go through
        // AbstractActivity.dbHelper.
        openDatabase();
    }

    /**
     * Writes a court straight into the database without any screen, so a list started afterwards
     * shows it.
     */
    private static void addCourt(String state, String district, String court) {
        CourtData data = new CourtData();
        data.setStateName(state);
        data.setDistrictName(district);
        data.setCourtName(court);
        AbstractActivity.dbHelper.insertCourtData(data);
    }

    /**
     * Reads the text in the row's R.id.content view, the visible label of a list entry.
     */
    private static String rowContent(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void courtNamesListSearchSelectEditAndDelete() {
        CourtNamesListActivity courts = start(CourtNamesListActivity.class);
        // An empty database shows the tips view instead of rows.
        assertTrue(shown(courts, R.id.noJobTips));

        addCourt("Telangana", "Hyderabad", "City Civil Court");
        addCourt("Telangana", "Warangal", "District Court");
        // The first instance was started before the inserts, so a fresh one is started to list
        // both courts.
        courts = start(CourtNamesListActivity.class);
        ListView list = courts.findViewById(R.id.courtList);
        assertEquals(2, list.getCount());
        assertEquals("City Civil Court", rowContent(list, 0));
        // No court, district or state here contains "Krishna", so nothing matches and the tips
        // view comes back.
        type(courts, R.id.searchEditText, "Krishna");
        assertTrue(shown(courts, R.id.noJobTips));
        // Matches only the district of the second court, so the search covers district names too.
        type(courts, R.id.searchEditText, "Warangal");
        assertEquals(1, list.getCount());
        resume(courts);
        list = courts.findViewById(R.id.courtList);
        click(courts, R.id.ibClear);
        assertEquals(2, list.getCount());

        // Delete with no row selected only prompts for a selection.
        click(courts, R.id.btnDelete);
        assertEquals(courts.getString(R.string.please_select_a_Court_delete), lastDialogMessage());
        list.performItemClick(null, 0, 0);
        click(courts, R.id.btnEdit);
        Intent edit = shadowOf(courts).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("flag"));
        assertEquals("City Civil Court", edit.getStringExtra("courtname"));
        // Clicking a second row adds it to the selection rather than replacing it, so edit now
        // refuses with the one-court message and delete acts on both rows.
        list.performItemClick(null, 1, 1);
        click(courts, R.id.btnEdit);
        assertEquals(courts.getString(R.string.please_select_one_Court_edit), lastDialogMessage());
        click(courts, R.id.btnDelete);
        assertEquals(courts.getString(R.string.court_delete_confirmation), lastDialogMessage());
        answerYes();
        assertEquals(courts.getString(R.string.Court_data_deleted), lastDialogMessage());
        // Both selected courts were deleted, leaving the list empty again.
        assertTrue(shown(courts, R.id.noJobTips));

        addCourt("Telangana", "Hyderabad", "City Civil Court");
        AbstractActivity.getSettingsBean().setShowDefCourts(true);
        courts = start(CourtNamesListActivity.class);
        list = courts.findViewById(R.id.courtList);
        // 49 rows are the 48 that the settings test sees with only the default courts shown, plus
        // the one court added here.
        assertEquals(49, list.getCount());
        // A long press opens the edit screen directly, without a prior selection.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("edit", shadowOf(courts).getNextStartedActivity().getStringExtra("flag"));
        click(courts, R.id.btnAdd);
        assertEquals("add", shadowOf(courts).getNextStartedActivity().getStringExtra("flag"));
    }

    @Test
    public void addCourtFromTheCaseFormFillsItsCourt() {
        // The form's add button opens the add-court screen for a result.
        CaseDetailsEditActivity form = newCaseForm();
        click(form, R.id.addCourt);
        AddCourtActivity court = startNext(form, AddCourtActivity.class);
        click(court, R.id.saveCourt);
        assertEquals(court.getString(R.string.fields_mandatory), lastDialogMessage());
        // Saving with every field empty marks all three mandatory fields.
        assertTrue(shown(court, R.id.required_state) && shown(court, R.id.required_dist)
                && shown(court, R.id.required_courtname));

        click(court, R.id.ibStates);
        // State and district come from picker lists rather than typing.
        pickFromList(court, "Telangana");
        click(court, R.id.ibDist);
        pickFromList(court, "Krishna");
        type(court, R.id.etCourtEst, "City Civil Court");
        click(court, R.id.saveCourt);
        assertEquals(court.getString(R.string.Court_data_saved), lastDialogMessage());
        answerYes();
        // Hands the add screen's result back to the form, which puts the new court name in its
        // court field.
        returnResult(form, court);
        assertEquals("City Civil Court", text(form, R.id.etCourtEst));
        CourtData saved = AbstractActivity.dbHelper.queryCourtDataByWord("City Civil", true, true).get(0);
        assertEquals("Telangana", saved.getStateName());
        assertEquals("Krishna", saved.getDistrictName());

        AbstractActivity.getSettingsBean().setShowDefCourts(true); // the court is in the seeded district
        // With default courts shown, the court picker offers the new court alongside the seeded
        // ones.
        click(form, R.id.ibCourts);
        pickFromList(form, "City Civil Court");
        assertEquals("City Civil Court", text(form, R.id.etCourtEst));
    }

    @Test
    public void caseTypesListAndAddFromTheCaseForm() {
        CaseTypesListActivity types = start(CaseTypesListActivity.class);
        ListView list = types.findViewById(R.id.ctList);
        int seeded = list.getCount();
        // The case-type list starts with more than 30 seeded entries.
        assertTrue(seeded > 30);
        type(types, R.id.searchEditText, "CRLA");
        // "CRLA" narrows the seeded list to two types.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        click(types, R.id.btnDelete);
        assertEquals(types.getString(R.string.Case_Type_delete_confirmation), lastDialogMessage());
        answerYes();
        // Confirming the delete removes exactly one type from the database.
        assertEquals(seeded - 1, AbstractActivity.dbHelper.queryCaseTypes().size());
        // Started again so that no row is selected before edit is tried.
        types = start(CaseTypesListActivity.class);
        list = types.findViewById(R.id.ctList);
        click(types, R.id.btnEdit);
        assertEquals(types.getString(R.string.please_select_a_Casetype_Edit), lastDialogMessage());
        list.performItemClick(null, 0, 0);
        click(types, R.id.btnEdit);
        Intent edit = shadowOf(types).getNextStartedActivity();
        // The edit screen receives the selected type's label under the "casetype" extra.
        assertEquals(rowContent(list, 0), edit.getStringExtra("casetype"));

        CaseDetailsEditActivity form = newCaseForm();
        click(form, R.id.addCaseType);
        AddCaseTypesActivity add = startNext(form, AddCaseTypesActivity.class);
        click(add, R.id.saveCaseType);
        assertEquals(add.getString(R.string.fields_mandatory), lastDialogMessage());
        assertTrue(shown(add, R.id.required_casetype));
        type(add, R.id.etCaseType, "WP");
        click(add, R.id.saveCaseType);
        answerYes();
        returnResult(form, add);
        // The saved type both fills the form's field and is stored, shown by the query that
        // follows.
        assertEquals("WP", text(form, R.id.etCasetype));
        assertTrue(AbstractActivity.dbHelper.queryCaseTypes().contains("WP"));
    }

    @Test
    public void pickFromListNarrowsByTypingAndReturnsTheEntry() {
        // Two of the three party names start with "Ra".
        saveCase("Ravi", day(0));
        saveCase("Ramesh", day(0));
        saveCase("Sita", day(0));
        CaseDetailsEditActivity form = newCaseForm();
        type(form, R.id.etPartyName, "Ra");
        click(form, R.id.ibPartyname);
        // The party-name picker opens with the form's typed text already in its filter, so it
        // lists only Ravi and Ramesh.
        CharFilterListActivity picker = startNext(form, CharFilterListActivity.class);
        ListView list = picker.findViewById(R.id.contentListView);
        assertEquals("Ra", text(picker, R.id.filterEditText));
        assertEquals(2, list.getCount());
        // Narrows the two entries to Ramesh alone.
        type(picker, R.id.filterEditText, "mes");
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        returnResult(form, picker);
        assertEquals("Ramesh", text(form, R.id.etPartyName));

        // The under-section picker works the same way and fills its own field.
        click(form, R.id.ibUnderSec);
        pickFromList(form, "420");
        assertEquals("420", text(form, R.id.etUnderSec));
    }

    /** The phone's contacts: two phone rows, in the order the phone gives them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the same two rows, Sita before Ravi, whatever URI, projection, selection or
            // order is asked for; the write methods below change nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Sita", "9000000002"});
            cursor.addRow(new Object[]{"Ravi", "9000000001"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickAPhoneContact() {
        // Request code 103 is passed in the REQUESTCODE extra, the key the screen reads it under.
        Intent intent = new Intent(app(), ContactListActivity.class).putExtra("REQUESTCODE", 103);
        ContactListActivity contacts = start(ContactListActivity.class, intent);
        // With no contacts provider registered, the screen shows a toast instead of a list.
        assertEquals("No Contact Found!!!", ShadowToast.getTextOfLatestToast());

        // Registers PhoneContacts under the contacts authority so the screen's query reaches it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        contacts = start(ContactListActivity.class, intent);
        assertEquals(contacts.getString(R.string.select_party_contact) + " From Phone Contacts", text(contacts, R.id.tvTitle));
        ListView list = contacts.findViewById(R.id.contentListView);
        assertEquals(2, list.getCount());
        // Ravi comes first although the provider gives Sita first, so the screen sorts its
        // contacts by name.
        assertEquals("Ravi", ((ContactBean) list.getItemAtPosition(0)).getName());
        // "si" matches "Sita", so the filter ignores letter case.
        type(contacts, R.id.filterEditText, "si");
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // Picking a contact closes the screen and returns its number and name as result extras.
        assertTrue(contacts.isFinishing());
        Intent result = shadowOf(contacts).getResultIntent();
        assertEquals("9000000002", result.getStringExtra("REQUESTCODE_RESULT_STRING"));
        assertEquals("Sita", result.getStringExtra("REQUESTCODE_RESULT_DESC_STRING"));

        // typed while the contacts still load: no list is bound until the load is done
        List<Runnable> loads = new ArrayList<>();
        // Queues each AsyncTask instead of running it, holding the contact load until the test
        // runs it.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        contacts = start(ContactListActivity.class, intent);
        type(contacts, R.id.filterEditText, "si");
        list = contacts.findViewById(R.id.contentListView);
        // Typing before the load finishes leaves the list without an adapter.
        assertNull(list.getAdapter());
        loads.get(0).run();
        idle();
        // Once the load runs, the list shows both contacts, and the "si" typed earlier is not
        // applied to it.
        assertEquals(2, list.getCount());
    }
}
