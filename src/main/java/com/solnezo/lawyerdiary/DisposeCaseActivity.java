/*
 * Records the disposal of a case as a case-history entry made of a step note and a date, either as
 * a new entry or by editing an existing one. onResume first makes sure the shared dbHelper exists,
 * then loads the case and, in edit mode, fills the fields. The date field only accepts text
 * written by the picker or by loading, which DisableTextChange enforces with the isUserSelected
 * and isScreenLoading flags. Save validates the date, writes the history row, updates the case's
 * step and date columns, and closes the screen after a dialog.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.beans.CaseHistory;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;
import com.solnezo.lawyerdiary.utils.RequiredFieldTextWatcher;

import java.util.Calendar;

public class DisposeCaseActivity extends AbstractActivity {

    private EditText etStep,etDispdt;
    private Button btnSaveStep;

    // The picker opens on today until a date is in the field.
    private int year = Calendar.getInstance().get(Calendar.YEAR), monthOfYear = Calendar.getInstance().get(Calendar.MONTH),
            dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * The case row for caseIndex; its filing date is the lower bound for the chosen date.
     */
    private CaseData item;

    /**
     * Both indexes come from the launching Intent and default to -1; a history index of -1 means a
     * new entry.
     */
    private int caseHistoryIndex;
    private int caseIndex;
    private CaseHistory itemHistory;
    /**
     * isEditStepDispDt is true only when the edited row is the case's highest history index; only
     * then can its date change and the case details be updated.
     */
    private boolean isEditHistory,isEditStepDispDt;
    private DisableTextChange dtcDispDate;
    private RequiredFieldTextWatcher requiredFieldDisp;

    /**
     * isUserSelected is a one-shot pass that the date watcher consumes. isSelectedFromList stops
     * the next onResume from reloading stored values over a step just picked from the list.
     */
    private boolean isUserSelected = false, isSelectedFromList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_step);
        initViews();
        // Lets the next programmatic change of the date field pass the watcher.
        isScreenLoading = true;
        ((TextView) findViewById(R.id.lblStep)).setText(R.string.nature_of_dispose);
        ((TextView) findViewById(R.id.lblAdjDt)).setText(R.string.Dispose_dt);
        ((TextView) findViewById(R.id.ContractsTitle)).setText(getString(R.string.Dispose_Case));

        findViewById(R.id.ibAdjDt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker on the date already in the field; if it cannot be parsed, the
                // last used values stay.
                int arr[] = DateUtil.getDateStringArray(etDispdt.getEditableText().toString().trim());
                if (arr != null) {
                    year = arr[0];
                    monthOfYear = arr[1];
                    dayOfMonth = arr[2];
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(DisposeCaseActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        if (view.isShown()) {
                            String fDate = item.getFilingDate();
                            String modifiedDate = DateUtil.genDateString(year, month, day);
                            if (AppUtils.isNotNull(modifiedDate)) {
                                // A date earlier than the filing date is refused: a case filed on
                                // the 10th cannot be disposed on the 5th.
                                if (AppUtils.isNotNull(fDate) && DateUtil.isDtVal1GreaterThanDtVal2(fDate, modifiedDate)) {
                                    showModelDialog(getString(R.string.please_enter_greater_DispDate));
                                } else if (DateUtil.isSunday(modifiedDate)) {
                                    showOkCancelModelDialog(getString(R.string.selected_DispDate_sunday), modifiedDate);
                                } else {
                                    // Raised only for a date that is written, so the watcher
                                    // lets this one change through.
                                    isUserSelected = true;
                                    etDispdt.setText(modifiedDate);
                                }
                            } else {
                                // The picker values did not give a usable date string.
                                showModelDialog(getString(R.string.fields_mandatory));
                            }
                        }
                    }
                }, year, monthOfYear, dayOfMonth);
                datePickerDialog.show();
            }
        });


        btnSaveStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidatedData()) {
                    CaseHistory ch = prepareCaseHistoryObj();
                    if (isEditHistory) {
                        // In edit mode the history row is updated in place by its index. The case
                        // details are touched only for the latest row, with an empty string as the
                        // third argument.
                        dbHelper.updateCaseHistory(ch, caseHistoryIndex);
                        if(isEditStepDispDt){
                            dbHelper.updateCaseDetailsStepAndDisposeDate(ch.getStepNote(),ch.getStepAddedDate(),"",caseIndex );
                        }
                    } else {
                        dbHelper.insertCaseHistory(ch);
                        // A new entry carries the case's last adjournment date into the case
                        // details; null becomes an empty string.
                        String lastAdjDt = dbHelper.getAdjDatebyIndex(caseIndex);
                        if (lastAdjDt == null) {
                            lastAdjDt = "";
                        }
                        dbHelper.updateCaseDetailsStepAndDisposeDate(ch.getStepNote(), ch.getStepAddedDate(),lastAdjDt, caseIndex);
                    }
                    // The screen closes only from this dialog's OK button.
                    showModelDialogAndFinish(getString(R.string.step_Dispdate_saved));
                }
            }
        });

        findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step list opens only when saved step notes exist. The current text is passed
                // along, and the choice comes back through onActivityResult.
                if (AbstractActivity.dbHelper.queryStepNote().size() > 0) {
                    startActivityForResultString(dbHelper.queryStepNote(), Constant.REQUESTCODE_STEPNOTE, etStep.getEditableText().toString());
                } else {
                    showModelDialog(String.format(getString(R.string.No_Data), "Step"));
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard of whichever field has focus before closing.
                if (etDispdt.hasFocus()) {
                    dismissKeyboard(etDispdt);
                } else if (etStep.hasFocus()) {
                    dismissKeyboard(etStep);
                }
                DisposeCaseActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        // When dbHelper is missing, the encrypted database is opened in the background behind a
        // loading dialog, and the data loads only if that succeeds.
        if(dbHelper==null){
            new ProcessDBCipherInitTask(this){

                @Override
                protected void onPreExecute() {
                    getLoadingDialog().show();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        if (getLoadingDialog()!=null && getLoadingDialog().isShowing()) {
                            getLoadingDialog().dismiss();
                        }
                        loadCaseHitoryData();
                    }

                }
            }.execute();
        }else {
            // After returning from the step list, the reload is skipped once so the picked step is
            // kept; clearing the flag makes later resumes reload.
            if (!isSelectedFromList) {
                loadCaseHitoryData();
            }
            isSelectedFromList=false;
        }
        super.onResume();
    }

    private void loadCaseHitoryData(){
        caseIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEINDEX, -1);
        caseHistoryIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEHISTORYINDEX, -1);
        item = dbHelper.queryCaseDatabyIndex(caseIndex);
        // Any index other than -1 switches to edit mode and fills both fields from the stored row.
        if (caseHistoryIndex != -1) {
            isEditHistory = true;
            itemHistory = dbHelper.queryCaseHistorybyIndex(caseHistoryIndex);
            setCaseHistoryData(itemHistory);
            int maxCaseHistoryIndex = dbHelper.getMaxCaseHistoryIndex(caseIndex);
            // Older rows get a read-only date field and a disabled picker button, so only the
            // latest history date can move.
            if(maxCaseHistoryIndex==caseHistoryIndex) {
                etDispdt.setEnabled(true);
                findViewById(R.id.ibAdjDt).setEnabled(true);
                isEditStepDispDt=true;
            }else{
                isEditStepDispDt=false;
                etDispdt.setEnabled(false);
                etDispdt.setBackgroundResource(R.drawable.rounded_edittext_read_only);
                findViewById(R.id.ibAdjDt).setEnabled(false);
                findViewById(R.id.ibAdjDt).setBackgroundColor(getResources().getColor(R.color.thin_blue));
            }
            btnSaveStep.setText(getString(R.string.update));
            ((TextView) findViewById(R.id.ContractsTitle)).setText(R.string.Edit_Step_Dispose_Date);

        } else {
            isEditHistory = false;
            ((TextView) findViewById(R.id.ContractsTitle)).setText(R.string.Dispose_Case);
        }
        // Re-arms the loading flag after the fill, so the watcher lets one more non-picker change
        // through.
        isScreenLoading = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(DisposeCaseActivity.class.getSimpleName(), "onActivityResult called ");
        if (resultCode == RESULT_OK) {
            // Only the step picker's code is handled; other codes are ignored.
            if (requestCode > Constant.REQUESTCODE_START) {
                String strSelectedItem = data.getStringExtra(Constant.REQUESTCODE_RESULT_STRING);
                if (requestCode == Constant.REQUESTCODE_STEPNOTE) {
                    etStep.setText(strSelectedItem);
                    // onActivityResult runs before onResume, so this flag is already set when
                    // onResume decides whether to reload.
                    isSelectedFromList = true;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Built from the current field text with the case index. An update locates the row by
     * caseHistoryIndex, not by this object.
     */
    private CaseHistory prepareCaseHistoryObj() {
        CaseHistory ch = new CaseHistory();
        ch.setStepNote(etStep.getEditableText().toString());
        ch.setStepAddedDate(etDispdt.getEditableText().toString());
        ch.setCaseNo(caseIndex);
        return ch;
    }

    private void setCaseHistoryData(CaseHistory ch) {
        etStep.setText(ch.getStepNote());
        etDispdt.setText(ch.getStepAddedDate());
    }

    private void initViews(){
        etStep = (EditText) findViewById(R.id.etStep);
        etDispdt = (EditText) findViewById(R.id.etAdjdt);
        btnSaveStep = (Button) findViewById(R.id.saveStep);

        // Two watchers sit on the date field: one for the required marker, then DisableTextChange,
        // which removes any text not coming from the picker.
        requiredFieldDisp = new RequiredFieldTextWatcher(findViewById(R.id.required_AdjDt));
        etDispdt.addTextChangedListener(requiredFieldDisp);
        dtcDispDate = new DisableTextChange(getString(R.string.Dispose_date));
        etDispdt.addTextChangedListener(dtcDispDate);
    }

    /**
     * An empty date is checked first, then the format; either failure shows the required marker
     * and a message.
     */
    private boolean isValidatedData() {
        boolean isValid = false;

        if (!AppUtils.isNotNull(etDispdt.getEditableText().toString())) {
            findViewById(R.id.required_AdjDt).setVisibility(View.VISIBLE);
            showModelDialog(getString(R.string.fields_mandatory));
        } else if (!DateUtil.isDateCorrect(etDispdt.getEditableText().toString())) {
            findViewById(R.id.required_AdjDt).setVisibility(View.VISIBLE);
            showModelDialog(getString(R.string.valid_date));
        } else {
            isValid = true;

        }
        return isValid;

    }

    /**
     * Rejects typed date text. Typing "1" when neither flag is set gives length 1, so the message
     * is shown and the text cleared. The clear re-enters with length 0 and resets isScreenLoading
     * to false.
     */
    private class DisableTextChange implements TextWatcher {
        String message;

        public DisableTextChange(String message) {
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Consumes the one-shot pass, so only the single change that follows the picker is let
            // through.
            if (isUserSelected) {
                isUserSelected = false;
            } else {
                if (editable.length() > 0 && !isScreenLoading) {
                    showModelDialog(String.format(getString(R.string.please_click_datePick_button), message));
                    editable.clear();
                } else {
                    // Reached by a fill while loading or by an empty text, and ends the loading
                    // pass.
                    isScreenLoading = false;
                }

            }
        }
    }

    public void showModelDialogAndFinish(String msg) {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setPositiveButton(
                    getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog cannot be cancelled, so OK is the only way it closes the
                            // screen.
                            DisposeCaseActivity.this.finish();
                        }
                    }).create();
            alertDialog.show();
            // Must call show() prior to fetching text view
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The captured date is written only on Yes; No leaves the field unchanged.
     */
    public void showOkCancelModelDialog(String msg, final String dispdate) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setPositiveButton(
                    getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isUserSelected = true;
                            etDispdt.setText(dispdate);
                        }
                    }).setNegativeButton(
                    getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.create().show();
        }
    }

}
