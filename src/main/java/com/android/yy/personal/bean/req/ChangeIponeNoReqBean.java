/*
 * Request body holding only the new mobile number.
 */
package com.android.yy.personal.bean.req;

/**
 * 修改手机号
 */
public class ChangeIponeNoReqBean {

	private String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
