/*
 * Request body holding only the new gender.
 */
package com.android.yy.personal.bean.req;

/**
 * 修改性别
 */
public class ChangeGenderReqBean {

	private String gender;

	public void setGender(String gender) {
		this.gender = gender;
	}
}
