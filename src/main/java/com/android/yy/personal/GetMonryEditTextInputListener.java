/*
 * Applies the same two-decimal filter to the cash-out amount field.
 */
package com.android.yy.personal;

import android.widget.EditText;

/**
 * 提现金额输入，规则同 EditTextInputListener
 */
public class GetMonryEditTextInputListener extends EditTextInputListener {

	public GetMonryEditTextInputListener(EditText editText) {
		super(editText);
	}
}
