/*
 * Robolectric tests of the case list and reminder screens over cases saved into the database
 * opened before each test. CaseListActivity is started with a "selecteddate" extra, and the tests
 * check which open cases of that date appear and in what order. They also cover the show-all and
 * search filters and the disposed-case mode reached from the main screen. The printed PDF is read
 * back with PDFBox, and SendReminderActivity's call, SMS and share actions are exercised, along
 * with where back leads.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CaseListsTest extends AppTestBase {

    /**
     * Opens a fresh database before every test, and saveCase then writes into it.
     */
    @Before
    public void database() {
        openDatabase();
    }

    /**
     * Starts the case list for one date, passed under "selecteddate".
     */
    private static CaseListActivity caseList(String date) {
        Intent intent = new Intent(app(), CaseListActivity.class).putExtra("selecteddate", date);
        return start(CaseListActivity.class, intent);
    }

    /**
     * Reads a child's text from one row, and throws if the id is missing or not a TextView in that
     * row.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void caseListOfADateShowsItsOpenCases() {
        // Two cases fall on day(3) and one on day(4). Ravi gets a title through the joined
        // district column, and Sita is switched to Accused.
        int ravi = saveCase("Ravi", day(3));
        CaseData titled = AbstractActivity.dbHelper.queryCaseDatabyIndex(ravi);
        titled.setDistrictName("Krishna ^ State v Ravi");
        AbstractActivity.dbHelper.insertOrUpdateCaseDetails(titled, true);
        int sita = saveCase("Sita", day(3));
        CaseData accused = AbstractActivity.dbHelper.queryCaseDatabyIndex(sita);
        accused.setOnbehalf("Accused");
        AbstractActivity.dbHelper.insertOrUpdateCaseDetails(accused, true);
        saveCase("Gopal", day(4));

        CaseListActivity list = caseList(day(3));
        // Only day(3)'s two cases are counted, with Sita first. Each row's respondent label
        // follows its own on-behalf value.
        assertEquals("Cases: 2", text(list, R.id.tvCaseCount));
        ListView cases = list.findViewById(R.id.caseList);
        View first = row(cases, 0);
        assertEquals("Sita", rowText(first, R.id.tvPartyName));
        assertEquals(list.getString(R.string.Complainant_name_no_newline), rowText(first, R.id.lblRespondName));
        View second = row(cases, 1);
        assertEquals("State v Ravi", rowText(second, R.id.tvCaseTitle));
        assertEquals(list.getString(R.string.Respodant_name_no_newline), rowText(second, R.id.lblRespondName));

        // The number in a row dials, while a tap elsewhere on the row opens the details screen
        // with that case's index under "cindex".
        second.findViewById(R.id.tvContactno).performClick();
        assertEquals("tel:9876543210", shadowOf(list).getNextStartedActivity().getDataString());
        second.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CaseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(ravi, details.getIntExtra("cindex", -1));

        // Picking another date reloads the same ListView, so the cases reference still reads the
        // new rows.
        click(list, R.id.ibDate);
        pickDate(day(4));
        assertEquals("Cases: 1", text(list, R.id.tvCaseCount));
        assertEquals("Gopal", rowText(row(cases, 0), R.id.tvPartyName));

        // With the title setting off, a new list sets the title view of the titled row to GONE.
        AbstractActivity.getSettingsBean().setShowCaseTitle(false);
        list = caseList(day(3));
        assertEquals(View.GONE, row((ListView) list.findViewById(R.id.caseList), 1)
                .findViewById(R.id.tvCaseTitle).getVisibility());
    }

    @Test
    public void showAllAndSearchCoverEveryOpenCase() {
        saveCase("Ravi", day(9));
        saveCase("Sita", day(2));
        int disposed = saveCase("Gopal", day(2));
        // Gopal is disposed, so day(2) lists only Sita although two cases were saved for it.
        AbstractActivity.dbHelper.updateCaseDetailsStepAndDisposeDate("Decreed", day(2), day(1), disposed);
        CaseListActivity list = caseList(day(2));
        assertEquals("Cases: 1", text(list, R.id.tvCaseCount));

        // Show all lists both open cases, Sita on day(2) before Ravi on day(9), and leaves out the
        // disposed one.
        click(list, R.id.btnShowAllCases);
        ListView cases = list.findViewById(R.id.caseList);
        assertEquals(2, cases.getCount());
        assertEquals("Sita", rowText(row(cases, 0), R.id.tvPartyName));
        assertEquals("Ravi", rowText(row(cases, 1), R.id.tvPartyName));

        // Search narrows the list by party name and also matches the case number 45/2026 shared by
        // both cases.
        type(list, R.id.searchEditText, "Ravi");
        assertEquals("Cases: 1", text(list, R.id.tvCaseCount));
        assertEquals("Ravi", rowText(row(cases, 0), R.id.tvPartyName));
        type(list, R.id.searchEditText, "45/2026");
        assertEquals("Cases: 2", text(list, R.id.tvCaseCount));
        // A search with no match shows the empty tip, and printing then reports no data and writes
        // no file.
        type(list, R.id.searchEditText, "Nobody");
        assertTrue(shown(list, R.id.noJobTips));
        click(list, R.id.btnPrint);
        assertEquals("No Cases data to print.", lastDialogMessage());
        assertFalse(new File(AbstractActivity.printPdfFilename).exists());
        resume(list);
        // Clearing the search returns to the date's list of one case.
        click(list, R.id.ibClear);
        assertEquals("Cases: 1", text(list, R.id.tvCaseCount));
        assertEquals("Sita", rowText(row(cases, 0), R.id.tvPartyName));
    }

    @Test
    public void disposedCasesOpenFromTheMainScreen() {
        int disposed = saveCase("Gopal", day(2));
        saveCase("Sita", day(2));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btnMore);
        click(main, R.id.btnDisposedCases);
        // The intent the main screen started is reused to open the list again after Gopal is
        // disposed.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CaseListActivity list = start(CaseListActivity.class, intent);
        // Before any case is disposed, the disposed list shows its own empty message.
        assertTrue(shown(list, R.id.noJobTips));
        assertEquals(list.getString(R.string.no_disposed_cases), text(list, R.id.noJobTips));

        AbstractActivity.dbHelper.updateCaseDetailsStepAndDisposeDate("Decreed", day(3), day(2), disposed);
        list = start(CaseListActivity.class, intent);
        assertEquals(list.getString(R.string.Disposed_Case_List), text(list, R.id.title));
        assertEquals(list.getString(R.string.Search_disposed_case),
                ((EditText) list.findViewById(R.id.searchEditText)).getHint().toString());
        // In disposed mode the footer is hidden and the date column is labelled as the disposal
        // date.
        assertEquals(View.GONE, list.findViewById(R.id.footerLayout).getVisibility());
        ListView cases = list.findViewById(R.id.caseList);
        assertEquals(1, cases.getCount());
        View row = row(cases, 0);
        assertEquals("Gopal", rowText(row, R.id.tvPartyName));
        assertEquals(list.getString(R.string.Disp_Date), rowText(row, R.id.lblAdjDt));
        // The tips button sends the key "dispcaselistscr" under "apptips".
        click(list, R.id.tips);
        assertEquals("dispcaselistscr", shadowOf(list).getNextStartedActivity().getStringExtra("apptips"));
        row.performClick();
        CaseDetailsActivity details = startNext(list, CaseDetailsActivity.class);
        assertEquals(details.getString(R.string.Re_open_Case), text(details, R.id.btnDelete));
    }

    @Test
    public void printWritesThePdfAndOffersPreviewAndShare() throws Exception {
        // Thirty-one cases on one date make the printout run to two pages.
        for (int i = 1; i <= 31; i++) {
            saveCase("Party " + i, day(3));
        }
        CaseListActivity list = caseList(day(3));
        click(list, R.id.btnPrint);
        File pdf = new File(AbstractActivity.printPdfFilename);
        assertEquals("LawyerDiary-Cases-Print.pdf", pdf.getName());
        assertEquals("LawyerDiary", pdf.getParentFile().getName());
        // try-with-resources closes the loaded document even when an assertion inside fails.
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            // Each page is rotated 90 degrees, which is checked on the first page.
            assertEquals(90, document.getPage(0).getRotation());
            // The stripper records the adjusted x of each line's first glyph. Title and date line
            // can then be compared, and a repeated line keeps its later position.
            final Map<String, Float> lineStarts = new HashMap<>();
            String text = new PDFTextStripper() {
                @Override
                protected void writeString(String line, List<TextPosition> positions) throws IOException {
                    lineStarts.put(line, positions.get(0).getXDirAdj());
                    super.writeString(line, positions);
                }
            }.getText(document);
            assertTrue(text, text.contains("Cases on date " + day(3)));
            // the date line stands under the title
            assertEquals(lineStarts.get("Cases List"), lineStarts.get("Cases on date " + day(3)), 1f);
            assertTrue(text, text.contains("Party 31"));
            // A court name too long for its column is cut and ends with two dots.
            assertTrue(text, text.contains("I Addl. District Court, Vijaya.."));
        }
        // After writing, a dialog asks about sharing. Declining views the PDF through a content
        // URI with read permission, and yes shares that same URI through a chooser.
        assertEquals(list.getString(R.string.Print_Data_warning), lastDialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        click(list, R.id.btnPrint);
        answerYes();
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void printOfAnEmptyListWritesNothing() {
        CaseListActivity list = caseList(day(3));
        click(list, R.id.btnPrint);
        assertEquals("No Cases data to print.", lastDialogMessage());
        assertFalse(new File(AbstractActivity.printPdfFilename).exists());
    }

    @Test
    public void remindersToClientsCallSmsAndShare() {
        // Gopal falls on day(5) and Sita's contact is cleared, so day(1)'s reminders list Sita and
        // Ravi, and Sita's row hides the SMS action.
        saveCase("Ravi", day(1));
        saveCase("Gopal", day(5));
        int noPhone = saveCase("Sita", day(1));
        CaseData data = AbstractActivity.dbHelper.queryCaseDatabyIndex(noPhone);
        data.setContactNo("");
        AbstractActivity.dbHelper.insertOrUpdateCaseDetails(data, true);
        CaseListActivity caseList = caseList(day(1));
        click(caseList, R.id.btnSendReminder);
        SendReminderActivity reminders = startNext(caseList, SendReminderActivity.class);
        ListView cases = reminders.findViewById(R.id.caseList);
        assertEquals(2, cases.getCount());
        View sita = row(cases, 0);
        assertEquals(View.GONE, sita.findViewById(R.id.tvSMS).getVisibility());
        View ravi = row(cases, 1);
        assertEquals("Ravi", rowText(ravi, R.id.tvPartyName));

        ravi.findViewById(R.id.tvDialer).performClick();
        assertEquals("tel:9876543210", shadowOf(reminders).getNextStartedActivity().getDataString());

        // The SMS dialog starts from the template filled with the date and the party. It refuses
        // an empty message first, then an empty number.
        ravi.findViewById(R.id.tvSMS).performClick();
        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        EditText message = sms.findViewById(R.id.etMsg);
        assertEquals(String.format(reminders.getString(R.string.reminder_sms_template), day(1), "Ravi"),
                message.getText().toString());
        assertEquals("9876543210", ((TextView) sms.findViewById(R.id.etContactno)).getText().toString());
        message.setText("");
        sms.findViewById(R.id.sendMsg).performClick();
        assertEquals("Please Enter Message.", lastDialogMessage());
        message.setText("See you on " + day(1));
        ((TextView) sms.findViewById(R.id.etContactno)).setText("");
        sms.findViewById(R.id.sendMsg).performClick();
        assertEquals("Please Enter Contact Number.", lastDialogMessage());
        ((TextView) sms.findViewById(R.id.etContactno)).setText("9876543210");
        // A valid send starts ACTION_SENDTO with an smsto: URI and the text under "sms_body".
        sms.findViewById(R.id.sendMsg).performClick();
        Intent send = shadowOf(reminders).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("smsto:9876543210", send.getDataString());
        assertEquals("See you on " + day(1), send.getStringExtra("sms_body"));

        // Share opens the same dialog, and its send button puts the message in a chooser.
        ravi.findViewById(R.id.tvShare).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sendMsg).performClick();
        Intent share = shadowOf(reminders).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ravi"));

        // Search narrows the list to Sita. After show all, cases is looked up again and lists all
        // three, and Gopal's share text carries its own date, day(5).
        type(reminders, R.id.searchEditText, "Sita");
        assertEquals(1, cases.getCount());
        click(reminders, R.id.btnShowAllCases);
        cases = reminders.findViewById(R.id.caseList);
        assertEquals(3, cases.getCount());
        row(cases, 2).findViewById(R.id.tvShare).performClick();
        assertEquals(String.format(reminders.getString(R.string.reminder_sms_template), day(5), "Gopal"),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etMsg)).getText().toString());

        click(reminders, R.id.tips);
        LdInfoActivity tips = startNext(reminders, LdInfoActivity.class);
        assertEquals(tips.getString(R.string.sendreminder_tip1), text(tips, R.id.tipsTxt1));
        assertEquals(tips.getString(R.string.sendreminder_tip5), text(tips, R.id.tipsTxt5));

        // Back on a reminder screen opened from the case list starts nothing, while one started
        // directly with only "selecteddate" starts MainActivity.
        reminders.onBackPressed();
        assertTrue(shadowOf(reminders).getNextStartedActivity() == null);
        Intent fromNotification = new Intent(app(), SendReminderActivity.class).putExtra("selecteddate", day(1));
        reminders = start(SendReminderActivity.class, fromNotification);
        reminders.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
    }
}
