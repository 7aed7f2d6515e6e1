/*
 * Lazily created singleton that forwards initialisation and the logged-in check to EMChat's shared
 * instance.
 */
package com.android.yy.common.utils;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * 环信工具类
 */
public class EMChatUtils {

	private static EMChatUtils instance;

	private EMChatUtils() {
	}

	/**
	 * synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized EMChatUtils getInstance() {
		if (instance == null) {
			instance = new EMChatUtils();
		}
		return instance;
	}

	/** 初始化环信 */
	public void init(Context context) {
		EMChat.getInstance().init(context);
	}

	/** 环信是否已登录 */
	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}
}
