/*
 * A LinearLayout that implements Checkable and exposes its checked flag as android's state_checked
 * drawable state, so a state-list background can show selection. setChecked and toggle both
 * refresh the drawable state after changing the flag.
 */
package com.solnezo.lawyerdiary.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
	private boolean mChecked;

	public static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	
	public CheckedLinearLayout(final Context context) {
		super(context);
	}
	
	public CheckedLinearLayout(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	@Override
	public void setChecked(final boolean checked) {
		mChecked = checked;
		refreshDrawableState();
	}
	
	@Override
	public boolean isChecked() {
		return mChecked;
	}
	
	@Override
	public void toggle() {
		mChecked = !mChecked;
		refreshDrawableState();
	}
	
	@Override
	protected int[] onCreateDrawableState(final int extraSpace) {
		// Asks for one extra slot so that CHECKED_STATE can be merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(drawableState, CHECKED_STATE);
		}
		return drawableState;
	}

}
