/*
 * Lists stored case types with multiple selection and a live search box; it starts
 * AddCaseTypesActivity to add or edit one, and it confirms and then deletes the selected ones.
 * Rows come from dbHelper.queryCaseTypeDataByWord, loaded by loadCaseTypeDataItems on resume and
 * filtered again by the search watcher; both need dbHelper, which onResume opens through
 * ProcessDBCipherInitTask when it is null. The inherited isScreenLoading flag stops the watcher
 * from querying before the first load. Selection is kept in the adapter, and a saved editor result
 * clears it together with the search text, so the next resume reloads all rows.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.solnezo.lawyerdiary.beans.CaseTypeData;
import com.solnezo.lawyerdiary.utils.CheckedCaseTypesListViewAdapter;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

import java.util.ArrayList;
import java.util.List;

public class CaseTypesListActivity extends AbstractActivity{
	private ListView caseTypesList;
	private Button btnAdd, btnDelete, btnEdit, btnTips;
	private EditText searchEditText;
	/**
	 * Holds the current selection; a full load replaces it with a new adapter, so any reload drops
	 * the selection.
	 */
	private CheckedCaseTypesListViewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casetypes_list);
		// While this flag is true, the next search text change skips the query and only clears the
		// flag. It covers the first load, which fills the list itself and clears it.
		isScreenLoading = true;
		caseTypesList = (ListView) findViewById(R.id.ctList);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		btnTips = (Button) findViewById(R.id.tips);
		
		btnTips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CaseTypesListActivity.this, LdInfoActivity.class);
				i.putExtra(Constant.EXTRAS_TIPS, Constant.CASETYPE_LST_SCR);
				startActivity(i);
			}
		});
		
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseTypesListActivity.this,AddCaseTypesActivity.class);
				intent.putExtra(Constant.EXTRAS_FLAG, "add");
				startActivityForResult(intent, Constant.REQUESTCODE_CASETYPE);
			}
		});
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts the adapter's own selection, not the ListView's checked items.
				int itemsCount = adapter.getSelectedCount();
				if(itemsCount == 0){
					showModelDialog(getString(R.string.please_select_a_Casetype_delete));
				}else if(itemsCount > 0){
					showOkCancelModelDialog(getString(R.string.Case_Type_delete_confirmation), itemsCount);
				}
			}
		});
		
		btnEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAddCaseTypeData();
			}
		});
		
		caseTypesList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap only toggles selection; editing goes through the Edit button or a long
				// press.
				adapter.toggleSelection(position);
			}
		});
		
		caseTypesList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears every other selection first, so the long-pressed row is the only one
				// selected and startAddCaseTypeData edits it.
				adapter.removeSelection();
				caseTypesList.clearChoices();
				adapter.notifyDataSetChanged();
				caseTypesList.setItemChecked(position, true);
				adapter.toggleSelection(position);
				startAddCaseTypeData();
				return true;
			}
		});
		
		findViewById(R.id.ibClear).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchEditText.getText().clear();
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text runs a filtered query and shows the clear button; empty text
				// queries with an empty word and a false flag and hides the button.
				if (!isScreenLoading) {
					List<CaseTypeData> tempList;
					if(s.toString().length() > 0){
						findViewById(R.id.ibClear).setVisibility(View.VISIBLE);
						tempList = dbHelper.queryCaseTypeDataByWord(s.toString(), true);
					}else{
						findViewById(R.id.ibClear).setVisibility(View.GONE);
						tempList = dbHelper.queryCaseTypeDataByWord("", false);
					}
					
					// Covers a text change that arrives before loadCaseTypeDataItems has built the
					// list and the adapter.
					if (items == null) {
						items = new ArrayList<CaseTypeData>();
					}
					if (adapter == null) {
						adapter = new CheckedCaseTypesListViewAdapter(
								CaseTypesListActivity.this,
								R.layout.item_checked_data, items);
					}
					// Rows are replaced in place and the selection is reset, since the old
					// positions no longer match. When nothing matches, only the empty message is
					// shown and the previous rows stay in items.
					if(tempList.size() > 0){
						findViewById(R.id.noJobTips).setVisibility(View.GONE);
						caseTypesList.setVisibility(View.VISIBLE);
						items.clear();
						items.addAll(tempList);
						adapter.removeSelection();
						caseTypesList.clearChoices();
						adapter.notifyDataSetChanged();
					}else{
						findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
						caseTypesList.setVisibility(View.GONE);
					}
				}
				// Cleared on each change, so only the first change after the flag is set is
				// skipped.
				isScreenLoading = false;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CaseTypesListActivity", "onActivityResult called ");
		if(resultCode == RESULT_OK){
			// Covers REQUESTCODE_CASETYPE, used by add and edit. Clearing the search text fires
			// afterTextChanged, which reloads all rows unless the loading flag is set.
			if(requestCode > Constant.REQUESTCODE_START){
				adapter.removeSelection();
				searchEditText.getText().clear();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		Log.d("CaseTypesListActivity", "onResume called ");
		// Opens the database first when dbHelper is null, and loads rows only if the task reports
		// success.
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
						if (adapter == null) {
							loadCaseTypeDataItems();
						} else {
							if(adapter != null && adapter.getSelectedCount() == 0){
								loadCaseTypeDataItems();
							}
						}
					}
				}
			}.execute();
		}else{
			// Android calls onActivityResult before onResume, so after an editor saves the
			// selection is already empty and the list reloads. A resume with rows still selected
			// keeps both the list and the selection.
			if (adapter == null) {
				loadCaseTypeDataItems();
			} else {
				if(adapter != null && adapter.getSelectedCount() == 0){
					loadCaseTypeDataItems();
				}
			}
		}
		super.onResume();
	}
	
	private List<CaseTypeData> items;
	private void loadCaseTypeDataItems() {
		// Uses the current search text, so a reload keeps the filter; items is reassigned and a
		// new adapter is set, which also drops the old selection.
		items = dbHelper.queryCaseTypeDataByWord(searchEditText.getEditableText().toString(), false);
		if(items.size() > 0){
			findViewById(R.id.noJobTips).setVisibility(View.GONE);
			caseTypesList.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
			caseTypesList.setVisibility(View.GONE);
		}
		adapter = new CheckedCaseTypesListViewAdapter(this,
				R.layout.item_checked_data, items);
		caseTypesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		caseTypesList.setAdapter(adapter);
		// Lets later search edits run their query again.
		isScreenLoading = false;
	}
	private void startAddCaseTypeData() {
		int itemsCount = adapter.getSelectedCount();
		if(itemsCount == 0){
			showModelDialog(getString(R.string.please_select_a_Casetype_Edit));
		}else if(itemsCount > 1){
			showModelDialog(getString(R.string.please_select_one_Casetype_edit));
		}else if(itemsCount == 1){
			// With exactly one selection, keyAt(0) is that row's position in the adapter; the loop
			// body runs once.
			SparseBooleanArray selected = adapter.getSelectedIds();
			CaseTypeData data = null;
			for (int i = 0; i < 1; i++) {
				int selectedItemPosition = selected.keyAt(i);
				data = (CaseTypeData) adapter.getItem(selectedItemPosition);
				break;
			}
			Intent intent = new Intent(CaseTypesListActivity.this,AddCaseTypesActivity.class);
			intent.putExtra(Constant.EXTRAS_FLAG, "edit");
			// The editor receives the type name and its key, and its result comes back to
			// onActivityResult under REQUESTCODE_CASETYPE.
			intent.putExtra(Constant.EXTRAS_CASE_TYPE, data.getCaseType());
			intent.putExtra(Constant.EXTRAS_CASETYPE_INDEX, data.getCIndex());
			startActivityForResult(intent, Constant.REQUESTCODE_CASETYPE);
		}
	}
	/**
	 * Shows nothing while the activity is finishing. Because the dialog is not cancelable, the
	 * user has to pick yes or no.
	 */
	public void showOkCancelModelDialog(String message , final int itemsCount) {
		if (!isFinishing()) {
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			bulider.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
									CaseTypeData data = null;
									String commaIds="";
									// Joins the keys of the first itemsCount selected rows into a
									// comma list; rows with keys 4 and 9 give "4,9". itemsCount
									// was fixed when Delete was pressed.
									for (int i = 0; i < itemsCount; i++) {
										int selectedItemPosition = adapter.getSelectedIds().keyAt(i);
										data = (CaseTypeData) adapter.getItem(selectedItemPosition);
										Log.d("CaseTypesListActivity", "data "+data.getCaseType());
										if(i > 0){
											commaIds +=","; 
										}
										commaIds +=data.getCIndex();
									}
									Log.d("CaseTypesListActivity", "commaids "+commaIds);
									dbHelper.deleteCaseTypeByIndex(commaIds);
									// Reloading rebuilds the adapter, which clears the selection
									// that pointed at the deleted rows.
									loadCaseTypeDataItems();
									showModelDialog(getString(R.string.Case_Type_data_deleted));
								}
							})
					.setNegativeButton(getResources().getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alert = bulider.create();
			alert.show();
		}
	}
}
