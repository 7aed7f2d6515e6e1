// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.easeui.widget.chatrow;

/**
 * 自定义消息行的提供者 (这里只有文字消息行, 故为空)
 */
public interface EaseCustomChatRowProvider {
}
