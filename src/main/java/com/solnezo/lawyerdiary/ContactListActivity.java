/*
 * Shows a full-screen list of phone contacts with a live text filter, and returns the tapped
 * contact's number and name to the activity that started it. onCreate reads the request code and
 * call-log flag from the launching intent, uses them to set the title, and wires up the filter box
 * and the clear button. It then starts a background task. That task fills listContacts from the
 * contacts provider, binds a ContactAdapter to the list and hides the progress bar. Picking a row
 * sets RESULT_OK with the contact and finishes the activity.
 */
package com.solnezo.lawyerdiary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.lawyerdiary.beans.ContactBean;
import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListActivity extends AbstractActivity implements AdapterView.OnItemClickListener {

	/**
	 * Filled on the background thread by getContacts and passed to every ContactAdapter built
	 * here. onPreExecute replaces it with a new empty list before each load.
	 */
	private List<ContactBean> listContacts;
	private ContactAdapter objAdapter;
	private ProgressBar pgBar;
	private String filterString;
	private ListView contentListView;
	/**
	 * When true, no contacts are queried and the rows are not sorted.
	 */
	private boolean isSelectFromCallLogs;
	private EditText filterEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_char_filter_listview);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		filterEditText = (EditText) findViewById(R.id.filterEditText);
		pgBar = (ProgressBar) findViewById(R.id.pgBar);
		filterEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With no text the adapter is rebuilt over the whole list, which drops any filter.
				// Before the contacts have loaded there is no adapter yet, and none is bound to the
				// list that the background load is still filling.
				filterString = s.toString();
				if (AppUtils.isNotNull(filterString) && objAdapter != null) {
					findViewById(R.id.ibClear).setVisibility(View.VISIBLE);
					objAdapter.getFilter().filter(filterString);

				} else if (objAdapter != null) {
					findViewById(R.id.ibClear).setVisibility(View.GONE);
					objAdapter = new ContactAdapter(ContactListActivity.this, R.layout.alluser_row, listContacts);
					contentListView.setAdapter(objAdapter);
				}
			}
		});
		// Missing extras default to 0 and false.
		int requestCode = getIntent().getIntExtra(Constant.REQUESTCODE, 0);
		isSelectFromCallLogs = getIntent().getBooleanExtra(Constant.EXTRAS_IS_USE_CALLLOGS, false);
		// The title is only replaced for the two contact request codes. Any other code keeps the title
		// from the layout.
		if (requestCode == Constant.REQUESTCODE_CASE_PARTY_CONTACT) {
			StringBuilder stringBuilder = new StringBuilder(getString(R.string.select_party_contact));
			if (isSelectFromCallLogs) {
				stringBuilder.append(" From Call Logs");
			} else {
				stringBuilder.append(" From Phone Contacts");
			}
			((TextView) findViewById(R.id.tvTitle)).setText(stringBuilder.toString());
		} else if (requestCode == Constant.REQUESTCODE_CASE_ADVERSE_PARTY_ADVOCATE_CONTACT) {
			StringBuilder stringBuilder = new StringBuilder(getString(R.string.select_Adverse_party_Advocate_contact));
			if (isSelectFromCallLogs) {
				stringBuilder.append(" From Call Logs");
			} else {
				stringBuilder.append(" From Phone Contacts");
			}
			((TextView) findViewById(R.id.tvTitle)).setText(stringBuilder.toString());
		}
		contentListView = (ListView) findViewById(R.id.contentListView);
		contentListView.setOnItemClickListener(this);

		findViewById(R.id.ibClear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterEditText.getText().clear();
			}
		});

		// Started last, because onPostExecute binds the adapter to contentListView and so needs it
		// already found.
		new asyncTaskSyncProcessOnLoadingApp().execute();

	}

	private void showToast(String toastMsg) {
		Toast toast = Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// getItemAtPosition reads from the adapter bound to the list, not directly from
		// listContacts.
		ContactBean objContactBean = (ContactBean) parent.getItemAtPosition(position);
		Intent resultIntent = new Intent();
		// The caller receives the phone number and the display name under the two result keys, and
		// finish hands control back to it.
		resultIntent.putExtra(Constant.REQUESTCODE_RESULT_STRING, objContactBean.getPhoneNo());
		resultIntent.putExtra(Constant.REQUESTCODE_RESULT_DESC_STRING, objContactBean.getName());
		setResult(RESULT_OK, resultIntent);
		finish();

	}

	@SuppressLint("StaticFieldLeak")
	private class asyncTaskSyncProcessOnLoadingApp extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			objAdapter = new ContactAdapter(ContactListActivity.this, R.layout.alluser_row, listContacts);
			contentListView.setAdapter(objAdapter);

			// With the call-log flag set nothing is loaded, so this check always falls through to
			// the toast.
			if (listContacts != null && listContacts.size() != 0) {
				if (!isSelectFromCallLogs) {
					// Sorting happens after the adapter was built over the same list. compareTo is
					// case-sensitive, so "Zed" sorts before "bob".
					Collections.sort(listContacts, new Comparator<ContactBean>() {
						@Override
						public int compare(ContactBean arg0, ContactBean arg1) {
							return arg0.getName().compareTo(arg1.getName());
						}
					});
				}
				Log.d(AbstractActivity.class.getName(), "Loaded Contacts size" + listContacts.size());
			} else {
				showToast("No Contact Found!!!");
			}
			pgBar.setVisibility(View.GONE);

		}

		@Override
		protected void onPreExecute() {
			pgBar.setVisibility(View.VISIBLE);
			listContacts = new ArrayList<ContactBean>();

		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isSelectFromCallLogs) {
				getContacts();
			}
			return null;
		}

	}

	private void getContacts() {
		// The phone data table holds one row per number, so a contact with two numbers becomes two
		// entries with the same name.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		// A null cursor leaves the list empty, which onPostExecute reports with a toast.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String contact_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String contact_num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				ContactBean objContactBean = new ContactBean();
				objContactBean.setName(contact_name);
				objContactBean.setPhoneNo(contact_num);
				listContacts.add(objContactBean);
			}
			cursor.close();
		}
	}

}
