/*
 * Lets the user turn the reminder on or off and pick its time, working on the settings bean from
 * getSettingsBean. Save writes the choice into the bean, cancels any alarm held in the inherited
 * alarm fields when the reminder stays on, and asks for confirmation. Yes persists the bean and
 * closes the screen, while No drops the cached bean so the stored values win. onResume puts the
 * stored time back into the picker.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TimePicker;

import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.widget.RadioButtonOnOff;

public class ReminderSettingsActivity extends AbstractActivity {

    private RadioButtonOnOff switchReminders;
    private TableLayout tlRemindAdj;
    private Button btnSave;
    private Button btnCancel;
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_settings);
        switchReminders = (RadioButtonOnOff) findViewById(R.id.switchReminders);
        tlRemindAdj = (TableLayout) findViewById(R.id.tlRemindAdj);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        switchReminders.setOnRightCheckView(tlRemindAdj, true);
        // The switch starts from the stored on/off flag, so reopening the screen shows the saved
        // state.
        switchReminders.setRightChecked(getSettingsBean().isReminderOn());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String timeStr = "";
                // set reminder to on and time
                if (switchReminders.isRightChecked()) {
                    getSettingsBean().setIsReminderOn(true);
                    // getCurrentHour gives the 24-hour value and neither part is zero-padded, so
                    // 9:05 pm is stored as "21:5"; onResume splits this back on the colon into 21
                    // and 5.
                    timeStr = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
                    getSettingsBean().setReminderTime(timeStr);
                    Log.d("ReminderSettingsActivity", "Time --> " + timeStr);

                    // Cancels the alarm already scheduled through these inherited fields and
                    // clears both, so nothing still points at the alarm set for the old time.
                    if (alarmManager != null && pendingBroadCastIntentForReminders != null) {
                        alarmManager.cancel(pendingBroadCastIntentForReminders);
                    }
                    pendingBroadCastIntentForReminders = null;
                    alarmManager = null;
                } else {
                    // set reminder to off
                    getSettingsBean().setIsReminderOn(false);
                    getSettingsBean().setReminderTime("");
                }
                // The bean already holds the new values here; saveResponse2XML only runs from the
                // dialog's Yes button, and No reads the saved settings back.
                if (getSettingsBean().isReminderOn()) {
                    // isReminderOn can only be true here through the branch above, which always
                    // sets timeStr, so the conversion never gets the empty string.
                    timeStr = DateUtil.convertHHmmTohhmma(timeStr);
                    showOkCancelModelDialog(String.format(getString(R.string.you_get_reminder_at), timeStr));
                } else {
                    showOkCancelModelDialog(getString(R.string.reminder_turne_off));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an enabled reminder with a stored time is restored; otherwise the picker keeps what
        // it shows. The stored value must be "H:M", for example "21:5" gives hour 21 and minute 5.
        if (getSettingsBean().isReminderOn() && AppUtils.isNotNull(getSettingsBean().getReminderTime())) {
            String timeStr[] = getSettingsBean().getReminderTime().split(":");
            int hrs = Integer.parseInt(timeStr[0]);
            int mins = Integer.parseInt(timeStr[1]);

            timePicker.setCurrentHour(hrs);
            timePicker.setCurrentMinute(mins);
        }
    }

    @Override
    public void showOkCancelModelDialog(String msg) {
        // The dialog is skipped once the activity is finishing, since it could not be attached to
        // a closing window.
        if (!isFinishing()) {
            new AlertDialog.Builder(ReminderSettingsActivity.this)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Saving happens only here, after confirmation, and before finish so
                            // the bean is written when the screen closes.
                            saveResponse2XML(getSettingsBean());
                            finish();
                        }
                    }).setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // getSettingsBean reads the saved file again, so the next screen to
                            // resume re-arms the saved reminder.
                            settingsBean = null;
                        }
                    }).create().show();
        }
    }

}
