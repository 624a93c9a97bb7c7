package com.solnezo.lawyerdiary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.service.RemindAdjurnCasesService;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.widget.CharFilterListActivity;

import java.util.Calendar;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts every test from a fresh app: the app's static state (the shared database helper, the
 * settings and the file names it caches) is cleared, the permissions are granted as a user who
 * allows them would, and AsyncTask work runs at once so that it finishes before the test goes on.
 */
public abstract class AppTestBase {

    protected static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void freshApp() throws Exception {
        controllers.clear();
        resetStatics();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    @After
    public void closeDatabase() throws Exception {
        resetStatics();
    }

    private static void resetStatics() throws Exception {
        if (AbstractActivity.dbHelper != null) {
            AbstractActivity.dbHelper.close();
        }
        AbstractActivity.dbHelper = null;
        RemindAdjurnCasesService.dbHelper = null;
        AbstractActivity.alarmManager = null;
        AbstractActivity.pendingBroadCastIntentForReminders = null;
        AbstractActivity.latestDBPathFileName = null;
        AbstractActivity.dbBackupPathFileName = null;
        AbstractActivity.printPdfFilename = null;
        for (String name : new String[]{"settingsBean", "settingsFilename", "DB_PATH"}) {
            Field field = AbstractActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the database as SplashScreen does at the start. */
    protected static void openDatabase() {
        new com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask(app()).execute();
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Pauses and resumes a started activity, as Android does on coming back to it. */
    protected static void resume(Activity activity) {
        controllers.get(activity).pause().resume();
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("an activity was started", next);
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static AlertDialog lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        org.junit.Assert.assertNotNull("a dialog is shown", dialog);
        return (AlertDialog) dialog;
    }

    protected static String lastDialogMessage() {
        return ((TextView) lastDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void answer(int which) {
        lastDialog().getButton(which).performClick();
        idle();
    }

    protected static void answerYes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Answers the permission screen as a user who allows everything: OK on its dialog, then
     * Dexter's system request granted. Returns the screen, finished with its result.
     */
    protected static GetPermissionsBaseActivity allowPermissions(Activity splash) {
        GetPermissionsBaseActivity permissions = startNext(splash, GetPermissionsBaseActivity.class);
        answerYes();
        DexterActivity dexter = startNext(permissions, DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(dexter).getNextStartedActivity(); // the system's permission request
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
        return permissions;
    }

    /** Today plus the given number of days, as dd/MM/yyyy. */
    protected static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return DateUtil.genDateString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The first day from today plus offset that is (or is not) a Sunday. */
    protected static int offsetOf(int offset, boolean sunday) {
        while (DateUtil.isSunday(day(offset)) != sunday) {
            offset++;
        }
        return offset;
    }

    /** Answers the date picker that is showing with the given date. */
    protected static void pickDate(String date) {
        int[] ymd = DateUtil.getDateStringArray(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(ymd[0], ymd[1], ymd[2]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Answers the CharFilterListActivity that the caller opened: narrows it by typing the entry,
     * taps the entry, and hands its result back to the caller.
     */
    protected static void pickFromList(Activity caller, String entry) {
        CharFilterListActivity picker = startNext(caller, CharFilterListActivity.class);
        type(picker, R.id.filterEditText, entry);
        ListView list = picker.findViewById(R.id.contentListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        org.junit.Assert.assertTrue("the entry was offered and picked", picker.isFinishing());
        returnResult(caller, picker);
    }

    /** Hands a finished activity's result back to the one that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** The case form in add mode, as the main screen's Add New opens it. */
    protected static CaseDetailsEditActivity newCaseForm() {
        Intent intent = new Intent(app(), CaseDetailsEditActivity.class)
                .putExtra("flag", "add").putExtra("selecteddate", day(0));
        return start(CaseDetailsEditActivity.class, intent);
    }

    /** A row of the list as its adapter draws it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Stores an open case adjourned to the date, as the case form saves one. */
    protected static int saveCase(String party, String adjournDate) {
        CaseData data = new CaseData();
        data.setStateName("Andhra Pradesh");
        data.setDistrictName("Krishna");
        data.setCourtName("I Addl. District Court, Vijayawada");
        data.setCaseType("OS");
        data.setCaseNo("45");
        data.setCaseYear("2026");
        data.setOnbehalf("Petitioner");
        data.setPartyName(party);
        data.setRespdantName("State");
        data.setUnderSection("420");
        data.setContactNo("9876543210");
        data.setFilingDate("");
        data.setStepNote("");
        data.setAdjurnDate(adjournDate);
        data.setCreatedDate(adjournDate);
        AbstractActivity.dbHelper.insertOrUpdateCaseDetails(data, false);
        return AbstractActivity.dbHelper.getLatestIndex();
    }
}
