/*
 * Two string tags per entry of a record's symptomstatelist, using the same field names as
 * SymptomlistBean; a plain Serializable holder.
 */
package com.android.yy.history.bean;

import java.io.Serializable;

public class SymptomstatelistBean implements Serializable {
	private String toothTag;
	private String symptomStateBtnTag;
	public String getToothTag() {
		return toothTag;
	}
	public void setToothTag(String toothTag) {
		this.toothTag = toothTag;
	}
	public String getSymptomStateBtnTag() {
		return symptomStateBtnTag;
	}
	public void setSymptomStateBtnTag(String symptomStateBtnTag) {
		this.symptomStateBtnTag = symptomStateBtnTag;
	}
	

}
