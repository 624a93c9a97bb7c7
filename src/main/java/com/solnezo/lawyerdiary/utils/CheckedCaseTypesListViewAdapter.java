/*
 * Lists case types in a row layout given by the caller and keeps a separate multi-selection keyed
 * by list position. getView fills only the content text and hides desc. toggleSelection,
 * selectView and removeSelection change the selection and redraw the list, and callers read it
 * back through getSelectedIds and getSelectedCount.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnezo.lawyerdiary.R;
import com.solnezo.lawyerdiary.beans.CaseTypeData;

import java.util.List;

public class CheckedCaseTypesListViewAdapter extends ArrayAdapter<CaseTypeData> {
	/**
	 * Holds only selected positions, because deselecting deletes the key, so size() equals the
	 * number of selected rows. Keys are positions and are not shifted when remove drops an item.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	int itemViewResourceId;

	Context context;
	LayoutInflater inflater;
	List<CaseTypeData> caseTypeDataList;

	public CheckedCaseTypesListViewAdapter(Context context,
			int resource, List<CaseTypeData> objects) {
		super(context, resource, objects);
		mSelectedItemsIds = new SparseBooleanArray();
		this.context = context;
		this.caseTypeDataList = objects;
		this.inflater = LayoutInflater.from(context);
		itemViewResourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		
		
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(itemViewResourceId, null);
			holder.content = (TextView) rowView.findViewById(R.id.content);
			holder.desc = (TextView) rowView.findViewById(R.id.desc);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Hidden on every bind, because the row layout has a description line that this adapter
		// never fills.
		holder.desc.setVisibility(View.GONE);
		CaseTypeData caseType = (CaseTypeData) caseTypeDataList.get(position);
		
		if(caseType!=null){
			holder.content.setText(caseType.getCaseType());
		}
	
			return rowView;
		 
	}

	private class ViewHolder {
		TextView content;
		TextView desc;
	}

	@Override
	public void remove(CaseTypeData object) {
		caseTypeDataList.remove(object);
		notifyDataSetChanged();
	}

public	List<CaseTypeData> getCaseTypeData() {
		return caseTypeDataList;
	}

	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Replaces the array rather than clearing it, so an array obtained earlier from
		// getSelectedIds keeps its old contents.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}
	
}
