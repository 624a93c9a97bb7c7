/*
 * Checks the main screen: its month calendar with adjournment counts, the summary line, the month
 * arrows and picker, the export reminder note, the daily housekeeping done on the first start of a
 * day and the backup made on quitting. mainWithCases seeds three cases through AppTestBase helpers
 * before starting the screen, giving one case today, one open and one disposed tomorrow. Dates are
 * dd/MM/yyyy strings from day(n), n days from today, and CalendarAdapter.dayString holds the date
 * of each grid cell in order, which the tests use to find a cell's position. Files are checked in
 * the folders given by FileUtil.genFilePath.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.GridView;

import com.solnezo.lawyerdiary.utils.CalendarAdapter;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.FileUtil;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * Formats a month the same way as the title view, for example "March 2027".
     */
    private static String monthTitle(Calendar month) {
        return DateFormat.format("MMMM yyyy", month).toString();
    }

    private static MainActivity mainWithCases() {
        openDatabase();
        saveCase("Ravi", day(0));
        saveCase("Sita", day(1));
        // Gopal also falls tomorrow but is moved to disposed next, so only Sita counts for
        // tomorrow: one open case today, one tomorrow, two open and one disposed.
        int disposed = saveCase("Gopal", day(1));
        AbstractActivity.dbHelper.updateCaseDetailsStepAndDisposeDate("Decreed", day(2), day(1), disposed);
        return start(MainActivity.class);
    }

    @Test
    public void calendarMarksAdjournmentsAndSummaryCountsThem() {
        MainActivity main = mainWithCases();
        assertEquals(monthTitle(Calendar.getInstance()), text(main, R.id.dttitle));
        assertEquals("Today: 1 cases, Tomorrow: 1 cases", text(main, R.id.lblCasesMsg));
        assertEquals("Open cases: 2, Disposed cases: 1", text(main, R.id.lblTotalCasesMsg));

        GridView grid = main.findViewById(R.id.gridview);
        // The grid always holds whole weeks.
        assertEquals(0, grid.getCount() % 7);
        Calendar first = Calendar.getInstance();
        first.setTime(DateUtil.getStringToDate(CalendarAdapter.dayString.get(0)));
        // Weeks start on Monday, so the first cell is a Monday even when it belongs to the
        // previous month.
        assertEquals(Calendar.MONDAY, first.get(Calendar.DAY_OF_WEEK));
        int today = CalendarAdapter.dayString.indexOf(day(0));
        // Today's cell shows 1, counting Ravi's case only.
        assertEquals("1", ((android.widget.TextView) grid.getAdapter().getView(today, null, grid)
                .findViewById(R.id.casecount)).getText().toString());

        // The more button toggles the extra footer bar on and off.
        click(main, R.id.btnMore);
        assertTrue(shown(main, R.id.footerBarMore));
        click(main, R.id.btnMore);
        assertFalse(shown(main, R.id.footerBarMore));
        click(main, R.id.btnLogin);
        assertEquals(main.getString(R.string.feature_coming_soon), lastDialogMessage());
    }

    @Test
    public void arrowsMoveTheMonthAndADayOpensItsCaseList() {
        MainActivity main = mainWithCases();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        click(main, R.id.next);
        month.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(month), text(main, R.id.dttitle));
        click(main, R.id.previous);
        click(main, R.id.previous);
        month.add(Calendar.MONTH, -2);
        assertEquals(monthTitle(month), text(main, R.id.dttitle));

        GridView grid = main.findViewById(R.id.gridview);
        // Finds the grid position of the 15th of the month now shown, after the arrows moved one
        // month forward and two back.
        int fifteenth = CalendarAdapter.dayString.indexOf(
                DateUtil.genDateString(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 15));
        grid.performItemClick(null, fifteenth, 0);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseListActivity.class.getName(), list.getComponent().getClassName());
        // Clicking a day opens the case list for that cell's date.
        assertEquals(CalendarAdapter.dayString.get(fifteenth), list.getStringExtra("selecteddate"));

        // a greyed day of the month before, in the first row, moves the calendar back too
        String firstCell = CalendarAdapter.dayString.get(0);
        // Skipped when the month starts on a Monday, since then the first cell is the 1st of the
        // shown month.
        if (!firstCell.startsWith("01/")) {
            grid.performItemClick(null, 0, 0);
            month.add(Calendar.MONTH, -1);
            assertEquals(monthTitle(month), text(main, R.id.dttitle));
            assertEquals(firstCell, shadowOf(main).getNextStartedActivity().getStringExtra("selecteddate"));
        }
    }

    @Test
    public void monthPickerShowsThePickedMonth() {
        // no database open yet, as when Android restarts the app on this screen
        MainActivity main = start(MainActivity.class);
        click(main, R.id.dttitle);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar picked = new GregorianCalendar(2027, Calendar.MARCH, 1);
        picker.updateDate(2027, Calendar.MARCH, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the dialog's button run before the title is read.
        idle();
        assertEquals(monthTitle(picked), text(main, R.id.dttitle));
        assertTrue(CalendarAdapter.dayString.contains("15/03/2027"));
        // day(0).substring(3) is the MM/yyyy part of today, so this checks that the current
        // month's 15th is no longer in the grid.
        assertFalse(CalendarAdapter.dayString.contains("15/" + day(0).substring(3)));
    }

    @Test
    public void exportNoteShowsUntilARecentExport() {
        MainActivity main = mainWithCases();
        assertTrue(shown(main, R.id.userNotes));
        // With no export ever made, the first warning text is shown.
        assertEquals(main.getString(R.string.Export_data_warning_1), text(main, R.id.userNotes));

        AbstractActivity.getSettingsBean().setLastExportedDate(day(-7));
        main = start(MainActivity.class);
        // Seven days after the last export the note shows the day count.
        assertEquals(String.format(main.getString(R.string.Export_data_warning), 7), text(main, R.id.userNotes));

        AbstractActivity.getSettingsBean().setLastExportedDate(day(-6));
        main = start(MainActivity.class);
        // Six days after, the note is hidden, so the note needs seven or more days.
        assertFalse(shown(main, R.id.userNotes));
    }

    @Test
    public void dailyHousekeepingRunsOnTheFirstStartOfADay() throws Exception {
        // A stray zip in the app folder, which the first start of the day removes.
        File zip = new File(FileUtil.genFilePath("/", true), "old.zip");
        assertTrue(zip.createNewFile());
        String backups = FileUtil.genFilePath("/Backup", true);
        long tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000;
        // Six old backups with modification times ten days back, so housekeeping treats them as
        // old.
        for (int i = 1; i <= 6; i++) {
            File old = new File(backups, "data_2020-01-0" + i + ".db");
            assertTrue(old.createNewFile());
            assertTrue(old.setLastModified(tenDaysAgo));
        }

        SplashScreen splash = start(SplashScreen.class);
        startNext(splash, MainActivity.class);
        assertFalse(zip.exists());
        assertTrue(new File(FileUtil.genFilePath("/", false), "data.db").length() > 0);
        File todays = new File(backups, "data_" + FileUtil.replaceFilename(day(0)) + ".db");
        assertTrue(todays.length() > 0);
        // Of the six old backups and today's new one, four files remain in the backup folder.
        assertEquals(4, new File(backups).list().length);
        // Today is recorded as the last exit date, which marks the day's housekeeping as done.
        assertEquals(day(0), com.solnezo.lawyerdiary.utils.AppUtils.getLastExitDate(app()));

        // Starting the main screen again the same day leaves a new zip alone, so the cleanup runs
        // only once a day.
        assertTrue(zip.createNewFile());
        start(MainActivity.class);
        assertTrue(zip.exists());
    }

    @Test
    public void backAsksToQuitAndYesBacksTheDatabaseUp() {
        SplashScreen splash = start(SplashScreen.class);
        MainActivity main = startNext(splash, MainActivity.class);
        File latest = new File(FileUtil.genFilePath("/", false), "data.db");
        // Deleted so the test can see whether quitting writes a new copy.
        assertTrue(latest.delete());
        main.onBackPressed();
        idle();
        assertEquals(main.getString(R.string.quit_app), lastDialogMessage());
        // Declining to quit writes no copy.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(latest.exists());
        main.onBackPressed();
        idle();
        answerYes();
        // Confirming the quit writes data.db again.
        assertTrue(latest.exists());
    }
}
