/*
 * Request body holding only the new patient name.
 */
package com.android.yy.personal.bean.req;

/**
 * 修改姓名
 */
public class ChangeNameReqBean {

	private String patientname;

	public void setPatientname(String patientname) {
		this.patientname = patientname;
	}
}
