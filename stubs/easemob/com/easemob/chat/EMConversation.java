// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的会话, 按加入顺序保存消息
 */
public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	/** 未读消息数 */
	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.isUnread()) {
				count++;
			}
		}
		return count;
	}

	/** 全部标为已读 */
	public synchronized void markAllMessagesAsRead() {
		// Only the in-memory flags are cleared here; the Easemob SDK also stores the read state in
		// its local database.
		for (EMMessage message : messages) {
			message.setUnread(false);
		}
	}

	/** 所有消息 (副本) */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized void removeMessage(String msgId) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMsgId().equals(msgId)) {
				messages.remove(i);
				return;
			}
		}
	}
}
