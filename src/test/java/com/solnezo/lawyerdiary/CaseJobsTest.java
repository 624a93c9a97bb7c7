/*
 * Robolectric tests that take a case through its screens against the database opened before each
 * test. They cover adding a case from the main screen, editing it, and viewing, dialling and
 * sharing it. They also cover recording steps and adjournment dates, browsing and editing its
 * history, keeping notes, disposing it, and reopening or deleting it once disposed. Each test
 * builds its data either through the screens or by writing straight into db. It then starts an
 * activity with the case index under "cindex" and checks both the views and the rows read back.
 * Dialogs are answered in the order they appear, so each answerYes or answer call settles the
 * dialog raised by the click before it.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.beans.CaseNotes;
import com.solnezo.lawyerdiary.utils.DBHelperCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class CaseJobsTest extends AppTestBase {

    /**
     * The helper the activities use, so rows written here are the ones the screens load, and rows
     * the screens write can be read back for assertions.
     */
    private DBHelperCipher db;

    /**
     * Runs before every test, and db is read from AbstractActivity only after openDatabase, so it
     * is the helper opened for this test.
     */
    @Before
    public void database() {
        openDatabase();
        db = AbstractActivity.dbHelper;
    }

    /**
     * Starts the details screen for one case, with the index under "cindex" and the date day(0)
     * returns under "selecteddate".
     */
    private CaseDetailsActivity details(int caseIndex) {
        Intent intent = new Intent(app(), CaseDetailsActivity.class);
        intent.putExtra("cindex", caseIndex);
        intent.putExtra("selecteddate", day(0));
        return start(CaseDetailsActivity.class, intent);
    }

    /**
     * Clicks the arrow button to open its dropdown, then clicks the item at a zero-based position
     * in the latest list popup, then calls idle before the caller goes on.
     */
    private static void pickDropdown(CaseDetailsEditActivity form, int arrowId, int position) {
        click(form, arrowId);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    @Test
    public void addCaseFromTheMainScreen() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btnAddnew);
        CaseDetailsEditActivity form = startNext(main, CaseDetailsEditActivity.class);

        // Saving a blank form is refused: the mandatory-fields dialog appears, each of the seven
        // required markers is shown, and no case row exists yet.
        click(form, R.id.btnAddnew);
        assertEquals(form.getString(R.string.fields_mandatory), lastDialogMessage());
        for (int marker : new int[]{R.id.required_courtname, R.id.required_casetype, R.id.required_partyname,
                R.id.required_respname, R.id.required_underSec, R.id.required_caseno, R.id.required_onbehalf}) {
            assertTrue(shown(form, marker));
        }
        assertFalse(db.isCasesDetailsExist());
        answerYes();

        click(form, R.id.ibCourts); // no court of the user's yet, default courts hidden
        assertEquals(form.getString(R.string.Courts_not_available), lastDialogMessage());
        // Declining the no-courts dialog is what leads to AddCourtActivity, which startNext
        // expects as the next started screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        startNext(form, AddCourtActivity.class);
        type(form, R.id.etCourtEst, "Civil Court, Guntur");
        click(form, R.id.ibCaseTypes);
        pickFromList(form, "OS");
        type(form, R.id.etCaseNo, "45");
        // Positions are zero-based, so 14 picks the fifteenth year and 3 the fourth on-behalf
        // option. The saved row shows that option is Accused, and the respondent label switches to
        // the complainant one.
        pickDropdown(form, R.id.ibYear, 14);
        pickDropdown(form, R.id.ibOnbehalf, 3);
        assertEquals(form.getString(R.string.Complainant_name), text(form, R.id.tvRespName));
        type(form, R.id.etRespondant, "State");
        type(form, R.id.etUnderSec, "420");
        type(form, R.id.etDistrict, "Krishna");
        type(form, R.id.etCaseTitle, "State v Ravi");
        type(form, R.id.etAdvPartyAdvName, "K. Rao");
        type(form, R.id.etAdvContactno, "9000000001");
        // The first item of the contacts dialog starts ContactListActivity for a result. A number
        // and a name are fed back under the two extra keys, the form puts the name into the party
        // field, and the number is saved as the contact.
        click(form, R.id.ibContacts);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent contacts = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        shadowOf(form).receiveResult(contacts, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("REQUESTCODE_RESULT_STRING", "9876543210")
                .putExtra("REQUESTCODE_RESULT_DESC_STRING", "Ravi"));
        idle();
        assertEquals("Ravi", text(form, R.id.etPartyName));

        click(form, R.id.btnAddnew);
        // The second save passes validation, because every required field now holds a value.
        assertEquals(form.getString(R.string.case_details_saved), lastDialogMessage());
        answerYes();
        int index = db.getLatestIndex();
        CaseData saved = db.queryCaseDatabyIndex(index);
        // District and title share one column joined by " ^ ", so Krishna and State v Ravi are
        // stored as Krishna ^ State v Ravi.
        assertEquals("Krishna ^ State v Ravi", saved.getDistrictName());
        assertEquals("Civil Court, Guntur", saved.getCourtName());
        assertEquals("OS", saved.getCaseType());
        assertEquals("Accused", saved.getOnbehalf());
        assertEquals("9876543210", saved.getContactNo());
        // Saving also writes the adverse advocate into the case notes and one history entry, and
        // the adjournment date equals day(0).
        assertEquals(day(0), saved.getAdjurnDate());
        assertEquals("K. Rao", db.queryCaseNotesbyIndex(index).getCnAdverseAdvocateName());
        assertEquals(1, db.getCaseHistoryList(index).size());
        // After the saved dialog the form moves on to the details screen, which shows the title
        // alone and the case number as number/year.
        CaseDetailsActivity details = startNext(form, CaseDetailsActivity.class);
        assertEquals("State v Ravi", text(details, R.id.tvCaseTitle));
        assertEquals("45/" + saved.getCaseYear(), text(details, R.id.tvCaseNo));
    }

    @Test
    public void editCaseFromItsDetails() {
        // State and district are written through the database before the form opens, so the form
        // must split Karimnagar ^ State v Ravi back into district Karimnagar and title State v
        // Ravi.
        int index = saveCase("Ravi", day(0));
        CaseData data = db.queryCaseDatabyIndex(index);
        data.setStateName("Telangana");
        data.setDistrictName("Karimnagar ^ State v Ravi");
        db.insertOrUpdateCaseDetails(data, true);
        CaseDetailsActivity details = details(index);
        click(details, R.id.btnEditCase);
        CaseDetailsEditActivity form = startNext(details, CaseDetailsEditActivity.class);
        assertEquals("State v Ravi", text(form, R.id.etCaseTitle));
        assertEquals("Telangana", text(form, R.id.etStateName));
        assertEquals("Karimnagar", text(form, R.id.etDistrict));
        assertEquals("Ravi", text(form, R.id.etPartyName));
        assertEquals("2026", text(form, R.id.ddYear));
        assertEquals(form.getString(R.string.Respodant_name), text(form, R.id.tvRespName));

        type(form, R.id.etPartyName, "Ravi Kumar");
        type(form, R.id.etAdvPartyAdvName, "K. Rao");
        // The edit path uses btnEdit rather than the add form's btnAddnew, and the form finishes
        // once its confirmation is answered.
        click(form, R.id.btnEdit);
        answerYes();
        assertTrue(form.isFinishing());
        CaseData edited = db.queryCaseDatabyIndex(index);
        assertEquals("Ravi Kumar", edited.getPartyName());
        assertEquals("Telangana", edited.getStateName());
        // Changing the party leaves the state and the joined district column as they were.
        assertEquals("Karimnagar ^ State v Ravi", edited.getDistrictName());
        assertEquals("K. Rao", db.queryCaseNotesbyIndex(index).getCnAdverseAdvocateName());
        // The details screen is resumed, not restarted, so the new advocate name appears only if
        // the screen reloads the notes on resume.
        resume(details);
        assertEquals("K. Rao", text(details, R.id.tvAdversePartyAdvocateName));

        // the title and the adverse advocate cleared: the details show them empty
        click(details, R.id.btnEditCase);
        form = startNext(details, CaseDetailsEditActivity.class);
        type(form, R.id.etCaseTitle, "");
        type(form, R.id.etAdvPartyAdvName, "");
        click(form, R.id.btnEdit);
        answerYes();
        // With the title empty, the joined column holds the district alone with no " ^ "
        // separator.
        assertEquals("Karimnagar", db.queryCaseDatabyIndex(index).getDistrictName());
        resume(details);
        assertEquals("", text(details, R.id.tvCaseTitle));
        assertEquals("", text(details, R.id.tvAdversePartyAdvocateName));
    }

    @Test
    public void caseDetailsShowTheCaseDialItAndShareIt() {
        int index = saveCase("Ravi", day(0));
        // Notes are inserted directly so the details screen has an adverse advocate to display.
        CaseNotes notes = new CaseNotes();
        notes.setCnCaseIndex(index);
        notes.setCnAdverseAdvocateName("K. Rao");
        notes.setCnAdverseAdvContact("9000000001");
        db.insertCaseNotes(notes);
        CaseDetailsActivity details = details(index);
        // These are the values saveCase stores: number 45 of 2026, the court, type OS, respondent
        // State, section 420 and contact 9876543210.
        assertEquals("45/2026", text(details, R.id.tvCaseNo));
        assertEquals("I Addl. District Court, Vijayawada", text(details, R.id.tvCourtName));
        assertEquals("OS", text(details, R.id.tvCasetype));
        assertEquals("Ravi", text(details, R.id.tvPartyName));
        assertEquals("State", text(details, R.id.tvRespName));
        assertEquals(details.getString(R.string.Respodant_name_no_newline), text(details, R.id.lblRespondName));
        assertEquals("420", text(details, R.id.tvUnderSec));
        assertEquals(day(0), text(details, R.id.tvAdjDt));
        assertEquals("K. Rao", text(details, R.id.tvAdversePartyAdvocateName));

        // Tapping the number starts ACTION_DIAL with a tel: URI, so the dialler opens without
        // placing a call.
        click(details, R.id.tvContactno);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());

        // Share wraps an ACTION_SEND intent in a chooser, and its text holds labelled fields such
        // as Party Name.
        click(details, R.id.btnShare);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Party Name: Ravi"));

        // A long press on the layout lists actions: the second item reads Dispose Case and the
        // first opens AddCaseNotesActivity.
        details.findViewById(R.id.caseDetailsLayout).performLongClick();
        CharSequence[] options = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("Dispose Case", options[1].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(AddCaseNotesActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addStepAndNextAdjournmentDate() {
        int index = saveCase("Ravi", day(0));
        CaseDetailsActivity details = details(index);
        click(details, R.id.btnAddStep);
        AddCaseStepNotesActivity step = startNext(details, AddCaseStepNotesActivity.class);

        // Typed characters are rejected. Each append raises a dialog asking for the date picker
        // and leaves the field empty, so a date can only come from the picker.
        EditText date = step.findViewById(R.id.etAdjdt);
        date.append("0");
        date.append("1");
        assertEquals(step.getString(R.string.please_click_datePick_button, step.getString(R.string.Adjurn_Date)),
                lastDialogMessage());
        assertEquals("", date.getText().toString());

        click(step, R.id.ibAdjDt);
        // day(-1) comes before the case's current date and is refused, leaving the field empty.
        pickDate(day(-1));
        assertEquals(step.getString(R.string.please_enter_greater_than_prevAdjDate), lastDialogMessage());
        assertEquals("", date.getText().toString());

        // The date from offsetOf(1, true) raises the Sunday dialog, and answering yes keeps it in
        // the field.
        String sunday = day(offsetOf(1, true));
        click(step, R.id.ibAdjDt);
        pickDate(sunday);
        assertEquals(step.getString(R.string.selected_AdjDate_sunday), lastDialogMessage());
        answerYes();
        assertEquals(sunday, date.getText().toString());

        // Picking again replaces the Sunday with the offsetOf(1, false) date, which raises no
        // dialog, and the save then succeeds.
        String next = day(offsetOf(1, false));
        click(step, R.id.ibAdjDt);
        pickDate(next);
        type(step, R.id.etStep, "Evidence");
        click(step, R.id.saveStep);
        assertEquals(step.getString(R.string.step_Adjurndate_saved), lastDialogMessage());
        answerYes();

        // A fresh details screen shows the new step and adjournment date, while the filed date
        // stays day(0) and the case has one history entry.
        details = details(index);
        assertEquals("Evidence", text(details, R.id.tvStep));
        assertEquals(next, text(details, R.id.tvAdjDt));
        assertEquals(day(0), text(details, R.id.tvFiledt));
        assertEquals(1, db.getCaseHistoryList(index).size());
    }

    /**
     * Starts the history screen. "iscasedisposed" switches between the open-case and disposed-case
     * behaviour tested below, and the case number string is passed along with the index.
     */
    private CaseHistoryActivity history(int index, boolean disposed) {
        Intent intent = new Intent(app(), CaseHistoryActivity.class);
        intent.putExtra("cindex", index);
        intent.putExtra("iscasedisposed", disposed);
        intent.putExtra("selectedcaseno", "45/2026");
        return start(CaseHistoryActivity.class, intent);
    }

    /**
     * Walks the view tree depth-first and appends the text of every TextView followed by '|'. Row
     * order can then be checked by comparing positions in one string, and views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private static StringBuilder tableText(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tableText(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly. It
     * returns null when none matches, so a caller that dereferences the result fails with
     * NullPointerException if the label is absent.
     */
    private static TextView stepLabel(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = stepLabel(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Inserts one history entry, then sets the case's step and adjournment date to it. The third
     * argument is the current adjournment date read from the database, and it is evaluated before
     * the update runs.
     */
    private void addHistory(int index, String step, String date) {
        com.solnezo.lawyerdiary.beans.CaseHistory entry = new com.solnezo.lawyerdiary.beans.CaseHistory();
        entry.setCaseNo(index);
        entry.setStepNote(step);
        entry.setStepAddedDate(date);
        db.insertCaseHistory(entry);
        db.updateCaseDetailsStepAndAjurnDate(step, date, db.getAdjDatebyIndex(index), index);
    }

    @Test
    public void caseHistoryListsTheStepsAndEditsOnlyTheNewestDate() {
        int index = saveCase("Ravi", day(0));
        // The first entry has an empty step, which the disposed view later shows as Step not
        // entered.
        addHistory(index, "", day(0));
        addHistory(index, "Evidence", day(3));
        addHistory(index, "Arguments", day(8));
        CaseHistoryActivity history = history(index, false);
        String table = tableText(history.findViewById(R.id.tblCaseHistory), new StringBuilder()).toString();
        // Entries run oldest first: Evidence on day(3) precedes Arguments on day(8) in the
        // flattened table.
        assertTrue(table, table.indexOf("Step: Evidence") < table.indexOf("Step: Arguments"));
        assertTrue(table, table.indexOf(day(3)) < table.indexOf(day(8)));

        // Edit mode turns the button into Cancel and puts a drawable in slot 2, the end slot of
        // getCompoundDrawables, on the editable labels.
        click(history, R.id.btnEdit);
        assertEquals(history.getString(R.string.cancel), text(history, R.id.btnEdit));
        TextView older = stepLabel(history.findViewById(R.id.tblCaseHistory), "Step: Evidence");
        assertNotNull(older.getCompoundDrawables()[2]);
        // An older entry opens the step form with its date picker disabled, so only the newest
        // date can change.
        older.performClick();
        AddCaseStepNotesActivity olderStep = startNext(history, AddCaseStepNotesActivity.class);
        assertFalse(olderStep.findViewById(R.id.ibAdjDt).isEnabled());

        history = history(index, false);
        click(history, R.id.btnEdit);
        stepLabel(history.findViewById(R.id.tblCaseHistory), "Step: Arguments").performClick();
        AddCaseStepNotesActivity newest = startNext(history, AddCaseStepNotesActivity.class);
        assertTrue(newest.findViewById(R.id.ibAdjDt).isEnabled());
        // an edited date may be before the current adjournment date, not before the previous one
        click(newest, R.id.ibAdjDt);
        // day(2) falls before Evidence's day(3), the previous date, so it is refused.
        pickDate(day(2));
        assertEquals(newest.getString(R.string.please_enter_greater_AdjDate), lastDialogMessage());
        // The date from offsetOf(4, false) is accepted, and saving makes it the case's adjournment
        // date.
        String moved = day(offsetOf(4, false));
        click(newest, R.id.ibAdjDt);
        pickDate(moved);
        click(newest, R.id.saveStep);
        answerYes();
        assertEquals(moved, db.queryCaseDatabyIndex(index).getAdjurnDate());
        // coming back rebuilds the rows under the table's header
        resume(history);
        table = tableText(history.findViewById(R.id.tblCaseHistory), new StringBuilder()).toString();
        // The two header labels and the --- divider come first, and --- appears exactly once, so
        // the rows are rebuilt without repeating the header.
        assertTrue(table, table.startsWith(history.getString(R.string.Previous_Date) + "|"
                + history.getString(R.string.Adjurn_Date) + "|---|"));
        assertEquals(table, table.indexOf("---"), table.lastIndexOf("---"));

        // a disposed case's entries open the disposal form
        history = history(index, true);
        // Adding a step to a disposed case is refused with a dialog.
        click(history, R.id.btnAddStep);
        assertEquals(history.getString(R.string.you_cannot_add_adjdt_after_dispose), lastDialogMessage());
        // Edit mode is re-entered for each entry. Both the first and the newest entry open the
        // disposal form in its edit mode, which is checked through its title.
        for (String entry : new String[]{"Step: Step not entered", "Step: Arguments"}) {
            click(history, R.id.btnEdit);
            stepLabel(history.findViewById(R.id.tblCaseHistory), entry).performClick();
            DisposeCaseActivity dispose = startNext(history, DisposeCaseActivity.class);
            assertEquals(dispose.getString(R.string.Edit_Step_Dispose_Date), text(dispose, R.id.ContractsTitle));
        }
    }

    @Test
    public void caseNotesAreSavedWithTheirTime() {
        int index = saveCase("Ravi", day(0));
        CaseDetailsActivity details = details(index);
        click(details, R.id.btnAddNotes);
        AddCaseNotesActivity notes = startNext(details, AddCaseNotesActivity.class);
        // Saving empty notes is refused, and no notes row is created for the case.
        click(notes, R.id.btnSave);
        assertEquals(notes.getString(R.string.fields_mandatory), lastDialogMessage());
        assertNull(db.queryCaseNotesbyIndex(index));

        type(notes, R.id.etNotes, "Ask for the documents");
        click(notes, R.id.btnSave);
        assertEquals(notes.getString(R.string.case_notes_saved), lastDialogMessage());
        answerYes();
        // Reopening with only "cindex" loads the saved text, and the tip line shows the edit time,
        // including the date day(0) returns.
        Intent again = new Intent(app(), AddCaseNotesActivity.class).putExtra("cindex", index);
        notes = start(AddCaseNotesActivity.class, again);
        assertEquals("Ask for the documents", text(notes, R.id.etNotes));
        assertTrue(text(notes, R.id.tipsInfo).contains("Last edited at " + day(0)));
    }

    @Test
    public void disposeCaseLeavesTheOpenLists() {
        int index = saveCase("Ravi", day(0));
        // The history entry moves the case's step and adjournment date to day(5).
        addHistory(index, "Evidence", day(5));
        CaseDetailsActivity details = details(index);
        click(details, R.id.btnDelete);
        DisposeCaseActivity dispose = startNext(details, DisposeCaseActivity.class);
        assertEquals(dispose.getString(R.string.Dispose_Case), text(dispose, R.id.ContractsTitle));

        click(dispose, R.id.ibAdjDt);
        // day(-1) is too early for a disposal date and is refused.
        pickDate(day(-1));
        assertEquals(dispose.getString(R.string.please_enter_greater_DispDate), lastDialogMessage());
        click(dispose, R.id.ibAdjDt);
        pickDate(day(offsetOf(1, true)));
        assertEquals(dispose.getString(R.string.selected_DispDate_sunday), lastDialogMessage());
        // Declining the Sunday dialog clears the field, whereas on the step form answering yes
        // keeps the date.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", text(dispose, R.id.etAdjdt));
        ((EditText) dispose.findViewById(R.id.etAdjdt)).append("0");
        ((EditText) dispose.findViewById(R.id.etAdjdt)).append("1");
        assertEquals("", text(dispose, R.id.etAdjdt));

        // A non-Sunday date with a step note completes the disposal once confirmed.
        String disposedOn = day(offsetOf(1, false));
        click(dispose, R.id.ibAdjDt);
        pickDate(disposedOn);
        type(dispose, R.id.etStep, "Decreed");
        click(dispose, R.id.saveStep);
        answerYes();

        // After disposal the case no longer appears in the word search with empty filters, and
        // getTotalCasesCount(false) drops to 0.
        assertEquals(0, db.queryCaseDataByWord("", "", "adjurndate", true).size());
        assertEquals(0, db.getTotalCasesCount(false));
        // A disposed case reuses the details buttons: the step button becomes Delete Case, the
        // delete button Re-open Case, and step and date show the disposal.
        details = details(index);
        assertEquals(details.getString(R.string.Disposed_Case_Details), text(details, R.id.title));
        assertEquals(details.getString(R.string.Delete_Case), text(details, R.id.btnAddStep));
        assertEquals(details.getString(R.string.Re_open_Case), text(details, R.id.btnDelete));
        assertEquals("Decreed", text(details, R.id.tvStep));
        assertEquals(disposedOn, text(details, R.id.tvAdjDt));
    }

    @Test
    public void reopenThenDeleteADisposedCase() {
        int index = saveCase("Ravi", day(0));
        addHistory(index, "Evidence", day(5));
        db.insertCaseNotes(new CaseNotes());
        // The case is disposed directly in the database, with step Decreed, day(6) and day(5).
        db.updateCaseDetailsStepAndDisposeDate("Decreed", day(6), day(5), index);

        CaseDetailsActivity details = details(index);
        // On a disposed case the delete button reopens it after two dialogs: a confirmation, then
        // a reopened notice. After that the case counts and is found again as open.
        click(details, R.id.btnDelete);
        assertEquals(details.getString(R.string.reopen_confirmation), lastDialogMessage());
        answerYes();
        assertEquals(details.getString(R.string.case_reopened), lastDialogMessage());
        answerYes();
        assertEquals(1, db.getTotalCasesCount(false));
        assertEquals(1, db.queryCaseDataByWord("Ravi", "", "adjurndate", true).size());

        // Disposing again and adding notes tied to the case prepare the delete path, whose end
        // state is checked for the case, its history and its notes.
        db.updateCaseDetailsStepAndDisposeDate("Decreed", day(6), day(5), index);
        CaseNotes notes = new CaseNotes();
        notes.setCnCaseIndex(index);
        db.insertCaseNotes(notes);
        details = details(index);
        // The step button now deletes: two dialogs are both answered yes, after which the screen
        // finishes.
        click(details, R.id.btnAddStep);
        assertEquals(details.getString(R.string.delete_confirmation), lastDialogMessage());
        answerYes();
        answerYes();
        assertTrue(details.isFinishing());
        assertFalse(db.isCasesDetailsExist());
        assertEquals(0, db.getCaseHistoryList(index).size());
        assertNull(db.queryCaseNotesbyIndex(index));
    }
}
