/*
 * Sign-in response that adds the patient id to the inherited code and message; UserMessage parses
 * the stored sign-in JSON into it.
 */
package com.android.yy.logain.bean;

import com.android.yy.common.BaseBean;

import java.io.Serializable;

public class SingninRspBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String patientid = "";
	
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
