/*
 * Lists the stored courts from the database with multi-row checking, and lets the user add, edit,
 * delete and search them. onResume opens the database helper if needed and loads the rows matching
 * the current search text into a CheckedListViewAdapter. Checked rows drive the other actions. One
 * checked row can be edited in AddCourtActivity, and one or more checked rows can be deleted after
 * a confirmation. Add and edit both return through onActivityResult, which clears the selection
 * and the search so that the following onResume reloads the list. Typing in the search box queries
 * the database again and refills the shown rows in place.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.solnezo.lawyerdiary.beans.CourtData;
import com.solnezo.lawyerdiary.utils.CheckedListViewAdapter;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

import java.util.ArrayList;
import java.util.List;

public class CourtNamesListActivity extends AbstractActivity {

    private ListView courtList;
    private Button btnAdd;
    private Button btnDelete;
    private Button btnEdit;
    private EditText searchEditText;
    private Button btnTips;
    /**
     * Rows shown by courtList. loadCourtListItems replaces this list with a new one, while the
     * search watcher refills the existing list in place.
     */
    private List<CourtData> items;
    /**
     * Holds the checked rows. Its selected count decides whether edit and delete proceed and
     * whether onResume reloads.
     */
    private CheckedListViewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courtnames_list);
        // Suppresses search-box changes until the first load has filled the list.
        // afterTextChanged skips the query while this is true and then clears it.
        isScreenLoading = true;
        courtList = (ListView) findViewById(R.id.courtList);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        btnTips = (Button) findViewById(R.id.tips);

        btnTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent itips = new Intent(CourtNamesListActivity.this, LdInfoActivity.class);
                itips.putExtra(Constant.EXTRAS_TIPS, Constant.COURT_LST_SCR);
                startActivity(itips);
            }
        });


        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent addCourtIntent = new Intent(CourtNamesListActivity.this, AddCourtActivity.class);
                addCourtIntent.putExtra(Constant.EXTRAS_FLAG, "add");
                // The "add" flag opens an empty form. Its result comes back to onActivityResult
                // under REQUESTCODE_COURTNAME.
                startActivityForResult(addCourtIntent, Constant.REQUESTCODE_COURTNAME);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final int count = adapter.getSelectedCount();
                if (count == 0) {
                    //no item selected, alert the user that at least one item must be selected
                    //for delete operation
                    showModelDialog(getString(R.string.please_select_a_Court_delete));

                } else if (count > 0) {
                    //one or more items selected, confirmation dialog needs to be shown
                    showOkCancelModelDialog(getString(R.string.court_delete_confirmation), count);
                }
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startAddCourt();
            }
        });
        courtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only toggles the row's checked state, so several courts can be collected
                // for deletion.
                adapter.toggleSelection(position);
            }
        });
        courtList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Clears every earlier selection first, so the long-pressed row ends up the only
                // checked one. That lets startAddCourt pass its single-selection check and open
                // the editor at once.
                adapter.removeSelection();
                courtList.clearChoices();
                adapter.notifyDataSetChanged();
                courtList.setItemChecked(position, true);
                adapter.toggleSelection(position);
                startAddCourt();
                return true;
            }
        });
        findViewById(R.id.ibClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                searchEditText.getText().clear();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (!isScreenLoading) {
                    List<CourtData> searchCourtList = null;
                    if (arg0.toString().length() > 0) {
                        findViewById(R.id.ibClear).setVisibility(View.VISIBLE);
                        // Non-empty text is searched with true as the second argument. An empty
                        // box searches an empty word with false.
                        searchCourtList = dbHelper.queryCourtDataByWord(arg0.toString(), true, getSettingsBean().isShowDefCourts());
                    } else {
                        findViewById(R.id.ibClear).setVisibility(View.GONE);
                        searchCourtList = dbHelper.queryCourtDataByWord("", false, getSettingsBean().isShowDefCourts());
                    }

                    if (items == null) {
                        items = new ArrayList<CourtData>();
                    }
                    if (adapter == null) {
                        adapter = new CheckedListViewAdapter(CourtNamesListActivity.this, R.layout.item_checked_data, items);
                    }
                    // Matches replace the contents of the existing items list, and any checked
                    // rows are dropped. When nothing matches, items keep their old rows, the list
                    // is hidden and the empty-state tips are shown instead.
                    if (searchCourtList.size() > 0) {
                        findViewById(R.id.noJobTips).setVisibility(View.GONE);
                        courtList.setVisibility(View.VISIBLE);
                        items.clear();
                        items.addAll(searchCourtList);
                        adapter.removeSelection();
                        courtList.clearChoices();
                        adapter.notifyDataSetChanged();
                    } else {
                        findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
                        courtList.setVisibility(View.GONE);
                    }
                }
                isScreenLoading = false;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("CourtNamesListActivity", "onActivityResult called ");
        // Covers REQUESTCODE_COURTNAME, which both add and edit use. Clearing the search text resets
        // the search after a save.
        if (resultCode == RESULT_OK && requestCode > Constant.REQUESTCODE_START) {
            // onResume runs after this callback, and with no row checked it reloads the list.
            adapter.removeSelection();
            searchEditText.getText().clear();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        Log.d("CourtNamesListActivity", "onResume called ");
        // The helper may not exist yet. The init task opens it in the background, and only on
        // success does it dismiss the loading dialog and load the list.
        if (dbHelper == null) {
            new ProcessDBCipherInitTask(CourtNamesListActivity.this) {

                protected void onPreExecute() {
                    getLoadingDialog().show();
                }

                protected void onPostExecute(Boolean result) {
                    if (result) {
                        {
                            if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
                                getLoadingDialog().dismiss();
                            }
                            if (adapter == null) {
                                loadCourtListItems();
                            } else if (adapter != null && adapter.getSelectedCount() == 0) {
                                loadCourtListItems();
                            }
                        }
                    }
                }
            }.execute();
        } else {
            // Reloading only when there is no adapter or no checked row keeps an existing
            // selection. For example, with two courts checked, returning from the tips screen
            // leaves both checked.
            if (adapter == null) {
                loadCourtListItems();
            } else if (adapter != null && adapter.getSelectedCount() == 0) {
                loadCourtListItems();
            }
        }
        super.onResume();
    }

    private void loadCourtListItems() {
        // Queries with whatever is in the search box, always passing false as the second argument,
        // so a reload keeps the current search text.
        items = dbHelper.queryCourtDataByWord(searchEditText.getEditableText().toString(), false, getSettingsBean().isShowDefCourts());
        if (items.size() > 0) {
            findViewById(R.id.noJobTips).setVisibility(View.GONE);
            courtList.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
            courtList.setVisibility(View.GONE);
        }
        // The new adapter starts with no checked rows, so after a reload or a delete the selection
        // is empty.
        adapter = new CheckedListViewAdapter(this, R.layout.item_checked_data, items);
        // Multiple choice mode lets several rows stay checked for a bulk delete.
        courtList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        courtList.setAdapter(adapter);
        // Lets the search watcher run queries from now on.
        isScreenLoading = false;
    }

    private void startAddCourt() {
        // Exactly one checked row is needed. Zero or several only show a message.
        final int count = adapter.getSelectedCount();

        if (count == 0) {
            //no item selected, alert the user that at least one item must be selected
            //for update operation
            showModelDialog(getString(R.string.please_select_a_Court_Edit));
        } else if (count > 1) {
            //more than one is selected, ask the user to select 1
            showModelDialog(getString(R.string.please_select_one_Court_edit));
        } else if (count == 1) {
            // The single key in the selection map is used as the row position passed to getItem.
            int key = adapter.getSelectedIds().keyAt(0);
            CourtData data = adapter.getItem(key);
            Intent addCourtIntent = new Intent(CourtNamesListActivity.this, AddCourtActivity.class);
            // The "edit" flag plus the row's name, state, district and index let AddCourtActivity
            // fill in and update that court.
            addCourtIntent.putExtra(Constant.EXTRAS_FLAG, "edit");
            addCourtIntent.putExtra(Constant.EXTRAS_COURTNAME, data.getCourtName());
            addCourtIntent.putExtra(Constant.EXTRAS_STATE, data.getStateName());
            addCourtIntent.putExtra(Constant.EXTRAS_DIST, data.getDistrictName());
            addCourtIntent.putExtra(Constant.EXTRAS_COURT_INDEX, data.getCIndex());
            startActivityForResult(addCourtIntent, Constant.REQUESTCODE_COURTNAME);
        }
    }

    public void showOkCancelModelDialog(String msg, final int count) {

        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setMessage(msg)
                    .setCancelable(false).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            String commaids = "";
                            // Joins the index of each checked court with commas. For example,
                            // courts with indexes 4 and 9 give "4,9". The loop uses the count
                            // taken when the delete button was pressed.
                            for (int select = 0; select < count; select++) {
                                int key = adapter.getSelectedIds().keyAt(select);
                                CourtData data = adapter.getItem(key);
                                Log.d("CourtNamesListActivity", "data " + data.getCourtName());
                                if (select > 0) {
                                    commaids = commaids + ",";
                                }
                                commaids = commaids + data.getCIndex();
                            }
                            Log.d("CourtNamesListActivity", "commaids " + commaids);
                            /**delete the selected courts from the db**/
                            dbHelper.deleteCourtDetailsByIndex(commaids);
                            /**reload the list**/
                            loadCourtListItems();
                            // loadCourtListItems has already rebuilt the list, so this notice
                            // appears over the refreshed rows.
                            showModelDialog(getString(R.string.Court_data_deleted));
                        }

                    }
            ).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    /**User cancelled the dialog**/
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }
}
