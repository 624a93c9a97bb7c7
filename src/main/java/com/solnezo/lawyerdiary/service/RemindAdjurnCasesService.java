/*
 * Checks on each start whether to remind about cases adjourned to tomorrow, and if so posts a
 * notification that opens SendReminderActivity for that date. onStartCommand compares today's date
 * and the converted reminder time with the last reminder date and time kept in the settings. If
 * either differs, it sets isNotify and obtains the database helper, running
 * ProcessDBCipherInitTask first when none is cached. checkAndShowReminders then queries tomorrow's
 * cases and, only when at least one exists, notifies and saves today's date and the time, so later
 * starts that day with an unchanged time do nothing.
 */
package com.solnezo.lawyerdiary.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solnezo.lawyerdiary.AbstractActivity;
import com.solnezo.lawyerdiary.R;
import com.solnezo.lawyerdiary.SendReminderActivity;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DBHelperCipher;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

public class RemindAdjurnCasesService extends Service {
    private static final String TAG = "RemindAdjurnService";
    /**
     * Shared across starts; once it is set, every later start recopies it from
     * AbstractActivity.dbHelper.
     */
    public static DBHelperCipher dbHelper;
    /**
     * Reminder time in the form returned by convertHHmmTohhmma, saved as the last reminder time
     * after a notification.
     */
    private String remindAt = "";
    /**
     * Reset on each start and read again in checkAndShowReminders, which may run later from the
     * async init task's callback.
     */
    private boolean isNotify = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isNotify = false;
        // With reminders off or no time set nothing runs, and the result is whatever the base
        // Service returns.
        if(!AbstractActivity.getSettingsBean().isReminderOn()
                || !AppUtils.isNotNull(AbstractActivity.getSettingsBean().getReminderTime())){
            return super.onStartCommand(intent, flags, startId);
        }
        //check with Last Reminder time and last Reminder date assigned in Settings, if any
        AbstractActivity.isAppLostData = AppUtils.getLostStatus(this);
        remindAt = DateUtil.convertHHmmTohhmma(AbstractActivity.getSettingsBean().getReminderTime());
        // A new day always triggers a check. On the same day it runs again only if the reminder
        // time changed since the last notification, for example from 20:00 to 21:00 in their
        // converted form.
        if(!DateUtil.getCurrentDate().equals(AbstractActivity.getSettingsBean().getLastReminderDate())){
            Log.d(TAG, "remindAt--> "+ remindAt);
            isNotify = true;
            getDbHelper();
        }else if(!remindAt.equals(AbstractActivity.getSettingsBean().getLastReminderTime())){
            Log.d(TAG, "remindAt--> "+ remindAt);
            isNotify = true;
            getDbHelper();
        }else{
            isNotify = false;
            Log.d(TAG, "Already reminded At--> "+ remindAt);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * With no cached helper the cipher init task runs asynchronously and the check runs from
     * onPostExecute only on success, so a failed init shows no reminder for this start. Otherwise
     * the helper is recopied and the check runs synchronously.
     */
    private void getDbHelper() {
        if(dbHelper == null){
            //init crypt
            new ProcessDBCipherInitTask(this){
                @Override
                protected void onPostExecute(Boolean result) {
                    if(result){
                        // Copied after a successful init, so later starts take the synchronous
                        // branch.
                        RemindAdjurnCasesService.dbHelper = AbstractActivity.dbHelper;
                        checkAndShowReminders();
                    }
                }
            }.execute();
        }else{
            dbHelper = AbstractActivity.dbHelper;
            checkAndShowReminders();
        }
    }

    private void checkAndShowReminders() {
        if(isNotify){
            String selectedDate = DateUtil.getTomorrowDate();
            Log.d(TAG, "Tomorrow date--> "+ selectedDate);
            String curTimeHHmma = DateUtil.getCurrentTimehhmma();
            Log.d(TAG,"currentTime--> "+curTimeHHmma);

            // Queries with an empty word, tomorrow's date and the ADJURNDATE constant, and only a
            // non-empty result leads to a notification.
            if(dbHelper.queryCaseDataByWord("", selectedDate, Constant.ADJURNDATE, false).size() > 0){
                Log.d(TAG,"currentTime--> "+curTimeHHmma+" --> ShowReminder");
                showNotification(selectedDate);
                // Date and time are recorded only after a notification, so a day with no cases
                // tomorrow is checked again on the next start; saveResponse2XML then writes the
                // updated settings.
                AbstractActivity.getSettingsBean().setLastReminderDate(DateUtil.getCurrentDate());
                AbstractActivity.getSettingsBean().setLastReminderTime(remindAt);
                AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
            }else{
                Log.d(TAG, "No Adjourn Cases tomorrow "+ selectedDate);
            }

        }
    }

    /**
     * Builds an auto-cancelling notification with expanded text, sound or vibration chosen by
     * ringer mode, and a tap action that opens SendReminderActivity for the date, plus a green LED
     * blink.
     */
    private void showNotification(String selectedDate){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("LawyerDiary - Reminder for Tomorrow Adjourn Cases")
                        .setTicker("LawyerDiary Reminder")
                        .setContentText(getString(R.string.send_reminder_msg))
                        .setAutoCancel(true).setOngoing(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("You have Adjourn cases tomorrow. You can Call or SMS to clients from Lawyer Diary App.");

        mBuilder.setStyle(bigTextStyle);

        Notification notification = mBuilder.getNotification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Defaults are applied to the builder before build, so they reach the final notification.
        setNotificationSound(mBuilder);

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(this, SendReminderActivity.class);
        // A new task is required because the activity is launched from a service context rather
        // than from an activity.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Passes the queried date so SendReminderActivity works on the same tomorrow date.
        notifyIntent.putExtra(Constant.SELECTED_DATE, selectedDate);
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(this, 1234568, notifyIntent,
                        PendingIntent.FLAG_ONE_SHOT);
        // Puts the PendingIntent into the notification builder
        mBuilder.setContentIntent(notifyPendingIntent);
        // Builds the notification
        Notification mNotification = mBuilder.build();
        // The LED colour and the 100 ms on/off timings take effect only together with
        // FLAG_SHOW_LIGHTS.
        mNotification.ledARGB = Color.GREEN;
        // Added to the flags the builder set, so a tap still dismisses the notification.
        mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        mNotification.ledOnMS = 100; // 100 ms on
        mNotification.ledOffMS = 100; // 100 ms off
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Nothing is posted when the service is unavailable, and a repeated id 1234568 replaces a
        // reminder that is still showing.
        if(mNotificationManager !=  null) {
            // Passes the notification to the NotificationManager
            mNotificationManager.notify(1234568, mNotification);
        }

    }

    /**
     * Silent and vibrate ringer modes get vibration only and normal mode gets the default sound;
     * with no AudioManager, no defaults are set.
     */
    private void setNotificationSound(NotificationCompat.Builder notiBuilder) {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (manager != null ) {
            if (manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                Log.i("LDApp", "Silent mode");
                notiBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else {
                Log.i("LDApp", "Normal mode");
                notiBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding returns null.
        return null;
    }
}
