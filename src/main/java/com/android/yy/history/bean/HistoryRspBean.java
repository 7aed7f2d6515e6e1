/*
 * Holds one record of a patient's history as Gson fills it from the history response: ids,
 * treatment text, the tooth image URL, the time and doctor name, and two lists of per-tooth
 * entries. The lists start empty, so a record built by the default constructor never hands out a
 * null list unless a setter stores one.
 */
package com.android.yy.history.bean;

import com.android.yy.common.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryRspBean extends BaseBean implements Serializable {
	private String id;
	private String patientid;
	private String doctorid;
	private String alltreatment;
	private String alltreatmentval;
	/**
	 * URL of the tooth image. HistoryDetailFragment opens HistoryToothImgFragment only when it is
	 * non-null and not "", and HistoryToothImgFragment loads it.
	 */
	private String teethimg;
	private String treatlist;
	private String historytime;
	private String doctorname;
	/**
	 * Rows that HistoryDetailFragment passes to its adapter for this record.
	 */
	private List<SymptomlistBean> symptomlist=new ArrayList<SymptomlistBean>();
	/**
	 * Entries that hold only toothTag and symptomStateBtnTag, the same two names that each
	 * SymptomlistBean also carries.
	 */
	private List<SymptomstatelistBean> symptomstatelist=new ArrayList<SymptomstatelistBean>();
	public String getId() {
		return id;
	}
	public String getTeethimg() {
		return teethimg;
	}
	public void setTeethimg(String teethimg) {
		this.teethimg = teethimg;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPatientid() {
		return patientid;
	}
	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getAlltreatment() {
		return alltreatment;
	}
	public void setAlltreatment(String alltreatment) {
		this.alltreatment = alltreatment;
	}
	public String getAlltreatmentval() {
		return alltreatmentval;
	}
	public void setAlltreatmentval(String alltreatmentval) {
		this.alltreatmentval = alltreatmentval;
	}
	public String getTreatlist() {
		return treatlist;
	}
	public void setTreatlist(String treatlist) {
		this.treatlist = treatlist;
	}
	public String getHistorytime() {
		return historytime;
	}
	public void setHistorytime(String historytime) {
		this.historytime = historytime;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public List<SymptomlistBean> getSymptomlist() {
		return symptomlist;
	}
	public void setSymptomlist(List<SymptomlistBean> symptomlist) {
		this.symptomlist = symptomlist;
	}
	public List<SymptomstatelistBean> getSymptomstatelist() {
		return symptomstatelist;
	}
	public void setSymptomstatelist(List<SymptomstatelistBean> symptomstatelist) {
		this.symptomstatelist = symptomstatelist;
	}
}
