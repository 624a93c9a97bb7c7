package com.solnezo.lawyerdiary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.FileUtil;

/**
 * Settings menu of the main screen: General Settings, Reminder Settings and Export Data.
 */
public class SettingsActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.btnGeneralSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, GeneralSettingsActivity.class));
            }
        });

        findViewById(R.id.btnReminderSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ReminderSettingsActivity.class));
            }
        });

        // Export copies the database into the LawyerDiary folder and records the date, which the
        // main screen's export note reads.
        findViewById(R.id.btnExportData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupDBAndDeleteOlderFiles();
                getSettingsBean().setLastExportedDate(DateUtil.getCurrentDate());
                saveResponse2XML(getSettingsBean());
                showModelDialog("Data exported to " + FileUtil.genFilePath("/", false));
            }
        });
    }
}
