/*
 * Shows the dated steps of one case as a two-column table and lets the user add a step or open an
 * existing step for editing. onResume loads the case's history through dbHelper, first running
 * ProcessDBCipherInitTask when dbHelper is null, and loadCaseHistory hands the list to
 * initCaseHistory, which rebuilds the table. The isDisplayEditIcons flag is shared by the Edit
 * button, the row builders, displayCaseHistoryEdit and the step row click handlers: only while it
 * is true do step rows show an editor icon and open an editor. The disposed flag from the
 * launching intent turns the Add button into a blocking message and sends step edits to
 * DisposeCaseActivity.
 */
package com.solnezo.lawyerdiary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.solnezo.lawyerdiary.beans.CaseHistory;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

import java.util.ArrayList;

public class CaseHistoryActivity extends AbstractActivity {
	private TableLayout tlCaseHistory;
	private Button btnEdit, btnAddStep, btnTips;
	/**
	 * Case key from the launching intent, -1 when the extra is absent; used for the history query
	 * and passed to the step editors this screen starts.
	 */
	private int caseIndex;
	/**
	 * True while edit mode is on; it is read whenever rows are built, so a rebuild keeps the
	 * current mode, and it is cleared when a step editor is opened.
	 */
	private boolean isDisplayEditIcons;
	/**
	 * Set from the intent in onCreate; when true, new steps are refused and step rows open
	 * DisposeCaseActivity instead of AddCaseStepNotesActivity.
	 */
	private boolean isCaseDisposed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_history);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initViews();
		isCaseDisposed = getIntent().getBooleanExtra(Constant.EXTRAS_IS_CASEDISPOSED, false);
		if (isCaseDisposed) {
			// Only the look changes here; the Add button's click handler below still runs and
			// shows a message instead of starting the editor.
			btnAddStep.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray_sharp));
		}
		btnTips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CaseHistoryActivity.this, LdInfoActivity.class);
				i.putExtra(Constant.EXTRAS_TIPS, Constant.CASE_HISTORY_SCR);
				startActivity(i);
			}
		});
		
		caseIndex = getIntent().getIntExtra(Constant.EXTRAS_CASEINDEX, -1);
		TextView textCaseNo = (TextView) findViewById(R.id.tvCaseNo);
		textCaseNo.setText(getString(R.string.Case_No) +" "+getIntent().getStringExtra(Constant.EXTRAS_SELECTED_CASENO));
		btnAddStep.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCaseDisposed) {
					showModelDialog(getString(R.string.you_cannot_add_adjdt_after_dispose));
				} else {
					Intent intent = new Intent(CaseHistoryActivity.this, AddCaseStepNotesActivity.class);
					intent.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
					startActivity(intent);
				}
			}
		});
		btnEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the mode and restyles the existing step rows in place without a database
				// reload, then labels the button with the opposite action.
				if (isDisplayEditIcons) {
					isDisplayEditIcons = false;
					displayCaseHistoryEdit(tlCaseHistory);
					btnEdit.setText(getString(R.string.edit));
				} else {
					isDisplayEditIcons = true;
					displayCaseHistoryEdit(tlCaseHistory);
					btnEdit.setText(getString(R.string.cancel));
				}
			}
		});
	}
	
	private void loadCaseHistory() {
		// Runs from onResume on each return to the screen, so steps added or edited in another
		// screen appear when the user comes back.
		ArrayList<CaseHistory> list = dbHelper.getCaseHistoryList(caseIndex);
		if (list.size() > 0) {
			findViewById(R.id.noHistory).setVisibility(View.GONE);
			initCaseHistory(list, tlCaseHistory);
			btnEdit.setVisibility(View.VISIBLE);
			// Keeps the button label in step with the mode after the table is rebuilt.
			if (isDisplayEditIcons) {
				btnEdit.setText(getString(R.string.cancel));
			} else {
				btnEdit.setText(getString(R.string.edit));
			}
		} else {
			findViewById(R.id.noHistory).setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		// dbHelper is null until the encrypted database is opened; the task opens it off the UI
		// thread, and the history is loaded only if the task reports success.
		if(dbHelper == null){
			new ProcessDBCipherInitTask(this){
				@Override
				protected void onPreExecute() {
					getLoadingDialog().show();
				}
				@Override
				protected void onPostExecute(Boolean result) {
					if(result){
						if (getLoadingDialog()!=null && getLoadingDialog().isShowing()) {
							getLoadingDialog().dismiss();
						}
						loadCaseHistory();
					}
				}
			}.execute();
		}else{
			loadCaseHistory();
		}
		super.onResume();
	}
	/**
	 * Rebuilds the table from list in list order: the first entry gets a header row of "---" and
	 * its date, and each later entry gets a row holding the previous entry's date and its own.
	 * Each of these rows is followed by a step row spanning both columns. For entries A, B and C
	 * the rows are ---|A, step A, A|B, step B, B|C, step C; an empty list leaves only the first
	 * row.
	 */
	public void initCaseHistory(ArrayList<CaseHistory> list,
			TableLayout tableLayout) {
		int size = list.size();
		// remove table except first row
		for (int rowCount = tableLayout.getChildCount(); --rowCount >= 1;) {
			tableLayout.removeViewAt(rowCount);
		}
		if (size > 0) {
			CaseHistory currentCaseHistory = list.get(0);
			if (currentCaseHistory != null) {
				TableRow headtr = new TableRow(this);
				TextView headtvLabel1 = new TextView(this);
				headtvLabel1.setBackgroundResource(R.drawable.border_right_gray);
				headtvLabel1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				headtvLabel1.setPadding(5, 5, 5, 5);
				headtvLabel1.setTextAppearance(this, R.style.contentText_no_topmargin);
				headtvLabel1.setText("---");
				TextView headtvLabel2 = new TextView(this);
				headtvLabel2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				headtvLabel2.setPadding(5, 5, 5, 5);
				headtvLabel2.setTextAppearance(this, R.style.contentText_no_topmargin);
				headtvLabel2.setText(currentCaseHistory.getStepAddedDate());
				headtr.addView(headtvLabel1);
				headtr.addView(headtvLabel2);
				headtr.setBackgroundResource(R.drawable.border_bottom_thin_gray);
				tableLayout.addView(headtr);
				// A note that AppUtils.isNotNull rejects is shown as placeholder text, so the row
				// tag set below is never null.
				String currentStepNote = currentCaseHistory.getStepNote();
				if(!AppUtils.isNotNull(currentStepNote)){
					currentStepNote = "Step not entered";
				}
				TableRow tr02 = new TableRow(this);
				final TextView tvLabel02 = new TextView(this);
				tvLabel02.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				tvLabel02.setPadding(5, 5, 5, 5);
				tvLabel02.setTextAppearance(this, R.style.contentText_no_topmargin);
				// Each row is built in the current mode so that it matches rows that
				// displayCaseHistoryEdit has already restyled.
				if (isDisplayEditIcons) {
					tvLabel02.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_action_editor_border_color , 0);
				} else {
					tvLabel02.setCompoundDrawablesWithIntrinsicBounds(0, 0,0 , 0);
				}
				tvLabel02.setText("Step: "+currentStepNote);
				// The history key is carried in the tag as text and parsed back to an int when the
				// row is clicked.
				tvLabel02.setTag(""+currentCaseHistory.getChIndex());
				tvLabel02.setClickable(true);
				tvLabel02.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicks do nothing outside edit mode. Opening an editor ends edit mode,
						// and the icons stay until the table is rebuilt on return with the flag
						// cleared.
						if (isDisplayEditIcons) {
							Intent intent = new Intent(CaseHistoryActivity.this, isCaseDisposed ? DisposeCaseActivity.class : AddCaseStepNotesActivity.class);
							intent.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
							intent.putExtra(Constant.EXTRAS_CASEHISTORYINDEX, Integer.parseInt(tvLabel02.getTag().toString()));
							startActivity(intent);
							isDisplayEditIcons = false;
						}
					}
				});
				LayoutParams lp = new LayoutParams();
				lp.span = 2;
				tr02.addView(tvLabel02, lp);
				tr02.setBackgroundResource(R.drawable.border_bottom_blue);
				
				// A non-null row tag marks a step row; displayCaseHistoryEdit looks only at rows
				// tagged this way, so header and date rows stay untagged.
				tr02.setTag(currentStepNote);
				tableLayout.addView(tr02);
				
			}
			if (size > 1) {
				// Each pass pairs entry i with entry i + 1; the last pass has no next entry and
				// adds nothing, so size entries add size - 1 pairs of date and step rows.
				for (int i = 0; i < size; i++) {
					CaseHistory nextCaseHistotry = null;
					CaseHistory previousCaseHistory = null;
					previousCaseHistory = list.get(i);
					if ((i + 1) < size) {
						nextCaseHistotry = list.get(i + 1);
					}
					
					if (nextCaseHistotry != null) {
						TableRow tr = new TableRow(this);
						TextView tvLabel1 = new TextView(this);
						tvLabel1.setBackgroundResource(R.drawable.border_right_gray);
						tvLabel1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						tvLabel1.setPadding(5, 5, 5, 5);
						tvLabel1.setTextAppearance(this, R.style.contentText_no_topmargin);
						
						tvLabel1.setText(previousCaseHistory != null ? previousCaseHistory.getStepAddedDate(): "");
						TextView tvLabel2 = new TextView(this);
						tvLabel2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						tvLabel2.setPadding(5, 5, 5, 5);
						tvLabel2.setTextAppearance(this, R.style.contentText_no_topmargin);
						tvLabel2.setText(nextCaseHistotry.getStepAddedDate());
						tr.addView(tvLabel1);
						tr.addView(tvLabel2);
						tr.setBackgroundResource(R.drawable.border_bottom_thin_gray);
						tableLayout.addView(tr);
						
						String nextStepNote = nextCaseHistotry.getStepNote();
						if(!AppUtils.isNotNull(nextStepNote)){
							nextStepNote = "Step not entered";
						}
						
						TableRow tr2 = new TableRow(this);
						final TextView tvLabel3 = new TextView(this);
						tvLabel3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						tvLabel3.setPadding(5, 5, 5, 5);
						tvLabel3.setTextAppearance(this, R.style.contentText_no_topmargin);
						if (isDisplayEditIcons) {
							tvLabel3.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_action_editor_border_color , 0);
						} else {
							tvLabel3.setCompoundDrawablesWithIntrinsicBounds(0, 0,0 , 0);
						}
						tvLabel3.setText("Step: "+nextStepNote);
						tvLabel3.setTag(""+nextCaseHistotry.getChIndex());
						tvLabel3.setClickable(true);
						tvLabel3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (isDisplayEditIcons) {
									Intent intent = new Intent(CaseHistoryActivity.this, isCaseDisposed ? DisposeCaseActivity.class : AddCaseStepNotesActivity.class);
									intent.putExtra(Constant.EXTRAS_CASEINDEX, caseIndex);
									intent.putExtra(Constant.EXTRAS_CASEHISTORYINDEX, Integer.parseInt(tvLabel3.getTag().toString()));
									startActivity(intent);
									isDisplayEditIcons = false;
								}
							}
						});
						LayoutParams lp3 = new LayoutParams();
						lp3.span = 2;
						tr2.addView(tvLabel3, lp3);
						// i == size - 2 is the pass that adds the final step row, which is left
						// without the blue divider; with three entries that is pass 1.
						if (i != size - 2) {
							tr2.setBackgroundResource(R.drawable.border_bottom_blue);
						}
						tr2.setTag(nextStepNote);
						tableLayout.addView(tr2);
					}
				}
			}
		}
	}
	/**
	 * Adds or removes the editor icon on the first cell of each tagged step row to match
	 * isDisplayEditIcons, keeping the rows and their click handlers as they are.
	 */
	public void displayCaseHistoryEdit(TableLayout tableLayout) {
		
		for (int i = 0; i < tableLayout.getChildCount(); i++) {
			TableRow tr = (TableRow) tableLayout.getChildAt(i);
			if (tr.getTag() != null) {
				TextView tvLabel2 = (TextView) tr.getChildAt(0);
				if (isDisplayEditIcons) {
					tvLabel2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_editor_border_color, 0);
				} else {
					tvLabel2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				Log.d("CaseHistory" ,tvLabel2.getText().toString());
			}
		}
	}

	/**
	 * Runs before any listener is attached in onCreate, since those calls use the fields set here.
	 */
	private void initViews() {
		tlCaseHistory = (TableLayout) findViewById(R.id.tblCaseHistory);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnAddStep = (Button) findViewById(R.id.btnAddStep);
		btnTips = (Button) findViewById(R.id.tips);
	}
}
