/*
 * Re-arms the daily reminder alarm after the device boots, when reminders are on and a reminder
 * time is stored in the shared settings. It builds or reuses a broadcast PendingIntent aimed at
 * StartRemindAdjurnCaseReceiver. It then works out the next occurrence of the HH:mm reminder time
 * and schedules a repeating RTC_WAKEUP alarm with a one-day interval. The PendingIntent and the
 * AlarmManager live in static fields on AbstractActivity, and a non-null alarmManager is taken to
 * mean an alarm is already set, so scheduling is skipped.
 */
package com.solnezo.lawyerdiary.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solnezo.lawyerdiary.AbstractActivity;
import com.solnezo.lawyerdiary.utils.AppUtils;

import java.util.Calendar;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The settings are checked before the action, so with reminders off nothing is scheduled
        // for any broadcast and only the off message is logged.
        if(AbstractActivity.getSettingsBean().isReminderOn()
                && AppUtils.isNotNull(AbstractActivity.getSettingsBean().getReminderTime())){

            // Only the boot action schedules an alarm; any other action passes through without
            // effect.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                Log.d("RemindAdjurnCasesService", "BootCompletedReceiver--> Called starting periodic reminder");
                // An existing PendingIntent is reused, so the alarm keeps firing the same
                // broadcast target.
                if (AbstractActivity.pendingBroadCastIntentForReminders == null) {
                    AbstractActivity.pendingBroadCastIntentForReminders = PendingIntent.getBroadcast(context, 0,
                            new Intent(context, StartRemindAdjurnCaseReceiver.class), 0);
                }

                if (AbstractActivity.alarmManager == null) {
                    String reminderTime = AbstractActivity.getSettingsBean().getReminderTime(); //HH:mm
                    // Expects exactly HH:mm, so 20:30 gives hourOfDay 20 and minutes 30.
                    String[] timeParts = reminderTime.split(":");
                    int hourOfDay = Integer.parseInt(timeParts[0]);
                    int minutes = Integer.parseInt(timeParts[1]);

                    Calendar calendar =  Calendar.getInstance();
                    Calendar curCalendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minutes);
                    calendar.set(Calendar.SECOND, 0);

                    // If today's reminder time has already passed, the first trigger moves to
                    // tomorrow. At 21:00 with a time of 20:30 the first alarm is tomorrow at
                    // 20:30, while at 19:00 it is today at 20:30.
                    if (curCalendar.after(calendar)) {
                        Log.d("onResume", "Added a day");
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    AbstractActivity.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // After the first trigger the alarm repeats every day and wakes the device.
                    AbstractActivity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, AbstractActivity.pendingBroadCastIntentForReminders);

                    Log.d("onResume", "Alarms set for everyday " + reminderTime + ".");
                }
            }
        }else{
            Log.d("RemindAdjurnCasesService", "BootCompletedReceiver--> Called, but reminder turned off..");

        }
    }
}
