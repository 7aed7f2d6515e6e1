/*
 * Serializable row of doctor information.
 */
package com.android.yy.find.bean.rsp;

import java.io.Serializable;

/**
 * 医生信息的一行：field 区分行的种类，label 为名称，content 为内容
 */
public class Doctorss implements Serializable {

	/**
	 * DoctorFragment matches this against "doctorHead", "message" and "share" to choose what a tap
	 * does.
	 */
	private String field;
	private String label;
	private String content;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
