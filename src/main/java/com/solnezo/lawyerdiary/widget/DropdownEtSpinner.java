/*
 * A non-typing field that opens a ListPopupWindow under itself on every tap, built fresh from the
 * current items and styling fields. A pick records selectedPosition, closes the popup and forwards
 * the click to the listener given to setOnItemClickListener, but it leaves the field's text
 * unchanged.
 */
package com.solnezo.lawyerdiary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * Text field with a drop-down list of the items given to setItems, opened by tapping the field or
 * by onClick. Until an item is picked its text is the hint given to setHint(String), which the
 * screens compare with to find an unpicked field.
 */
public class DropdownEtSpinner extends EditText implements View.OnClickListener {

	/**
	 * The list is empty until setItems is called, so a tap before that opens an empty list.
	 */
	private String[] items = new String[0];
	/**
	 * -1 means nothing is picked. setHint checks it, so after a real position is set, setHint
	 * leaves the text alone.
	 */
	private int selectedPosition = -1;
	private int itemTextColor = Color.BLACK;
	private int itemTextSize = 16;
	private int visibleItemNo = 5;
	/**
	 * Left, top, right and bottom padding in pixels for each popup row; the top and bottom values
	 * also count toward the row height used to cap the popup.
	 */
	private int[] itemPadding = {0, 0, 0, 0};
	private AdapterView.OnItemClickListener onItemClickListener;
	private ListPopupWindow popup;

	public DropdownEtSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Not focusable, so a tap brings up no keyboard and goes straight to onClick.
		setFocusable(false);
		setOnClickListener(this);
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setHint(String hint) {
		super.setHint(hint);
		if (selectedPosition == -1) {
			setText(hint);
		}
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void setItemTextColor(int color) {
		this.itemTextColor = color;
	}

	public void setItemTextSize(int size) {
		this.itemTextSize = size;
	}

	public void setVisibleItemNo(int count) {
		this.visibleItemNo = count;
	}

	public void setItemPadding(int left, int top, int right, int bottom) {
		this.itemPadding = new int[]{left, top, right, bottom};
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Built anew on each tap, so changes to the items or styling made since the last tap take
		// effect.
		popup = new ListPopupWindow(getContext());
		popup.setAnchorView(this);
		popup.setModal(true);
		popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setTextColor(itemTextColor);
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
				item.setPadding(itemPadding[0], itemPadding[1], itemPadding[2], itemPadding[3]);
				return item;
			}
		});
		// Only lists longer than visibleItemNo get a height cap; shorter lists keep their natural
		// height.
		if (items.length > visibleItemNo) {
			// Each row is estimated at 1.5 times the text size in sp, converted to pixels, plus
			// vertical padding. At 16sp with a scaled density of 2 and no padding, that is 24sp,
			// or 48px, and five visible rows give a 240px popup.
			float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, itemTextSize * 1.5f,
					getResources().getDisplayMetrics()) + itemPadding[1] + itemPadding[3];
			popup.setHeight((int) (itemHeight * visibleItemNo));
		}
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored before the caller's listener runs, so the listener
				// already sees the new value.
				selectedPosition = position;
				popup.dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		popup.show();
	}
}
