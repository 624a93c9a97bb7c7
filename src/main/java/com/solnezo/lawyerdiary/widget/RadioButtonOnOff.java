package com.solnezo.lawyerdiary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Off/On switch of two radio buttons, Off on the left and On on the right. A view handed to
 * setOnRightCheckView shows while On is checked.
 */
public class RadioButtonOnOff extends RadioGroup {

	private final RadioButton left;
	private final RadioButton right;
	private View onRightCheckView;
	private boolean isGoneWhenOff;

	public RadioButtonOnOff(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		left = new RadioButton(context);
		left.setText("Off");
		right = new RadioButton(context);
		right.setText("On");
		addView(left);
		addView(right);
		left.setChecked(true);
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showOnRightCheckView();
			}
		});
	}

	public void setRightChecked(boolean isRightChecked) {
		(isRightChecked ? right : left).setChecked(true);
		showOnRightCheckView();
	}

	public boolean isRightChecked() {
		return right.isChecked();
	}

	/**
	 * view shows while On is checked; while Off is, it is gone when isGoneWhenOff, else invisible.
	 */
	public void setOnRightCheckView(View view, boolean isGoneWhenOff) {
		this.onRightCheckView = view;
		this.isGoneWhenOff = isGoneWhenOff;
		showOnRightCheckView();
	}

	private void showOnRightCheckView() {
		if (onRightCheckView != null) {
			onRightCheckView.setVisibility(isRightChecked() ? VISIBLE : (isGoneWhenOff ? GONE : INVISIBLE));
		}
	}
}
