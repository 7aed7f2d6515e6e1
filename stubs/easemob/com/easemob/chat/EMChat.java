// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.chat;

import android.content.Context;

/**
 * SDK 入口: 初始化与登录状态
 */
public class EMChat {

	private static final EMChat instance = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	/** 初始化: 本进程的会话从空开始 (只存在内存中, 不落盘) */
	public void init(Context context) {
		EMChatManager.getInstance().reset();
	}

	/** 本进程中是否已登录 */
	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
