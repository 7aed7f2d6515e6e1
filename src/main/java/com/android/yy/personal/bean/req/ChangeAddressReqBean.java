/*
 * Request body holding only the new address.
 */
package com.android.yy.personal.bean.req;

/**
 * 修改地址
 */
public class ChangeAddressReqBean {

	private String patientaddress;

	public void setPatientaddress(String patientaddress) {
		this.patientaddress = patientaddress;
	}
}
