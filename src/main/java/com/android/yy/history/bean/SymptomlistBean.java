/*
 * One row of a record's symptom list, as Gson fills it from the history response through
 * HistoryRspBean.symptomlist. It has seven string fields with plain accessors, and
 * HistoryDetailFragment shows these rows. It is Serializable with the record that holds it.
 */
package com.android.yy.history.bean;

import java.io.Serializable;

public class SymptomlistBean implements Serializable {
	private String toothImageTagStr;
	private String symptomOrTreament;
	private String toothSymptomStr;
	private String toothTreateTagStr;
	/**
	 * toothTag and symptomStateBtnTag also appear, under the same names, in SymptomstatelistBean.
	 */
	private String symptomStateBtnTag;
	private String toothTag;
	private String toothTreamentStr;

	public String getToothImageTagStr() {
		return toothImageTagStr;
	}

	public void setToothImageTagStr(String toothImageTagStr) {
		this.toothImageTagStr = toothImageTagStr;
	}


	public String getSymptomOrTreament() {
		return symptomOrTreament;
	}

	public void setSymptomOrTreament(String symptomOrTreament) {
		this.symptomOrTreament = symptomOrTreament;
	}

	public String getToothSymptomStr() {
		return toothSymptomStr;
	}

	public void setToothSymptomStr(String toothSymptomStr) {
		this.toothSymptomStr = toothSymptomStr;
	}

	public String getToothTreateTagStr() {
		return toothTreateTagStr;
	}

	public void setToothTreateTagStr(String toothTreateTagStr) {
		this.toothTreateTagStr = toothTreateTagStr;
	}

	public String getSymptomStateBtnTag() {
		return symptomStateBtnTag;
	}

	public void setSymptomStateBtnTag(String symptomStateBtnTag) {
		this.symptomStateBtnTag = symptomStateBtnTag;
	}

	public String getToothTag() {
		return toothTag;
	}

	public void setToothTag(String toothTag) {
		this.toothTag = toothTag;
	}

	public String getToothTreamentStr() {
		return toothTreamentStr;
	}

	public void setToothTreamentStr(String toothTreamentStr) {
		this.toothTreamentStr = toothTreamentStr;
	}


}
