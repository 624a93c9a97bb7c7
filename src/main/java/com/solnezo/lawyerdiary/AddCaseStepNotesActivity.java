/*
 * Lets the user add or edit one history entry (a step note plus an adjourn date) for a case.
 * onResume loads the case and, when the intent carries a history index, the entry being edited.
 * The adjourn date field accepts a date from the date picker, which checks it against the filing
 * date and, for new entries, the previous adjourn date, and asks before accepting a Sunday. Saving
 * checks the date, then inserts or updates the history row and, for a new entry or the latest one,
 * writes the step and date onto the case record too. The fields isUserSelected and isScreenLoading
 * are shared with the DisableTextChange watcher: picked dates and the first write during loading
 * are kept, and text typed into the date field is cleared.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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

public class AddCaseStepNotesActivity extends AbstractActivity {

	private static final String TAG = "AddCaseStepNotesActivity";
	
	private EditText etStep;
	private EditText etAdjdt;
	private Button btnSaveStep;
	// The picker opens on today until a date is in the field.
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	private int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
	private int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	private int caseHistoryIndex;
	private int caseIndex;
	private boolean isEditHistory;
	/**
	 * True only when editing the entry with the highest history index, which is the one whose date
	 * is copied to the case.
	 */
	private boolean isEditStepAdjDt;
	
	private CaseData item;
	private CaseHistory itemHistory;

	private RequiredFieldTextWatcher requiredFieldStep;
	private RequiredFieldTextWatcher requiredFieldAdjDt;
	
	private DisableTextChange dtcAdjDate;

	/**
	 * One-shot flag raised just before a picked date is written; DisableTextChange clears it on
	 * the next change.
	 */
	private boolean isUserSelected = false;
	/**
	 * Set when the step list returns a value, so the next onResume does not reload the entry over
	 * the picked step.
	 */
	private boolean isSelectedFromList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_step);
		initViews();
		// Raised before any data is loaded so that filling the date field from a stored entry gets
		// past DisableTextChange.
		isScreenLoading = true;
		findViewById(R.id.ibAdjDt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start the picker on the date currently in the field, if any
				int[] intArrayFromDate = DateUtil.getDateStringArray(etAdjdt.getEditableText().toString().trim());
				if (intArrayFromDate != null) {
					year = intArrayFromDate[0];
					monthOfYear = intArrayFromDate[1];
					dayOfMonth = intArrayFromDate[2];
				}

				// Initiate Date Pick UI
				DatePickerDialog dpd = new DatePickerDialog(AddCaseStepNotesActivity.this,
						AlertDialog.THEME_DEVICE_DEFAULT_DARK,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMoth) {
								// The listener acts only while the picker's view is still shown.
								if (view.isShown()) {
									String filingDateStr = item.getFilingDate();
									String prevAdjurnDate = item.getAdjurnDate();

									String selectedDateStr = DateUtil.genDateString(year, monthOfYear, dayOfMoth);

									if (AppUtils.isNotNull(selectedDateStr)) {
										// A date earlier than the filing date is rejected; an
										// equal date passes, because the check needs the filing
										// date strictly greater.
										if (AppUtils.isNotNull(filingDateStr)
												&& DateUtil.isDtVal1GreaterThanDtVal2(filingDateStr, selectedDateStr)) {
											showModelDialog(getString(R.string.please_enter_greater_AdjDate));
											return;
										}
										// This check is skipped when editing, so an edited entry
										// is compared only with the filing date.
										if (!isEditHistory && AppUtils.isNotNull(prevAdjurnDate) && DateUtil
												.isDtVal1GreaterThanDtVal2(prevAdjurnDate, selectedDateStr)) {
											showModelDialog(getString(R.string.please_enter_greater_than_prevAdjDate));
											return;
										}
										
										if (DateUtil.isSunday(selectedDateStr)) {
											// Ask for confirmation before accepting a Sunday
											showOkCancelModelDialog(getString(R.string.selected_AdjDate_sunday), selectedDateStr);
									    } else {
											// Raised only for a date that is written, so the
											// DisableTextChange watcher lets this one through.
											isUserSelected = true;
											etAdjdt.setText(selectedDateStr);
										}
									} else {
										// Reached when no date string could be built from the
										// picked values.
										showModelDialog(getString(R.string.fields_mandatory));
									}
								}
							}
				}, year, monthOfYear, dayOfMonth);
				dpd.show();
			}
		});

		btnSaveStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidatedData()) {
					CaseHistory caseHistory = prepareCaseHistoryObj();
					if (isEditHistory) {
						// The history row is updated in place; the case record changes only for
						// the latest entry, and then gets an empty string as the third argument.
						dbHelper.updateCaseHistory(caseHistory, caseHistoryIndex);
						if (isEditStepAdjDt) {
							dbHelper.updateCaseDetailsStepAndAjurnDate(
									caseHistory.getStepNote(), caseHistory.getStepAddedDate(),
									"", caseIndex);
						}
					} else {
						dbHelper.insertCaseHistory(caseHistory);
						// The case's stored adjourn date is read after the insert and passed back
						// unchanged, with null turned into an empty string.
						String adjDate = dbHelper.getAdjDatebyIndex(caseIndex);
						if (adjDate == null) {
							adjDate = "";
						}
						dbHelper.updateCaseDetailsStepAndAjurnDate(
								caseHistory.getStepNote(), caseHistory.getStepAddedDate(),
								adjDate, caseIndex);
					}
					showModelDialogAndFinish(getString(R.string.step_Adjurndate_saved));
				}
			}
		});

		findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list opens only when step notes are stored; it gets the current step text,
				// and the choice arrives in onActivityResult.
				if (dbHelper.isStepNotesExist()) {
					startActivityForResultString(dbHelper.queryStepNote(), Constant.REQUESTCODE_STEPNOTE,
							etStep.getEditableText().toString());
				} else {
					showModelDialog(String.format(getString(R.string.No_Data), "Step"));
				}
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whichever field has focus gets its keyboard dismissed before the screen closes.
				if (etAdjdt.hasFocus()) {
					dismissKeyboard(etAdjdt);
				} else if (etStep.hasFocus()) {
					dismissKeyboard(etStep);
				}
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// With no database helper yet, the init task runs first and the data loads only when it
		// reports success.
		if (dbHelper == null) {
			new ProcessDBCipherInitTask(this) {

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
						loadCaseHitoryData();
					}
				}
			}.execute();
		} else {
			// onResume also runs after onActivityResult, so skipping the load here keeps the step
			// just picked from the list.
			if (!isSelectedFromList) {
				loadCaseHitoryData();
			}
			isSelectedFromList = false;
		}
		super.onResume();
	}

	private void loadCaseHitoryData() {
		// A history index of -1 means a new entry; any other value switches the screen to edit
		// mode.
		caseIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEINDEX, -1);
		caseHistoryIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEHISTORYINDEX, -1);
		item = dbHelper.queryCaseDatabyIndex(caseIndex);
		if (caseHistoryIndex != -1) {
			isEditHistory = true;
			// fetch the indexed history entry and show it
			itemHistory = dbHelper.queryCaseHistorybyIndex(caseHistoryIndex);
			setCaseHistoryData(itemHistory);
			// Only the entry with the highest history index for this case may change its adjourn
			// date; older ones get read-only styling.
			if (dbHelper.getMaxCaseHistoryIndex(caseIndex) == caseHistoryIndex) {
				// latest entry: allow to edit adjdt
				etAdjdt.setEnabled(true);
				findViewById(R.id.ibAdjDt).setEnabled(true);
				isEditStepAdjDt = true;
			} else {
				// older entry: do not allow to edit adjdt
				isEditStepAdjDt = false;
				etAdjdt.setEnabled(false);
				etAdjdt.setBackgroundResource(R.drawable.rounded_edittext_read_only);
				findViewById(R.id.ibAdjDt).setEnabled(false);
				findViewById(R.id.ibAdjDt).setBackgroundColor(getResources().getColor(R.color.thin_blue));
			}

			btnSaveStep.setText(getString(R.string.update));
			TextView tvTitle = (TextView) findViewById(R.id.ContractsTitle);
			tvTitle.setText(getString(R.string.edit_step_adjurndate));
		} else {
			isEditHistory = false;
			TextView tvTitle = (TextView) findViewById(R.id.ContractsTitle);
			tvTitle.setText(getString(R.string.add_step_adjurndate));
		}
		// The flag stays raised after loading, so the watcher lets the next non-picker change
		// through once.
		isScreenLoading = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult called ");
		// Only codes above REQUESTCODE_START are handled here; the rest go straight to the
		// superclass.
		if (resultCode == RESULT_OK && requestCode > Constant.REQUESTCODE_START) {
			String name = data.getStringExtra(Constant.REQUESTCODE_RESULT_STRING);
			// Only the step picker's code fills a field; the extra read for other codes is dropped.
			if (requestCode == Constant.REQUESTCODE_STEPNOTE) {
				etStep.setText(name);
				isSelectedFromList = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A text watcher that clears any change it did not expect from the date field; the message
	 * names the field in the prompt.
	 */
	private class DisableTextChange implements TextWatcher {
		private String message;

		public DisableTextChange(String message) {
			this.message = message;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable editable) {
			// Uses up the one-shot flag raised just before a picked date is written, so exactly
			// one change is accepted per picker selection.
			if (isUserSelected) {
				isUserSelected = false;
			} else if (editable.length() > 0
					&& isScreenLoading == false) {
				// Typed text after loading is shown a prompt and cleared; clear() fires this
				// method again with empty text, which lands in the last branch.
				showModelDialog(String.format(getString(R.string.please_click_datePick_button),message));
				editable.clear();
			} else {
				// Empty text, or the first change while loading, ends the loading phase. For
				// example, a stored date written during load passes, and a character typed later
				// is cleared.
				isScreenLoading = false;
			}
		}
	}

	/**
	 * Copies the raw text of both fields; the history row index is not stored on the object, and
	 * the update call passes it separately.
	 */
	private CaseHistory prepareCaseHistoryObj() {
		CaseHistory item = new CaseHistory();
		item.setStepNote(etStep.getEditableText().toString());
		item.setStepAddedDate(etAdjdt.getEditableText().toString());
		item.setCaseNo(caseIndex);
		return item;
	}

	/**
	 * Writing the date here passes DisableTextChange only because isScreenLoading is raised at
	 * this point.
	 */
	private void setCaseHistoryData(CaseHistory item) {
		etStep.setText(item.getStepNote());
		etAdjdt.setText(item.getStepAddedDate());
	}

	/**
	 * The date field gets two watchers: the required marker and DisableTextChange. The step field
	 * gets none.
	 */
	private void initViews() {
		// assign values from display layout
		etStep = (EditText) findViewById(R.id.etStep);
		etAdjdt = (EditText) findViewById(R.id.etAdjdt);
		btnSaveStep = (Button) findViewById(R.id.saveStep);

		// Watch the adjourn date field for the required marker
		requiredFieldAdjDt = new RequiredFieldTextWatcher(findViewById(R.id.required_AdjDt));
		etAdjdt.addTextChangedListener(requiredFieldAdjDt);

		dtcAdjDate = new DisableTextChange(getString(R.string.Adjurn_Date));
		etAdjdt.addTextChangedListener(dtcAdjDate);
	}

	/**
	 * Validations on the user input based on the filed strings
	 */
	private boolean isValidatedData() {
		// Only the date is checked, so an empty step note still saves. An empty date and a date
		// that fails isDateCorrect each show the required marker with their own message.
		boolean ret = false;

		if (!AppUtils.isNotNull(etAdjdt.getEditableText().toString())) {
			findViewById(R.id.required_AdjDt).setVisibility(View.VISIBLE);
			showModelDialog(getString(R.string.fields_mandatory));
		} else if (!DateUtil.isDateCorrect(etAdjdt.getEditableText().toString())) {
			findViewById(R.id.required_AdjDt).setVisibility(View.VISIBLE);
			showModelDialog(getString(R.string.valid_date));
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Nothing is shown once the activity is finishing; the dialog cannot be cancelled, so the
	 * screen closes only through OK.
	 */
	public void showModelDialogAndFinish(String msg) {
		if (!isFinishing()) {
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setMessage(msg).setCancelable(false)
					.setPositiveButton(getResources().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish(); // exit this activity
								}
							}).create();
			alertDialog.show();
			TextView tView = (TextView) alertDialog.findViewById(android.R.id.message);
			// The message view can be looked up only after show(), so it is centered here.
			tView.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Yes writes the Sunday date with the one-shot flag raised so the watcher keeps it; No leaves
	 * the field unchanged.
	 */
	public void showOkCancelModelDialog(String msg, final String adjdate) {
		if (!isFinishing()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setMessage(msg).setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isUserSelected = true;
							etAdjdt.setText(adjdate);
						}
					})
					.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			alertDialog.show();
		}
	}
}
