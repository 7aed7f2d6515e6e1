/*
 * Serializable response bean that pairs a doctor id with a list of DoctorItemBean entries, on top
 * of what BaseBean carries.
 */
package com.android.yy.doctor.bean;

import com.android.yy.common.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoctorRspBean extends BaseBean implements Serializable{
	
	/**
	 * Starts as an empty list, so getData returns an empty list before any setData call.
	 */
	List<DoctorItemBean> data = new ArrayList<DoctorItemBean>();
	
	private String doctorId;
	
	public List<DoctorItemBean> getData() {
		return data;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setData(List<DoctorItemBean> data) {
		this.data = data;
	}

	
}
