/*
 * Shared constants: the verification countdown length and the system conversation id.
 */
package com.android.yy.common.utils;

public class Constants {
	/** 验证码倒计时（毫秒） */
	public static final long VERIFY_LONG = 120000;
	/** 系统消息的会话 id */
	public static final String system_message_id = "system";
}
