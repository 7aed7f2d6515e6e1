// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;

/**
 * 聊天管理: 登录与会话 (会话只保存在内存中)
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private String currentUser;
	private String currentUserNick;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 登录: 总是成功, 在调用者的线程上同步回调 onSuccess */
	public void login(String username, String password, EMCallBack callback) {
		synchronized (this) {
			// The password is never checked, unlike the Easemob SDK, which authenticates with its
			// server and reports failure through onError.
			currentUser = username;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** 加载会话: 会话本来就在内存中, 无需加载 */
	public void loadAllConversations() {
	}

	/** 更新当前用户的昵称 */
	public synchronized boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		return true;
	}

	/** 取得与 username 的会话, 第一次使用时创建 */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}

	/** 新的进程会话: 清空登录状态与所有会话 */
	synchronized void reset() {
		conversations.clear();
		currentUser = null;
		currentUserNick = null;
	}
}
