/*
 * Doctor-detail reply. data carries the head image URL, skills, resume and a list of label and
 * content rows.
 */
package com.android.yy.find.bean.rsp;

import com.android.yy.common.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情（honorList 由调用方从原始 json 读取）
 */
public class DoctorInfoRspBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String headImageUrl;
		private String skillful;
		private String resume;
		/**
		 * Starts empty, so getInfosList returns an empty list rather than null when the JSON has
		 * no infosList key.
		 */
		private List<Doctorss> infosList = new ArrayList<Doctorss>();

		public String getHeadImageUrl() {
			return headImageUrl;
		}

		public String getSkillful() {
			return skillful;
		}

		public String getResume() {
			return resume;
		}

		public List<Doctorss> getInfosList() {
			return infosList;
		}
	}
}
