/*
 * Shows a searchable list of the strings passed in the starting intent and returns the tapped one.
 * Every change of the filter text goes through a single TextWatcher, including the change made
 * when the screen starts. That watcher toggles the clear button and rebuilds the adapter, so the
 * listeners are attached before the text is first set.
 */
package com.solnezo.lawyerdiary.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.lawyerdiary.AbstractActivity;
import com.solnezo.lawyerdiary.R;
import com.solnezo.lawyerdiary.utils.Constant;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Pick-one-string screen opened by AbstractActivity.startActivityForResultString. It lists the
 * strings of REQUESTCODE_RESULT_STRING, narrowed to those containing the typed text, and returns
 * the tapped one under the same key with RESULT_OK.
 */
public class CharFilterListActivity extends AbstractActivity {

	/**
	 * This full set is never changed by filtering, so clearing the text brings every entry back.
	 */
	private String[] allItems;
	private ListView contentListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_char_filter_listview);
		allItems = getIntent().getStringArrayExtra(Constant.REQUESTCODE_RESULT_STRING);
		((TextView) findViewById(R.id.tvTitle)).setText("Select one");
		contentListView = (ListView) findViewById(R.id.contentListView);
		final EditText filterEditText = (EditText) findViewById(R.id.filterEditText);

		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				// The item is read from the adapter that is currently set, so position counts
				// within the filtered rows, not within allItems.
				result.putExtra(Constant.REQUESTCODE_RESULT_STRING, (String) parent.getItemAtPosition(position));
				setResult(RESULT_OK, result);
				finish();
			}
		});
		filterEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text to clear.
				findViewById(R.id.ibClear).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				showItems(s.toString());
			}
		});
		findViewById(R.id.ibClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged with empty text, which hides the clear button
				// and lists every item again.
				filterEditText.getText().clear();
			}
		});

		// setText runs the watcher, which fills the list once, narrowed by any given search text.
		String searchString = getIntent().getStringExtra(Constant.REQUESTCODE_RESULT_SEARCH_STRING);
		filterEditText.setText(searchString == null ? "" : searchString);
	}

	private void showItems(String filter) {
		// The text is trimmed and lower-cased in Locale.US, so " Cou " matches "District Court".
		// Empty text matches every non-null item.
		String word = filter.trim().toLowerCase(Locale.US);
		ArrayList<String> shown = new ArrayList<String>();
		for (String item : allItems) {
			if (item != null && item.toLowerCase(Locale.US).contains(word)) {
				shown.add(item);
			}
		}
		// A new adapter each time replaces the rows outright.
		contentListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown));
	}
}
