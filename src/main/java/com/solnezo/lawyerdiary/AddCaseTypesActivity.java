/*
 * Adds a new case type or renames an existing one, using the "add" or "edit" flag passed in the
 * intent. In edit mode initViews reads the index and current name from the intent and fills the
 * field before any listener runs. Saving requires a non-empty name, then inserts or updates
 * through the database helper. A confirmation dialog then returns the name as an OK result to the
 * caller. onResume makes sure the database helper exists before setting the title.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseTypeData;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;
import com.solnezo.lawyerdiary.utils.RequiredFieldTextWatcher;

public class AddCaseTypesActivity extends AbstractActivity {

	private String flagAction;
	/**
	 * Stays -1 in add mode; the title and the saved object both read it.
	 */
	private  int caseTypeIndex = -1;
	
	private EditText etCaseType;
	private Button saveCasetype;

	private RequiredFieldTextWatcher requiredFieldCaseType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_casetype);
		flagAction = getIntent().getStringExtra(Constant.EXTRAS_FLAG);
		initViews();
		saveCasetype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidatedData()) {
					CaseTypeData item = prepareCaseTypeDataObj();

					// Any flag other than "add" takes the update path with the index read in
					// initViews.
					if (flagAction.equals("add")) {
						dbHelper.insertCaseType(item);
					} else {
						dbHelper.updateCaseType(item, caseTypeIndex);
					}
					showModelDialogAndFinish(getString(R.string.Case_Type_saved));
				} else {
					// The required marker shown by isValidatedData comes with this message.
					showModelDialog(getString(R.string.fields_mandatory));
				}
			}
		});
		
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		if (dbHelper == null) {
			new ProcessDBCipherInitTask(this){

				@Override
				protected void onPreExecute() {
					getLoadingDialog().show();
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
							getLoadingDialog().dismiss();
						}
						loadCaseTypeData();
					}
				}
			}.execute();
		} else {
			loadCaseTypeData();
		}
		super.onResume();
	}

	private void loadCaseTypeData() {
		// The title follows the index: -1 gives the add title, and any other value gives the edit
		// title.
		if (caseTypeIndex == -1) {
			TextView tvTitle = (TextView) findViewById(R.id.ContractsTitle);
			tvTitle.setText(getString(R.string.AddCaseType));
		} else {
			TextView tvTitle = (TextView) findViewById(R.id.ContractsTitle);
			tvTitle.setText(getString(R.string.EditCaseType));
		}
	}
	
	/**
	 * In add mode the object carries index -1.
	 */
	private CaseTypeData prepareCaseTypeDataObj() {
		CaseTypeData item = new CaseTypeData();
		item.setCaseType(etCaseType.getEditableText().toString());
		item.setCIndex(caseTypeIndex);
		return item;
	}

	private void initViews() {
		// assign values from display layout
		etCaseType = (EditText) findViewById(R.id.etCaseType);
		saveCasetype = (Button)findViewById(R.id.saveCaseType);

		// Watch the case type field for the required marker
		requiredFieldCaseType = new RequiredFieldTextWatcher(findViewById(R.id.required_casetype));
		etCaseType.addTextChangedListener(requiredFieldCaseType);

		if (flagAction.equals("edit")) {
			// With the extra missing, edit mode falls back to index 0.
			caseTypeIndex = getIntent().getIntExtra(Constant.EXTRAS_CASETYPE_INDEX, 0);
			etCaseType.setText(getIntent().getStringExtra(Constant.EXTRAS_CASE_TYPE));
		}
	}

	/**
	 * Validations on the user input based on the filed strings
	 */
	private boolean isValidatedData() {
		// Only emptiness is checked, and only the marker is shown here; the caller shows the
		// dialog.
		boolean ret = false;

		if (!AppUtils.isNotNull(etCaseType.getEditableText().toString())) {
			findViewById(R.id.required_casetype).setVisibility(View.VISIBLE);
		} else {
			ret = true;
		}
		return ret;
	}

	public void showModelDialogAndFinish(String msg) {
		if (!isFinishing()) {
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setMessage(msg).setCancelable(false)
					.setPositiveButton(getResources().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									// The result carries the field's text at the moment OK is
									// pressed, so a caller can use the saved name.
									intent.putExtra(Constant.REQUESTCODE_RESULT_STRING,
											etCaseType.getEditableText().toString());
									setResult(RESULT_OK, intent);
									finish();
								}
							}).create();
			alertDialog.show();
			TextView tView = (TextView) alertDialog.findViewById(android.R.id.message);
			tView.setGravity(Gravity.CENTER);
		}
	}
}
