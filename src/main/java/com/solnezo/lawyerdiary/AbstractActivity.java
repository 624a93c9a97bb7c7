/*
 * Base screen for the app's activities: on creation it resolves the settings XML, print PDF and
 * dated database backup paths into static fields and loads the settings bean, and on resume it
 * picks the database directory, records it in settings, and arms or cancels a daily repeating
 * reminder alarm. Settings are written and read with XStream, and reading allows only a listed set
 * of types. Subclasses also get the backup sequence, dialogs, keyboard hiding, dialing and PDF
 * viewing. All path and settings fields are static and shared by every subclass instance;
 * databaseExist and the backup methods rely on DB_PATH from onResume and on the backup path from
 * onCreate.
 */
package com.solnezo.lawyerdiary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.lawyerdiary.beans.SettingsBean;
import com.solnezo.lawyerdiary.beans.responses.AbstractResponse;
import com.solnezo.lawyerdiary.receiver.StartRemindAdjurnCaseReceiver;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DBHelperCipher;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.FileUtil;
import com.solnezo.lawyerdiary.utils.LdApp;
import com.solnezo.lawyerdiary.widget.CharFilterListActivity;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public abstract class AbstractActivity extends Activity {
    protected final static int ID_STANDARD_DIALOG = 6001;
    // Backup Latest
    public static String latestDBPathFileName;
    /**
     * Dated backup target, built once in onCreate from the date at that moment and then kept for
     * the life of the process.
     */
    public static String dbBackupPathFileName;
    /**
     * A non-null alarmManager also marks that the daily reminder is already scheduled; onResume
     * schedules only while it is null and clears both fields when reminders are turned off.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent pendingBroadCastIntentForReminders;
    public static String installedAppVersionName;
    private static String settingsFilename;
    public static String printPdfFilename;
    /**
     * Refreshed from AppUtils.getLostStatus on every resume; while set, an external-storage setup
     * uses the app file folder for the database.
     */
    public static boolean isAppLostData;
    /**
     * Stays true until the first onResume reads the storage choice from settings.
     */
    public static boolean isUseInternal = true;
    /**
     * Database directory ending in a separator so DB_NAME can be appended directly; assigned only
     * in onResume.
     */
    private static String DB_PATH;
    /**
     * File name appended to DB_PATH for existence checks and copies, while getDatabasePath calls
     * use DBHelperCipher.DB_NAME instead.
     */
    private static String DB_NAME = "data.db";
    /**
     * Shared across screens; subclasses start ProcessDBCipherInitTask when it is still null.
     */
    public static DBHelperCipher dbHelper;
    /**
     * Cached settings; read through getSettingsBean, which also loads it or creates it on demand.
     */
    protected static SettingsBean settingsBean;
    /**
     * Created lazily by getLoadingDialog, one per activity instance.
     */
    protected ProgressDialog loadingDialog;
    public boolean isScreenLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtil.genFilePath("/", true);
        // Cached in statics, so only the first activity created in the process computes these
        // names.
        if (settingsFilename == null)
            settingsFilename = FileUtil.genFilename("/", "Settings", FileUtil.XML, false).getAbsolutePath();
        if (printPdfFilename == null)
            printPdfFilename = FileUtil.genFilename("/", "LawyerDiary-Cases-Print", FileUtil.PDF, false).getAbsolutePath();
        // readResponseFromXML returns null on any failure, so the bean can still be null here;
        // getSettingsBean on the next line falls back to a fresh default bean.
        if (AbstractActivity.settingsBean == null)
            AbstractActivity.settingsBean = (SettingsBean) AbstractActivity.readResponseFromXML(SettingsBean.class, null);
        // With no recorded exit date, today's date is stored and saved at once.
        if (getSettingsBean().getLastExitDate() == null) {
            getSettingsBean().setLastExitDate(DateUtil.getCurrentDate());
            saveResponse2XML(getSettingsBean());
        }
        // The name is the data prefix plus the current date after replaceFilename; if the file
        // from the first genFilename call does not exist, genFilename is called again with its
        // flag set to true and that result is used.
        if (dbBackupPathFileName == null) {
            File file = FileUtil.genFilename(FileUtil.BACK_UP_DIRECTORY, FileUtil.DATA_ + FileUtil.replaceFilename(DateUtil.getCurrentDate()), FileUtil.DB, false);
            if (!file.exists()) {
                file = FileUtil.genFilename(FileUtil.BACK_UP_DIRECTORY, FileUtil.DATA_ + FileUtil.replaceFilename(DateUtil.getCurrentDate()), FileUtil.DB, true);
            }
            dbBackupPathFileName = file.getAbsolutePath();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a changed storage choice takes effect when the user returns to
        // any screen.
        isUseInternal = getSettingsBean().isInternal();
        isAppLostData = AppUtils.getLostStatus(this);
        installedAppVersionName = AppUtils.getInstalledAppVersion(this);
        // For external storage only: when the recorded version differs from the running one, the
        // new version is written together with the current lost flag, so the flag itself is never
        // changed here.
        if (!isUseInternal) {
            if (!isAppLostData) {
                if (!AppUtils.isStringEquals(installedAppVersionName, getAppVersion())) {
                    AppUtils.putVersionAndLostStatus(this, false, getAppVersion());
                }
            } else {
                if (!AppUtils.isStringEquals(installedAppVersionName, getAppVersion())) {
                    AppUtils.putVersionAndLostStatus(this, true, getAppVersion());
                }
            }
        }
        // Keeps the directory part with its trailing slash, e.g. "/a/databases/x.db" becomes
        // "/a/databases/".
        if (isUseInternal) {
            DB_PATH = getDatabasePath(DBHelperCipher.DB_NAME).getPath();
            DB_PATH = DB_PATH.substring(0, DB_PATH.lastIndexOf("/") + 1);
        } else {
            // External storage uses the app file folder when data was lost or the SDK is at or
            // below KitKat (API 19); otherwise it also uses the platform database directory.
            if (isAppLostData) {
                DB_PATH = FileUtil.genFilePath("/", true);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                DB_PATH = FileUtil.genFilePath("/", true);
            } else {
                DB_PATH = getDatabasePath(DBHelperCipher.DB_NAME).getPath();
                DB_PATH = DB_PATH.substring(0, DB_PATH.lastIndexOf("/") + 1);
            }
        }
        // Saves only when the directory changed, so resumes do not rewrite the XML each time.
        if (!AppUtils.isStringEquals(DB_PATH, getSettingsBean().getDbPath())) {
            getSettingsBean().setDbPath(DB_PATH);
            saveResponse2XML(getSettingsBean());
            Log.d("AbstractActivity", "DB_PATH " + DB_PATH);
        }
        // Paired with LdApp.activityPaused in onPause.
        LdApp.activityResumed();
        if (AbstractActivity.getSettingsBean().isReminderOn() && AppUtils.isNotNull(AbstractActivity.getSettingsBean().getReminderTime())) {
            // Request code 0 and flags 0; the intent targets StartRemindAdjurnCaseReceiver.
            if (pendingBroadCastIntentForReminders == null)
                pendingBroadCastIntentForReminders = PendingIntent.getBroadcast(this, 0, new Intent(AbstractActivity.this, StartRemindAdjurnCaseReceiver.class), 0);
            // Once an alarm is set, later resumes leave it as it is while alarmManager stays
            // non-null.
            if (alarmManager == null) {
                String time = AbstractActivity.getSettingsBean().getReminderTime();
                // The reminder time is split as "HH:mm", e.g. "09:30" gives hour 9 and minute 30.
                String[] splittedTime = time.split(":");
                int hour = Integer.parseInt(splittedTime[0]);
                int minute = Integer.parseInt(splittedTime[1]);
                Calendar calendar = Calendar.getInstance();
                Calendar nowCalendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                // If that time has already passed today (e.g. it is 10:00 for a 09:30 reminder),
                // the first trigger moves to 09:30 tomorrow.
                if (nowCalendar.after(calendar)) {
                    Log.d("onResume", "Added a day");
                    calendar.add(Calendar.DATE, 1);
                }
                alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
                // RTC_WAKEUP uses wall-clock time and wakes the device; the alarm then repeats
                // every INTERVAL_DAY.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingBroadCastIntentForReminders);
                Log.d("onResume", "Alarms set for everyday " + time + ".");
            }
        } else {
            if (alarmManager != null) {
                // Both statics are cleared so that turning reminders back on schedules a new
                // alarm.
                alarmManager.cancel(pendingBroadCastIntentForReminders);
                pendingBroadCastIntentForReminders = null;
                alarmManager = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LdApp.activityPaused();
    }

    /**
     * Usable from static code before any onCreate because it resolves the filename itself; it
     * never returns null, and a default bean created when the file is missing or unreadable is
     * cached but not saved.
     */
    public static SettingsBean getSettingsBean() {
        if (settingsFilename == null)
            settingsFilename = FileUtil.genFilename("/", "Settings", FileUtil.XML, false).getAbsolutePath();
        if (AbstractActivity.settingsBean == null)
            AbstractActivity.settingsBean = (SettingsBean) AbstractActivity.readResponseFromXML(SettingsBean.class, null);
        if (AbstractActivity.settingsBean == null)
            AbstractActivity.settingsBean = new SettingsBean();
        return AbstractActivity.settingsBean;
    }

    /**
     * Adds a UTF-8 XML declaration to the annotated XStream output; only a SettingsBean has a
     * target file, and for any other response type filename stays null and nothing is written.
     */
    public static void saveResponse2XML(AbstractResponse response) {
        XStream xstream = new XStream(new DomDriver());
        xstream.autodetectAnnotations(true);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xstream.toXML(response);
        String filename = null;
        if (response instanceof SettingsBean)
            filename = AbstractActivity.settingsFilename;
        if (filename != null) {
            FileUtil.writeFileSdcard(filename, xml);
        }
    }

    /**
     * Starts by denying every type, then allows null, primitives, arrays, the requested class,
     * String, Date, any Collection or Map, and every type under the beans package; the filename
     * argument is replaced for SettingsBean.
     */
    protected static Object readResponseFromXML(Class<?> clazz, String filename) {
        try {
            XStream xstream = new XStream(new DomDriver());
            xstream.processAnnotations(clazz);
            xstream.addPermission(NoTypePermission.NONE);
            xstream.addPermission(NullPermission.NULL);
            xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xstream.addPermission(ArrayTypePermission.ARRAYS);
            xstream.allowTypes(new Class[]{clazz, String.class, Date.class});
            xstream.allowTypeHierarchy(Collection.class);
            xstream.allowTypeHierarchy(Map.class);
            xstream.allowTypesByWildcard(new String[]{"com.solnezo.lawyerdiary.beans.**"});
            if (filename == null)
                filename = "";
            if (clazz == SettingsBean.class)
                filename = AbstractActivity.settingsFilename;
            // try-with-resources closes the stream; a missing file, a parse error or a rejected
            // type all end in the outer catch, which returns null.
            try (FileInputStream in = new FileInputStream(filename)) {
                return xstream.fromXML(in);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public boolean databaseExist() {
        // Checks the file under the directory chosen in the last onResume.
        File f = new File(DB_PATH + DB_NAME);
        return f.exists();
    }

    protected void backupDBAndDeleteOlderFiles() {
        // In order: the latest copy when its condition allows, then the dated copy, then
        // FileUtil.deleteOlderFiles on the backup directory; nothing happens when no database file
        // exists.
        if (databaseExist()) {
            createLatestDBFileBackupInLDFolder();
            FileUtil.copyFile(DB_PATH + DB_NAME, dbBackupPathFileName);
            Log.d("AbstractActivity", "backup from--> " + DB_PATH + DB_NAME + ", to--> " + dbBackupPathFileName);
            String filePath = FileUtil.genFilePath(FileUtil.BACK_UP_DIRECTORY, false);
            Log.d("AbstractActivity", "backup  filePath--> " + filePath);
            FileUtil.deleteOlderFiles(filePath);
        }
    }

    private void createLatestDBFileBackupInLDFolder() {
        // Runs for internal storage or for SDK above KitKat, and stores the copy date in settings
        // after copying.
        if (isUseInternal || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getLatestDBFile();
            FileUtil.copyFile(DB_PATH + DB_NAME, latestDBPathFileName);
            Log.d("AbstractActivity", "backup from--> " + DB_PATH + DB_NAME + ", to--> " + latestDBPathFileName);
            getSettingsBean().setLatestDbFileDate(DateUtil.getCurrentDateyyyyMMddFormat());
            saveResponse2XML(getSettingsBean());
        }
    }

    private void getLatestDBFile() {
        // Resolves the latest-copy path once per process with the same two-step genFilename lookup
        // used for the dated backup.
        if (latestDBPathFileName == null) {
            String filename = FileUtil.LATEST_DATA_;
            String ext = FileUtil.DB;
            File file = FileUtil.genFilename("/", filename, ext, false);
            if (!file.exists()) {
                file = FileUtil.genFilename("/", filename, ext, true);
            }
            latestDBPathFileName = file.getAbsolutePath();
        }
    }

    protected void copyDBFileToAppInternalMemory() {
        // Copies the database from the app file folder to the platform database path, then records
        // the current version with the lost flag cleared.
        String filePath = FileUtil.genFilePath("/", true);
        String newLocation = getDatabasePath(DBHelperCipher.DB_NAME).getPath();
        FileUtil.copyFile(filePath + DB_NAME, newLocation);
        AppUtils.putVersionAndLostStatus(this, false, getAppVersion());
        Log.d("AbstractActivity", "copyDBFileToAppInternalMemory from--> " + filePath + DB_NAME + ", to--> " + newLocation);
    }

    protected String getAppVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Returns an empty string when the package lookup fails, which onResume then compares
        // against the stored version.
        return info == null ? "" : info.versionName;
    }

    public ProgressDialog getLoadingDialog() {
        if (this.loadingDialog == null) {
            // Spinner style and not cancelable, so it stays until code dismisses it.
            this.loadingDialog = new ProgressDialog(this);
            this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.loadingDialog.setMessage(getString(R.string.loading));
            this.loadingDialog.setCancelable(false);
        }
        return this.loadingDialog;
    }

    protected void startActivityForResultString(ArrayList<String> resultList, int resultCode, String searchQuery) {
        // A null or empty list shows the no-data dialog instead of opening the picker; the request
        // code is also passed as an extra alongside the search query.
        if (resultList != null && resultList.size() > 0) {
            Intent i = new Intent(AbstractActivity.this, CharFilterListActivity.class);
            i.putExtra(Constant.REQUESTCODE_RESULT_SEARCH_STRING, searchQuery);
            i.putExtra(Constant.REQUESTCODE_RESULT_STRING, resultList.toArray(new String[resultList.size()]));
            i.putExtra(Constant.REQUESTCODE, resultCode);
            startActivityForResult(i, resultCode);
        } else
            showModelDialog(getString(R.string.No_Data_available));
    }

    protected void startActivityForResultString(String[] resultList, int resultCode, boolean isReplaceHyphen) {
        // Same as the list overload, but passes the hyphen-replacement flag instead of a search
        // query.
        if (resultList != null && resultList.length > 0) {
            Intent i = new Intent(AbstractActivity.this, CharFilterListActivity.class);
            i.putExtra(Constant.REQUESTCODE_RESULT_STRING, resultList);
            i.putExtra(Constant.REQUESTCODE_IS_REPLACE_HYPHEN, isReplaceHyphen);
            i.putExtra(Constant.REQUESTCODE, resultCode);
            startActivityForResult(i, resultCode);
        } else
            showModelDialog(getString(R.string.No_Data_available));
    }

    public void showModelDialog(String text) {
        // Skipped while the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing()) {
            // Model Dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
            // Looked up after show(), when the dialog's content views exist, to center the
            // message.
            TextView messageview = (TextView) alertDialog.findViewById(android.R.id.message);
            messageview.setGravity(Gravity.CENTER);
        }
    }

    public void showModelDialogNoAlign(String text) {
        if (!isFinishing()) {
            // Model Dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
            // Same as showModelDialog but leaves the message with its default alignment.
            alertDialog.show();
        }
    }


    //For showing dialog with confirmation button
    public void showOkCancelModelDialog(String text) {
        // Both buttons only dismiss; no result is reported to the caller.
        if (!isFinishing()) {
            // Model Dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    protected void callContact(String contactNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + contactNumber));
        startActivity(intent);
    }

    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Toggles rather than hides outright; HIDE_NOT_ALWAYS limits which keyboards this
            // closes.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void dismissKeyboard(EditText editText) {
        InputMethodManager m_imKeybrd = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m_imKeybrd.isActive()) {
            // Uses the given field's window token, so it hides the keyboard for that window.
            m_imKeybrd.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void CancelNotification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        // Static, so any Context can clear all of this app's notifications.
        mNotificationManager.cancelAll();
    }

    protected void displayPDFPrintFile(String path) {
        if (FileUtil.isFileExists(path)) {
            try {
                File file = new File(path);
                // The authority is the package name plus ".provider", and the read grant lets the
                // viewer open the content URI; a missing viewer or a missing file each show a
                // toast.
                Uri uri = FileProvider.getUriForFile(AbstractActivity.this,
                        AbstractActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(AbstractActivity.this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "File not exists.", Toast.LENGTH_LONG).show();
        }
    }

    // Hides the soft keyboard when a touch ends outside the focused EditText; nothing is done
    // when the touch left no view with focus.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before dispatch, because the touch itself may move focus.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (view instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the view's parent frame, e.g. a view at screen
            // x 100 with left 20 and a touch at raw x 50 gives 50 + 20 - 100 = -30, which is left
            // of 20 and so outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];
            // Acts only when the finger lifts, so scrolls and presses still under way do not close
            // the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

}
