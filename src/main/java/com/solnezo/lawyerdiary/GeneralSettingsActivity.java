/*
 * Keeps two display choices in step with the shared settings bean: each checkbox starts from the
 * saved value and, when toggled, writes the choice into the bean and saves the whole bean at once.
 */
package com.solnezo.lawyerdiary;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Display settings: whether the seeded default courts join the court lists and pickers, and
 * whether the case screens show the case title.
 */
public class GeneralSettingsActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);

        // The saved state is applied before the listener is attached, so loading the screen does
        // not trigger a save.
        CheckBox cbShowDefCourts = (CheckBox) findViewById(R.id.cbShowDefCourts);
        cbShowDefCourts.setChecked(getSettingsBean().isShowDefCourts());
        cbShowDefCourts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle saves the whole bean immediately, so leaving the screen needs no
                // separate save step.
                getSettingsBean().setShowDefCourts(isChecked);
                saveResponse2XML(getSettingsBean());
            }
        });

        CheckBox cbShowCaseTitle = (CheckBox) findViewById(R.id.cbShowCaseTitle);
        cbShowCaseTitle.setChecked(getSettingsBean().isShowCaseTitle());
        cbShowCaseTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSettingsBean().setShowCaseTitle(isChecked);
                saveResponse2XML(getSettingsBean());
            }
        });
    }
}
