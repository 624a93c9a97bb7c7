/*
 * Lists the cases adjourned on the date passed in the intent as SELECTED_DATE, and lets the user
 * call, text or share a prepared adjournment reminder for each case. onResume first initialises
 * the database through ProcessDBCipherInitTask if dbHelper is still null. loadCaseListItems then
 * queries it, sorts the results by adjournment date and binds a fresh CaseListAdapter. The search
 * watcher and the show-all button both change which query runs, sharing items, the adapter and
 * isShowAllBtnClicked. Each row's SMS and share actions open a dialog from
 * initSendMsgCustomDialog, kept in alertDialog so its send button can close it.
 */
package com.solnezo.lawyerdiary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.lawyerdiary.beans.CaseData;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.DateUtil;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SendReminderActivity extends AbstractActivity {

    private CaseListAdapter adapter;
    private ListView caseList;
    private List<CaseData> items;
    private EditText searchEditText;
    /**
     * Selected date string from the intent; it feeds the date label and every case query on this
     * screen.
     */
    private String selDate;
    private TextView tvCreatedDate;
    /**
     * When true the list ignores the search text; it is flipped by the show-all button and reset
     * by any search edit.
     */
    private boolean isShowAllBtnClicked = false;
    /**
     * Read once from the intent, defaulting to false; onBackPressed uses it to decide whether to
     * reopen MainActivity.
     */
    private boolean isStartedFromCaseList = false;
    /**
     * Holds the most recently shown send or share dialog; the send button inside that dialog
     * dismisses it through this field.
     */
    private AlertDialog alertDialog;
    /**
     * Set in onCreate and cleared once loadCaseListItems has loaded the list;
     * afterTextChanged ignores a text change while it is true, so a change fired during loading
     * does not run a second query.
     */
    private boolean isScreenLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_reminder);
        // Raised before the search watcher is attached, so a text change fired while the screen is
        // still loading is ignored.
        isScreenLoading = true;
        selDate = getIntent().getStringExtra(Constant.SELECTED_DATE);
        isStartedFromCaseList = getIntent().getBooleanExtra(Constant.EXTRAS_IS_STARTED_FROM_CASELIST, false);

        CancelNotification(this);

        tvCreatedDate = (TextView) findViewById(R.id.tvDate);
        tvCreatedDate.setText(DateUtil.getDateinEEEddMMMYYYYFormat(selDate));

        searchEditText = (EditText) findViewById(R.id.searchEditText);
        caseList = (ListView) findViewById(R.id.caseList);
        ((Button) findViewById(R.id.tips)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendReminderActivity.this, LdInfoActivity.class);
                intent.putExtra(Constant.EXTRAS_TIPS, Constant.SEND_REMINDER_SCR);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnShowAllCases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles show-all mode: on turns the button gray and hides the date label, off
                // restores the blue button and the label, and either way the list is reloaded with
                // the matching query.
                if (isShowAllBtnClicked) {
                    isShowAllBtnClicked = false;
                    findViewById(R.id.btnShowAllCases)
                            .setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_sharp));
                    tvCreatedDate.setVisibility(View.VISIBLE);
                } else {
                    isShowAllBtnClicked = true;
                    findViewById(R.id.btnShowAllCases)
                            .setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray_sharp));
                    tvCreatedDate.setVisibility(View.INVISIBLE);
                }
                loadCaseListItems();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            // on edit search list
            @Override
            public void afterTextChanged(Editable searchWordStr) {
                // Non-empty text shows the clear button and queries with the last argument true;
                // empty text hides it and queries with false.
                if (!isScreenLoading) {
                    List<CaseData> listItems;
                    if (searchWordStr.toString().length() > 0) {
                        findViewById(R.id.ibClear).setVisibility(View.VISIBLE);
                        listItems = dbHelper.queryCaseDataByWord(searchWordStr.toString(), selDate, Constant.ADJURNDATE, true);
                    } else {
                        findViewById(R.id.ibClear).setVisibility(View.GONE);
                        listItems = dbHelper.queryCaseDataByWord("", selDate, Constant.ADJURNDATE, false);
                    }
                    // Creates the list and adapter if no load has run yet, so the update below has
                    // a list to fill.
                    if (items == null) {
                        items = new ArrayList<CaseData>();
                    }
                    if (adapter == null) {
                        adapter = new CaseListAdapter(SendReminderActivity.this, R.layout.item_case_list, items);
                    }
                    // A search leaves show-all mode, so the next loadCaseListItems uses the search
                    // text; the button and the date label show the mode left.
                    isShowAllBtnClicked = false;
                    findViewById(R.id.btnShowAllCases).setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_blue_sharp));
                    tvCreatedDate.setVisibility(View.VISIBLE);
                    // An empty result leaves items unchanged and only hides the list behind the
                    // no-cases tip.
                    if (listItems.size() > 0) {
                        findViewById(R.id.noJobTips).setVisibility(View.GONE);
                        caseList.setVisibility(View.VISIBLE);
                        // items is refilled in place because the ArrayAdapter shows this same list
                        // object; after sorting, notifyDataSetChanged redraws the rows.
                        items.clear();
                        items.addAll(listItems);

                        sortCaseListData();
                        adapter.notifyDataSetChanged();
                    } else {
                        findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
                        caseList.setVisibility(View.GONE);
                    }
                }
                // Cleared even when the change was skipped, so only one change during loading is
                // ignored.
                isScreenLoading = false;
            }
        });

        findViewById(R.id.ibClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // button and reruns the query without a search word.
                searchEditText.getText().clear();

            }
        });
    }

    // when activity has focus
    @Override
    protected void onResume() {
        // With no database helper yet, the init task runs behind a loading dialog and loads the
        // list only on success; otherwise the list is queried again on every resume, so it
        // reflects the current database.
        if (dbHelper == null) {
            new ProcessDBCipherInitTask(this) {
                // before execute
                @Override
                protected void onPreExecute() {
                    // show loading dialog
                    getLoadingDialog().show();
                }

                // post execute
                @Override
                protected void onPostExecute(final Boolean success) {
                    if (success) {
                        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
                            getLoadingDialog().dismiss();
                        }
                        loadCaseListItems();
                    }
                }
            }.execute(new Void[0]);
        } else {
            loadCaseListItems();
        }
        super.onResume();
    }

    // load list of cases
    private void loadCaseListItems() {
        // Show-all queries with empty text and the last argument true, independent of the search
        // field.
        if (isShowAllBtnClicked) {
            items = dbHelper.queryCaseDataByWord("", selDate, Constant.ADJURNDATE, true);
        } else {
            // Same flag as the search watcher, so a reload shows what the typed search showed.
            items = dbHelper.queryCaseDataByWord(searchEditText.getEditableText().toString(), selDate,
                    Constant.ADJURNDATE, searchEditText.getEditableText().length() > 0);
        }
        // Non-empty results are sorted before binding; empty results hide the list and show the
        // no-cases tip.
        if (items.size() > 0) {
            findViewById(R.id.noJobTips).setVisibility(View.GONE);
            caseList.setVisibility(View.VISIBLE);
            sortCaseListData();
        } else {
            findViewById(R.id.noJobTips).setVisibility(View.VISIBLE);
            caseList.setVisibility(View.GONE);
        }
        // A new adapter with the reminder row layout replaces any earlier one on every load, so
        // the list shows exactly the items just queried.
        adapter = new CaseListAdapter(SendReminderActivity.this, R.layout.item_case_reminder, items);
        caseList.setAdapter(adapter);
        isScreenLoading = false;
    }

    /**
     * Sorts items in place, ascending by adjournment date; for dates D1 earlier than D2 plus one
     * missing date, the order becomes missing, D1, D2.
     */
    private void sortCaseListData() {
        // Cases with a null adjournment date sort ahead of dated ones and equal to each other; a
        // null CaseData compares equal to anything.
        Collections.sort(items, new Comparator<CaseData>() {
            public int compare(CaseData caseData1, CaseData caseData2) {
                int result = 0;
                if (caseData1 != null && caseData2 != null) {
                    Date caseDate1, caseDate2;
                    caseDate1 = caseData1.getAdjurnDateDt();
                    caseDate2 = caseData2.getAdjurnDateDt();
                    if (caseDate1 == null) {
                        return caseDate2 == null ? 0 : -1;
                    }
                    if (caseDate2 == null) {
                        return 1;
                    }
                    // The same Date object or an equal instant compares as 0 before compareTo is
                    // reached.
                    if (caseDate1 == caseDate2) {
                        return 0;
                    }
                    if (caseDate1.equals(caseDate2)) {
                        return 0;
                    }
                    // compareTo orders by instant, so the earlier adjournment sorts first.
                    result = caseDate1.compareTo(caseDate2);
                    // fall back to the hash code difference when the dates compare equal
                    if (result == 0) {
                        result = caseDate1.hashCode() - caseDate2.hashCode();
                    }
                }
                return result;
            }
        });
    }

    // holder for values in list
    private static class ViewHolder {
        /**
         * Cached row views, stored as the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        TextView tvSerialNo;
        TextView tvCaseNo;
        TextView tvPartyName;
        TextView tvContactNo;
        TextView tvAdjDt;
        TextView tvDialer;
        TextView tvSMS;
        TextView tvShare;
    }

    // adapter list items
    private class CaseListAdapter extends ArrayAdapter<CaseData> {

        /**
         * context is used to inflate rows and itemViewResourceId is the row layout chosen by the
         * caller.
         */
        Context context;
        int itemViewResourceId;
        ViewHolder holder = null;
        boolean isSendSMS;
        boolean isShareMsg;

        CaseListAdapter(Context context, int itemViewResourceId, List<CaseData> listItems) {
            super(context, itemViewResourceId, listItems);
            this.context = context;
            this.itemViewResourceId = itemViewResourceId;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // holder is reset on each call and only used within that call.
            holder = null;

            // A null row means there is nothing to recycle, so the layout is inflated and its
            // views cached in a new holder; otherwise the holder saved as the tag is reused.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(itemViewResourceId, null);
                holder = new ViewHolder();
                holder.tvSerialNo = (TextView) row.findViewById(R.id.serialNo);
                holder.tvCaseNo = (TextView) row.findViewById(R.id.tvCaseNo);
                holder.tvPartyName = (TextView) row.findViewById(R.id.tvPartyName);
                holder.tvContactNo = (TextView) row.findViewById(R.id.tvContactno);
                holder.tvAdjDt = (TextView) row.findViewById(R.id.tvAdjDt);

                holder.tvDialer = (TextView) row.findViewById(R.id.tvDialer);
                holder.tvSMS = (TextView) row.findViewById(R.id.tvSMS);
                holder.tvShare = (TextView) row.findViewById(R.id.tvShare);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final CaseData item = getItem(position);
            // Serial numbers are 1-based positions in the sorted list, for example position 0
            // shows "1".
            holder.tvSerialNo.setText((position + 1) + "");
            holder.tvCaseNo.setText(item.getCaseNoYr());
            holder.tvPartyName.setText(item.getPartyName());
            // A null contact number is shown as an empty string.
            holder.tvContactNo.setText((item.getContactNo() == null ? "" : item.getContactNo()));

            holder.tvAdjDt.setText(item.getAdjurnDate());

            // Call and SMS only appear for a case with a contact number; the number view turns
            // INVISIBLE rather than GONE, so it keeps its space in the row.
            if (AppUtils.isNotNull(item.getContactNo())) {
                holder.tvContactNo.setVisibility(View.VISIBLE);
                holder.tvDialer.setVisibility(View.VISIBLE);
                holder.tvSMS.setVisibility(View.VISIBLE);

                // Listeners are set again on each bind and capture this position's item, so a
                // recycled row acts on the case it now shows.
                holder.tvDialer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callContact(item.getContactNo().trim());
                    }
                });
                holder.tvSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The SMS dialog starts with the trimmed number, which the user may edit
                        // before sending.
                        View dialogView = initSendMsgCustomDialog(true, item.getContactNo().trim(),
                                item.getPartyName(), item.getAdjurnDate());
                        AlertDialog.Builder sendMsgCustomDialog = new AlertDialog.Builder(SendReminderActivity.this)
                                .setView(dialogView).setCancelable(true);
                        alertDialog = sendMsgCustomDialog.create();
                        alertDialog.show();
                    }
                });
            } else {
                holder.tvContactNo.setVisibility(View.INVISIBLE);
                holder.tvDialer.setVisibility(View.GONE);
                holder.tvSMS.setVisibility(View.GONE);
            }
            holder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share needs no number, so a null contact becomes an empty string; the share
                    // dialog hides the number field anyway.
                    String contactNo = item.getContactNo() == null ? "" : item.getContactNo().trim();
                    View dialogView = initSendMsgCustomDialog(false, contactNo, item.getPartyName(), item.getAdjurnDate());
                    AlertDialog.Builder shareMsgCustomDialog = new AlertDialog.Builder(SendReminderActivity.this)
                            .setView(dialogView).setCancelable(true);
                    alertDialog = shareMsgCustomDialog.create();
                    alertDialog.show();
                }
            });
            return row;
        }
    }

    // custom dialog for sendsms/sharemsg
    private View initSendMsgCustomDialog(boolean isSendSMS, String contactNo, String partyName, String adjurnDate) {
        // isSendSMS decides whether the number field is shown and whether the send button texts or
        // shares.
        View customDialogview = getLayoutInflater().inflate(R.layout.custom_dialog_sendmsg, null);
        if (isSendSMS) {
            ((TextView) customDialogview.findViewById(R.id.tvtitle)).setText(R.string.send_sms);
            customDialogview.findViewById(R.id.etContactno).setVisibility(View.VISIBLE);
            ((TextView) customDialogview.findViewById(R.id.etContactno)).setText(contactNo);
        } else {
            ((TextView) customDialogview.findViewById(R.id.tvtitle)).setText(R.string.share_sms);
            customDialogview.findViewById(R.id.etContactno).setVisibility(View.GONE);
        }
        // Arguments go in template order: the case's adjournment date first, then party name.
        String predefinedMsg = String.format(getString(R.string.reminder_sms_template), adjurnDate, partyName);
        ((EditText) customDialogview.findViewById(R.id.etMsg)).setText(predefinedMsg);
        customDialogview.findViewById(R.id.sendMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is read when send is pressed, so the user's edits to the template
                // are what goes out.
                String msg = ((EditText) customDialogview.findViewById(R.id.etMsg)).getEditableText().toString();
                // A failed check shows a message and returns before dismissing, leaving the dialog
                // open for correction.
                if (!AppUtils.isNotNull(msg)) {
                    showModelDialog("Please Enter Message.");
                    return;
                }
                if (isSendSMS) {
                    String contactNo = ((TextView) customDialogview.findViewById(R.id.etContactno)).getText()
                            .toString();
                    if (!AppUtils.isNotNull(contactNo)) {
                        showModelDialog("Please Enter Contact Number.");
                        return;
                    }
                    send_SmsToCustomer(contactNo, msg);
                } else {
                    shareCaseDetails(msg);
                }
                // alertDialog was assigned just before this dialog was shown, so this closes the
                // dialog holding the pressed button.
                alertDialog.dismiss();
            }
        });
        return customDialogview;
    }

    private void shareCaseDetails(String message) {
        // Plain-text ACTION_SEND with a subject, offered through a chooser so the user picks the
        // app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Case Adjournment Alert");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.Select_app)));
    }

    // from custom dialog - sendsms to customer
    public void send_SmsToCustomer(String contactNo, String message) {
        Log.d("SendReminderActivity", "Sending SMS to customer " + "contactNo " + contactNo + ", message " + message);
        // Whitespace-only text gets a toast instead of opening the SMS app.
        if (message.trim().length() > 0) {
            sendSMS(contactNo, message);
        } else {
            Toast.makeText(this, "Please enter message to send..", Toast.LENGTH_LONG).show();
        }
    }

    public void sendSMS(String contactNo, String message) {
        // The smsto: URI addresses the SMS app to contactNo and sms_body prefills the message; the
        // user sends it from that app.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:" + contactNo));
        smsIntent.putExtra("address", contactNo);
        smsIntent.putExtra("sms_body", message);
        startActivity(smsIntent);
    }

    @Override
    public void onBackPressed() {
        // Unless opened from the case list, MainActivity is started before this screen closes, so
        // back leads to the main screen.
        if (!isStartedFromCaseList) {
            Intent intent = new Intent(SendReminderActivity.this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
