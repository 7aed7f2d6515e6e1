/*
 * Models a diagnosis response as a list of tooth entries, each with a name, a description and a
 * state string. The list starts empty, so getData returns an empty list until setData replaces it.
 */
package com.android.yy.diagnosis.bean.rsp;

import com.android.yy.common.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiagnosisRspBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Because this is a non-static inner class, each entry instance holds a reference to an
	 * enclosing DiagnosisRspBean and can only be created through one.
	 */
	public class DiagnosisRspListBean extends BaseBean implements Serializable {
		private String teethName;
		private String teethDescription;
		private String teethState;
		public String getTeethName() {
			return teethName;
		}
		public void setTeethName(String teethName) {
			this.teethName = teethName;
		}
		public String getTeethDescription() {
			return teethDescription;
		}
		public void setTeethDescription(String teethDescription) {
			this.teethDescription = teethDescription;
		}
		public String getTeethState() {
			return teethState;
		}
		public void setTeethState(String teethState) {
			this.teethState = teethState;
		}
	}
	
	private List<DiagnosisRspListBean> data = new ArrayList<DiagnosisRspListBean>();

	public List<DiagnosisRspListBean> getData() {
		return data;
	}

	/**
	 * This stores the given list reference as is, so a null argument makes getData return null.
	 */
	public void setData(List<DiagnosisRspListBean> data) {
		this.data = data;
	}
	
	
}
