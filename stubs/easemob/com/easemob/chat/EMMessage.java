// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.chat;

import java.util.UUID;

/**
 * 一条文字消息
 */
public class EMMessage {

	private final String msgId = UUID.randomUUID().toString();
	private final String from;
	private final String to;
	private final String text;
	private final boolean received;
	private boolean unread;

	private EMMessage(String from, String to, String text, boolean received) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.received = received;
		this.unread = received;
	}

	/** 收到的文字消息 (来自 from, 发给当前用户), 未读 */
	public static EMMessage createReceivedTextMessage(String from, String text) {
		return new EMMessage(from, EMChatManager.getInstance().getCurrentUser(), text, true);
	}

	/** 当前用户发出的文字消息 (发给 to), 已读 */
	public static EMMessage createSentTextMessage(String to, String text) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), to, text, false);
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** 文字内容 */
	public String getText() {
		return text;
	}

	/** true: 收到的; false: 发出的 */
	public boolean isReceived() {
		return received;
	}

	public synchronized boolean isUnread() {
		return unread;
	}

	synchronized void setUnread(boolean unread) {
		this.unread = unread;
	}
}
