/*
 * Shows or hides a required-field mark as the watched text changes: the mark is hidden at
 * construction and updated only in afterTextChanged; the other two callbacks do nothing.
 */
package com.solnezo.lawyerdiary.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher: watches user input and shows the required-field mark
 * while the input is empty
 * 
 */
public class RequiredFieldTextWatcher implements TextWatcher {

	private View starMark;

	public RequiredFieldTextWatcher(View starMark) {
		this.starMark = starMark;
		starMark.setVisibility(View.INVISIBLE);
	}

	public void afterTextChanged(Editable s) {

		// Trimming makes whitespace-only input count as empty, so "  " shows the mark. Since the
		// constructor hides it, an empty field shows no mark until its text changes.
		String string = s.toString().trim();
		if (string != null) {
			if (string.length() > 0) {
				starMark.setVisibility(View.INVISIBLE);
			} else {
				starMark.setVisibility(View.VISIBLE);
			}
		} else {
			starMark.setVisibility(View.VISIBLE);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
