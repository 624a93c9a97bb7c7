/*
 * Draws contact rows from either the full list or the latest filter result; getCount, getItem and
 * getView all choose between them through shownContacts. The Filter from getFilter scans a
 * snapshot of the full list on a worker thread, then publishResults installs the matches on the UI
 * thread and redraws the list. Once a result has been published, rows come from that result and
 * not from the full list.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solnezo.lawyerdiary.R;
import com.solnezo.lawyerdiary.beans.ContactBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contact rows of ContactListActivity: name and number. The filter keeps the contacts whose name
 * contains the typed text, ignoring case.
 */
public class ContactAdapter extends ArrayAdapter<ContactBean> {

	/**
	 * This layout is inflated for new rows and must hold TextViews with the ids name and phoneNo.
	 */
	private final int itemViewResourceId;
	/**
	 * The caller's list, kept by reference so that sorting it later reorders the rows.
	 */
	private final List<ContactBean> allContacts;
	/**
	 * The rows the filter kept, or null while no filter is applied.
	 */
	private List<ContactBean> filteredContacts;

	public ContactAdapter(Context context, int itemViewResourceId, List<ContactBean> contacts) {
		super(context, itemViewResourceId, contacts);
		this.itemViewResourceId = itemViewResourceId;
		this.allContacts = contacts;
	}

	private List<ContactBean> shownContacts() {
		return filteredContacts == null ? allContacts : filteredContacts;
	}

	@Override
	public int getCount() {
		return shownContacts().size();
	}

	@Override
	public ContactBean getItem(int position) {
		return shownContacts().get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row of the same layout is reused as it is, and only its two texts are reset.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(itemViewResourceId, parent, false);
		}
		ContactBean contact = getItem(position);
		((TextView) row.findViewById(R.id.name)).setText(contact.getName());
		((TextView) row.findViewById(R.id.phoneNo)).setText(contact.getPhoneNo());
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A null constraint becomes empty text, which every non-null name contains; "an"
				// keeps "Anand" and "Janaki" but drops "Ravi". Contacts with null names never
				// match.
				String word = constraint == null ? "" : constraint.toString().toLowerCase(Locale.US);
				List<ContactBean> matches = new ArrayList<ContactBean>();
				// Walks a copy rather than the live list, which the UI thread may reorder while
				// this runs.
				for (ContactBean contact : new ArrayList<ContactBean>(allContacts)) {
					if (contact.getName() != null && contact.getName().toLowerCase(Locale.US).contains(word)) {
						matches.add(contact);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// filteredContacts stays non-null from here on, so the full list shows again only
				// after filtering with empty text.
				filteredContacts = (List<ContactBean>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
