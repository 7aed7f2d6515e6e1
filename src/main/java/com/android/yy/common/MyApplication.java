/*
 * Keeps the running Application in a static field so getInstance can return it, then initializes
 * sharing and the chat helper once each time the process starts.
 */
package com.android.yy.common;

import android.app.Application;

import com.android.yy.common.utils.EMChatUtils;
import com.android.yy.common.utils.ShareUtils;

/**
 * 全局Application类
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ShareUtils.initShare();
		EMChatUtils.getInstance().init(getApplicationContext());
	}

	public static MyApplication getInstance() {
		return instance;
	}
}
