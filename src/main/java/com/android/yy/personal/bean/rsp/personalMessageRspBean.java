/*
 * Reply with the patient's profile in data. Both the bean and Data are Serializable, so the
 * profile can go into an Intent or Bundle, and CacheUtils keeps the latest one. Data has setters
 * for the editable name, gender, mobile and address, so edits can be copied into the cached
 * profile. confirmkey has a getter only.
 */
package com.android.yy.personal.bean.rsp;

import com.android.yy.common.BaseBean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class personalMessageRspBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		private String patientname;
		/** "1" 男，其他 女 */
		private String gender;
		private String mobile;
		private String confirmkey;
		private String patientaddress;

		public String getPatientname() {
			return patientname;
		}

		public void setPatientname(String patientname) {
			this.patientname = patientname;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getConfirmkey() {
			return confirmkey;
		}

		public String getPatientaddress() {
			return patientaddress;
		}

		public void setPatientaddress(String patientaddress) {
			this.patientaddress = patientaddress;
		}
	}
}
