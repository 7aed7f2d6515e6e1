/*
 * Common envelope of every JSON reply. Callers compare code with "1" and otherwise show message to
 * the user.
 */
package com.android.yy.common;

import java.io.Serializable;

/**
 * 接口返回的公共字段：code 为 "1" 表示成功，否则 message 为原因
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
