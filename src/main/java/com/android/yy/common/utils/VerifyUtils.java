/*
 * Input checks for blank text, phone numbers and six-digit codes.
 */
package com.android.yy.common.utils;

public class VerifyUtils {

	/** 为空或只有空格 */
	public static boolean strIsnull(String str) {
		return str == null || str.trim().equals("");
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean VerifyIponeNo(String iponeNo) {
		// matches needs the whole string to fit, so "12345678901 " with a trailing space fails;
		// null throws NullPointerException.
		return iponeNo.matches("1\\d{10}");
	}

	/** 验证码：6 位数字 */
	public static boolean VerifyCode(String code) {
		return code.matches("\\d{6}");
	}
}
