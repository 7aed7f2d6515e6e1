/*
 * Reply carrying the cash-out token as text, next to the common fields.
 */
package com.android.yy.personal.bean.rsp;

import com.android.yy.common.BaseBean;

/**
 * 提现凭证（AES 加密）
 */
public class GetTokenRspBean extends BaseBean {

	private String token;

	public String getToken() {
		return token;
	}
}
