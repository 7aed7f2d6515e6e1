// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.easeui.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * 消息列表: 每行显示一条消息的文字 (收到的靠左, 发出的靠右)
 */
public class EaseChatMessageList extends ListView {

	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	private final BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = convertView instanceof TextView ? (TextView) convertView
					: new TextView(parent.getContext());
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			EMMessage message = getItem(position);
			row.setGravity(message.isReceived() ? Gravity.LEFT : Gravity.RIGHT);
			row.setText(message.getText());
			return row;
		}
	};

	public EaseChatMessageList(Context context) {
		super(context);
		setAdapter(adapter);
	}

	/** 显示该会话的消息 */
	public void setConversation(EMConversation conversation) {
		this.conversation = conversation;
		refresh();
	}

	/** 从会话重新读取消息并显示, 停在最后一条 */
	public void refresh() {
		messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		if (!messages.isEmpty()) {
			setSelection(messages.size() - 1);
		}
	}

	/** 第 position 行的消息 */
	public EMMessage getMessage(int position) {
		return messages.get(position);
	}
}
