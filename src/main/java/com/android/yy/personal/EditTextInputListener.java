/*
 * Limits typed amounts to two decimals and adds a leading zero.
 */
package com.android.yy.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，以 "." 开头时补为 "0."
 */
public class EditTextInputListener implements TextWatcher {

	private EditText editText;

	public EditTextInputListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		int dot = str.indexOf(".");
		// For "12.3456", dot is 2 and 7 - 2 - 1 = 4 decimals, so the text is cut to substring(0,
		// 5), giving "12.34".
		if (dot >= 0 && str.length() - dot - 1 > 2) {
			str = str.substring(0, dot + 3);
		}
		// ".5" becomes "0.5".
		if (str.startsWith(".")) {
			str = "0" + str;
		}
		// setText fires afterTextChanged again, but that pass finds nothing to change, so it
		// stops. The cursor is moved to the end.
		if (!str.equals(s.toString())) {
			editText.setText(str);
			editText.setSelection(str.length());
		}
	}
}
