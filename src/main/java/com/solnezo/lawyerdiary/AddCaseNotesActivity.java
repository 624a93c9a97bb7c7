/*
 * Edits the notes of one case whose index comes from the intent, using -1 when the extra is
 * absent. On resume it shows the stored notes; if the shared database helper is still null, it
 * first initializes it in a background task and fills the field when that task succeeds. Saving
 * needs non-empty text, updates the notes when the index already exists in the database and
 * inserts them otherwise, then closes the screen after a confirmation dialog.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseNotes;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

public class AddCaseNotesActivity extends AbstractActivity {
    // UI References.
    private EditText etNotes;
    /**
     * Notes last loaded from the database, or null when the case has none.
     */
    private CaseNotes item;
    private int caseIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);
        // Stretches the window to full width and height after the layout is set.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initViews();
        caseIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEINDEX, -1);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidatedData()) {
                    CaseNotes cateNotes = prepareCaseNotesObj();
                    // The existence check picks update over insert, so there is one notes record
                    // per case index.
                    if (dbHelper.isCaseIndexExist(caseIndex))
                        dbHelper.updateCaseNotes(cateNotes, caseIndex);
                    else
                        dbHelper.insertCaseNotes(cateNotes);
                    // The screen finishes only when OK is pressed in this dialog.
                    showModelDialogAndFinish(getString(R.string.case_notes_saved));
                } else {
                    showModelDialog(getString(R.string.fields_mandatory));
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        // super.onResume runs after this branch, so the base settings and path work follows the
        // start of the database task.
        if (dbHelper == null) {
            new ProcessDBCipherInitTask(this) {

                @Override
                protected void onPreExecute() {
                    getLoadingDialog().show();
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    // The loading dialog is dismissed only when initialization succeeds, and in
                    // that case the field is always overwritten with the stored note.
                    if (success) {
                        if (getLoadingDialog() != null && getLoadingDialog().isShowing())
                            getLoadingDialog().dismiss();
                        item = dbHelper.queryCaseNotesbyIndex(caseIndex);
                        if (item != null) {
                            etNotes.setText(item.getCnNote());
                            if (AppUtils.isNotNull(item.getCnUpdatedDate())) {
                                TextView tipsInfo = (TextView) findViewById(R.id.tipsInfo);
                                tipsInfo.setText(getString(R.string.notes_for_case) + " Last edited at " + item.getCnUpdatedDate() + ".");
                            }
                        }
                    }
                }
            }.execute();
        } else
            loadCateNotes();
        super.onResume();
    }

    private void loadCateNotes() {
        item = dbHelper.queryCaseNotesbyIndex(caseIndex);
        if (item != null) {
            // Fills the field only when it is empty or already equals the stored note, so text
            // typed before a resume is kept.
            if (!AppUtils.isNotNull(etNotes.getEditableText().toString()) || item.getCnNote().equals(etNotes.getEditableText().toString()))
                etNotes.setText(item.getCnNote());
            if (AppUtils.isNotNull(item.getCnUpdatedDate())) {
                TextView tipsInfo = (TextView) findViewById(R.id.tipsInfo);
                tipsInfo.setText(getString(R.string.notes_for_case) + " Last edited at " + item.getCnUpdatedDate() + ".");
            }
        }
    }

    private CaseNotes prepareCaseNotesObj() {
        CaseNotes cateNotes = new CaseNotes();
        cateNotes.setCnNote(etNotes.getEditableText().toString());
        cateNotes.setCnCaseIndex(caseIndex);
        // Stamped with the full current date at save time; loadCateNotes shows it as the last edit
        // time.
        cateNotes.setCnUpdatedDate(DateUtil.getCurrentFullDate());
        return cateNotes;
    }

    private void initViews() {
        etNotes = (EditText) findViewById(R.id.etNotes);

    }

    private boolean isValidatedData() {
        boolean isValidated = true;
        // Only empty text fails; isNotNull on the field's text decides this.
        if (!AppUtils.isNotNull(etNotes.getEditableText().toString())) {
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Unlike showModelDialog, pressing OK also finishes the activity.
     */
    public void showModelDialogAndFinish(String text) {
        if (!isFinishing()) {
            // Model Dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
            alertDialog.show();
            TextView messageview = (TextView) alertDialog.findViewById(android.R.id.message);
            messageview.setGravity(Gravity.CENTER);
        }
    }
}
