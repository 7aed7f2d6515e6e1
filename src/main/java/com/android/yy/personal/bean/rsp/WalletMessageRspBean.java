/*
 * Reply carrying the balance as a string, next to the common fields.
 */
package com.android.yy.personal.bean.rsp;

import com.android.yy.common.BaseBean;

/**
 * 零钱余额
 */
public class WalletMessageRspBean extends BaseBean {

	private String balance;

	public String getBalance() {
		return balance;
	}
}
