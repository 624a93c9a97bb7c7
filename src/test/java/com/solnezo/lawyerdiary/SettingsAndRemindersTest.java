/*
 * Covers the settings screens, data export, the daily reminder alarm and notification, the boot
 * receiver and the info and tips screens. Settings are held in the static AbstractActivity
 * settings bean and written to Settings.xml; restart() drops the static copies so the next read
 * comes from the file, which is how the tests show a value survived. The reminder path runs from
 * the alarm to StartRemindAdjurnCaseReceiver, which starts RemindAdjurnCasesService, which posts a
 * notification for tomorrow's cases and records the reminder date and time. Alarms and
 * notifications are read back from Robolectric's shadow alarm and notification managers.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.solnezo.lawyerdiary.receiver.BootCompletedReceiver;
import com.solnezo.lawyerdiary.receiver.StartRemindAdjurnCaseReceiver;
import com.solnezo.lawyerdiary.service.RemindAdjurnCasesService;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.FileUtil;
import com.solnezo.lawyerdiary.widget.RadioButtonOnOff;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRemindersTest extends AppTestBase {

    @Before
    public void database() {
        openDatabase();
    }

    /** The app restarts: the settings in memory are gone and are read again from Settings.xml. */
    private static void restart() throws Exception {
        Field settings = AbstractActivity.class.getDeclaredField("settingsBean");
        settings.setAccessible(true);
        // Clears the private static settings bean through reflection, since it has no setter.
        settings.set(null, null);
        // The cached alarm manager and reminder intent are dropped as well, as a fresh process
        // would have neither.
        AbstractActivity.alarmManager = null;
        AbstractActivity.pendingBroadCastIntentForReminders = null;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void settingsLeadToGeneralAndReminderSettingsAndExportTheData() throws Exception {
        saveCase("Ravi", day(0));
        SplashScreen splash = start(SplashScreen.class);
        MainActivity main = startNext(splash, MainActivity.class);
        assertTrue(shown(main, R.id.userNotes));
        click(main, R.id.btnSettings);
        SettingsActivity settings = startNext(main, SettingsActivity.class);
        click(settings, R.id.btnGeneralSettings);
        startNext(settings, GeneralSettingsActivity.class);
        click(settings, R.id.btnReminderSettings);
        startNext(settings, ReminderSettingsActivity.class);

        // Deleted first so that the export visibly writes the file again.
        File export = new File(FileUtil.genFilePath("/", false), "data.db");
        assertTrue(export.delete());
        click(settings, R.id.btnExportData);
        assertTrue(export.length() > 0);
        // The confirmation message names the LawyerDiary folder the export went to.
        assertTrue(lastDialogMessage().contains("LawyerDiary"));
        restart();
        // The export date was written to the settings file, so the main screen then hides the
        // export note.
        assertEquals(DateUtil.getCurrentDate(), AbstractActivity.getSettingsBean().getLastExportedDate());
        main = start(MainActivity.class);
        assertFalse(shown(main, R.id.userNotes));
    }

    @Test
    public void generalSettingsSurviveARestart() throws Exception {
        GeneralSettingsActivity general = start(GeneralSettingsActivity.class);
        CheckBox defaultCourts = general.findViewById(R.id.cbShowDefCourts);
        CheckBox caseTitle = general.findViewById(R.id.cbShowCaseTitle);
        // Defaults: default courts hidden and the case title shown; each click below flips one.
        assertFalse(defaultCourts.isChecked());
        assertTrue(caseTitle.isChecked());
        defaultCourts.performClick();
        caseTitle.performClick();
        restart();
        assertTrue(AbstractActivity.getSettingsBean().isShowDefCourts());
        assertFalse(AbstractActivity.getSettingsBean().isShowCaseTitle());

        CourtNamesListActivity courts = start(CourtNamesListActivity.class);
        // With default courts on and no court added in this test, the court list holds 48 entries.
        assertEquals(48, ((android.widget.ListView) courts.findViewById(R.id.courtList)).getCount());
        CaseDetailsEditActivity form = newCaseForm();
        // With the case title off, its row on the case form is gone.
        assertEquals(View.GONE, form.findViewById(R.id.trCaseTitle).getVisibility());
        click(form, R.id.ibCourts);
        startNext(form, com.solnezo.lawyerdiary.widget.CharFilterListActivity.class);
    }

    @Test
    public void reminderSettingsSetAndCancelTheDailyAlarm() throws Exception {
        ReminderSettingsActivity reminder = start(ReminderSettingsActivity.class);
        RadioButtonOnOff onOff = reminder.findViewById(R.id.switchReminders);
        // Reminders start off, with the time controls hidden until the switch is turned on.
        assertFalse(onOff.isRightChecked());
        assertEquals(View.GONE, reminder.findViewById(R.id.tlRemindAdj).getVisibility());
        onOff.setRightChecked(true);
        assertTrue(shown(reminder, R.id.tlRemindAdj));
        TimePicker time = reminder.findViewById(R.id.timePicker);
        time.setCurrentHour(7);
        time.setCurrentMinute(5);
        click(reminder, R.id.btnSave);
        // The confirmation gives the picked 7:05 as "07:05 AM".
        assertEquals("You will get the reminder at 07:05 AM every day.", lastDialogMessage());
        answerYes();
        assertTrue(reminder.isFinishing());

        restart();
        // The time is stored as unpadded hour and minute, "7:5".
        assertEquals("7:5", AbstractActivity.getSettingsBean().getReminderTime());
        start(MainActivity.class);
        // Starting the main screen after a restart sets a daily repeating alarm aimed at
        // StartRemindAdjurnCaseReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(StartRemindAdjurnCaseReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        reminder = start(ReminderSettingsActivity.class);
        onOff = reminder.findViewById(R.id.switchReminders);
        assertTrue(onOff.isRightChecked());
        assertEquals(5, (int) ((TimePicker) reminder.findViewById(R.id.timePicker)).getCurrentMinute());
        time = reminder.findViewById(R.id.timePicker);
        time.setCurrentHour(21);
        time.setCurrentMinute(45);
        click(reminder, R.id.btnSave);
        // Answering No to the confirmation discards 21:45, so the alarm stays at 7 and the stored
        // time stays "7:5".
        answer(DialogInterface.BUTTON_NEGATIVE);
        start(MainActivity.class);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarms().getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals("7:5", AbstractActivity.getSettingsBean().getReminderTime());
        // Turning the switch off and saving cancels the daily alarm.
        onOff.setRightChecked(false);
        click(reminder, R.id.btnSave);
        assertEquals(reminder.getString(R.string.reminder_turne_off), lastDialogMessage());
        answerYes();
        start(MainActivity.class);
        assertNull(alarms().getNextScheduledAlarm());
    }

    private static void remindersOn() {
        // The true flag is passed where the folder must exist first.
        FileUtil.genFilePath("/", true); // the app ran before: its LawyerDiary folder exists
        AbstractActivity.getSettingsBean().setIsReminderOn(true);
        AbstractActivity.getSettingsBean().setReminderTime("19:30");
    }

    private static void dailyReminderFires() {
        // Calls the receiver directly in place of the alarm, then runs the service it started by
        // hand, since Robolectric does not run a started service itself.
        new StartRemindAdjurnCaseReceiver().onReceive(app(), new Intent());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(RemindAdjurnCasesService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RemindAdjurnCasesService.class, service).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void dailyReminderNotifiesOfTomorrowsCasesOncePerDay() {
        saveCase("Ravi", day(1));
        dailyReminderFires();
        // With reminders off, the service posts nothing.
        assertEquals(0, shadowOf(notifications()).size());

        remindersOn();
        dailyReminderFires();
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SendReminderActivity.class.getName(), opens.getComponent().getClassName());
        // The notification opens the send-reminder screen for tomorrow's date.
        assertEquals(day(1), opens.getStringExtra("selecteddate"));
        assertEquals(day(0), AbstractActivity.getSettingsBean().getLastReminderDate());
        // The stored "19:30" is recorded as "07:30 PM".
        assertEquals("07:30 PM", AbstractActivity.getSettingsBean().getLastReminderTime());

        notifications().cancelAll();
        // Firing a second time on the same day posts nothing, since today is already the last
        // reminder date.
        dailyReminderFires();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void dailyReminderWithNoCasesTomorrowPostsNothing() {
        saveCase("Ravi", day(2));
        remindersOn();
        dailyReminderFires();
        // A case two days ahead is not tomorrow's, so nothing is posted.
        assertEquals(0, shadowOf(notifications()).size());
        // The last reminder date stays unset when nothing is posted.
        assertNull(AbstractActivity.getSettingsBean().getLastReminderDate());
    }

    @Test
    public void bootSetsTheAlarmAgainOnlyWhenRemindersAreOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootCompletedReceiver().onReceive(app(), boot);
        // With reminders off, boot sets no alarm.
        assertNull(alarms().getNextScheduledAlarm());
        remindersOn();
        new BootCompletedReceiver().onReceive(app(), boot);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // With reminders on, boot sets the alarm at the stored 19:30 local time.
        assertEquals(19, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(java.util.Calendar.MINUTE));
    }

    @Test
    public void infoAndTipsScreens() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.infoIcon);
        LdInfoActivity info = startNext(main, LdInfoActivity.class);
        assertEquals("Version 1.0", text(info, R.id.tvVersion));
        click(info, R.id.tvLicences);
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        WebView page = (WebView) shadowOf(licences).getView();
        // The licences dialog shows a WebView loading the bundled licences page.
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(page).getLastLoadedUrl());

        click(main, R.id.tips);
        info = startNext(main, LdInfoActivity.class);
        assertEquals(main.getString(R.string.highlight_tip1), text(info, R.id.tipsTxt1));

        // The "apptips" extra chooses which set of tips the info screen shows; "caselistscr" gives
        // the case-list tips.
        Intent caseListTips = new Intent(app(), LdInfoActivity.class).putExtra("apptips", "caselistscr");
        info = start(LdInfoActivity.class, caseListTips);
        assertEquals(info.getString(R.string.caselist_tip3), text(info, R.id.tipsTxt3));
        assertEquals(info.getString(R.string.caselist_tip4), text(info, R.id.tipsTxt4));
        click(info, R.id.close);
        assertTrue(info.isFinishing());
    }
}
