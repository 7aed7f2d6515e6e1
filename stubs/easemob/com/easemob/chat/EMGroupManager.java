// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.chat;

/**
 * 群组管理
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** 加载群组: 这里没有群组, 也没有本地存储, 无事可做 */
	public void loadAllGroups() {
	}
}
