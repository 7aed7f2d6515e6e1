// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * 聊天页: 标题栏, 消息列表, 输入栏 (文字 + 发送)。
 * 参数: "chatType" (int), "userId" (会话对方的用户名)。
 */
public class EaseChatFragment extends Fragment {

	private int chatType;
	private String toChatUsername;

	protected EaseTitleBar titleBar;
	protected EaseChatMessageList messageList;
	protected View inputMenu;
	protected EMConversation conversation;
	/** 被长按的消息 */
	protected EMMessage contextMenuMessage;

	private LinearLayout root;
	private EditText inputText;
	private EaseChatFragmentListener chatFragmentListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			chatType = args.getInt("chatType");
			toChatUsername = args.getString("userId");
		}
		initView();
		setUpView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 回到页面时显示期间收到的消息
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			messageList.refresh();
		}
	}

	/** 建立标题栏, 消息列表和输入栏 */
	protected void initView() {
		titleBar = new EaseTitleBar(getActivity());
		root.addView(titleBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		messageList = new EaseChatMessageList(getActivity());
		root.addView(messageList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentListener != null) {
					// The boolean from onMessageBubbleClick is ignored here; in EaseUI a false
					// result lets the row's own bubble handling run.
					chatFragmentListener.onMessageBubbleClick(messageList.getMessage(position));
				}
			}
		});
		messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				contextMenuMessage = messageList.getMessage(position);
				if (chatFragmentListener != null) {
					chatFragmentListener.onMessageBubbleLongClick(contextMenuMessage);
				}
				return true;
			}
		});

		LinearLayout menu = new LinearLayout(getActivity());
		menu.setOrientation(LinearLayout.HORIZONTAL);
		inputText = new EditText(getActivity());
		menu.addView(inputText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage(inputText.getText().toString());
			}
		});
		menu.addView(send, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inputMenu = menu;
		root.addView(inputMenu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** 标题为对方用户名, 载入会话, 标为已读, 显示消息 */
	protected void setUpView() {
		titleBar.setTitle(toChatUsername);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.markAllMessagesAsRead();
		messageList.setConversation(conversation);
	}

	public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
		this.chatFragmentListener = chatFragmentListener;
	}

	/** 发送文字消息, 空的不发 */
	private void sendTextMessage(String text) {
		if (text.trim().length() == 0 || conversation == null) {
			return;
		}
		EMMessage message = EMMessage.createSentTextMessage(toChatUsername, text);
		if (chatFragmentListener != null) {
			chatFragmentListener.onSetMessageAttributes(message);
		}
		// The message is only added to the in-memory conversation. EaseUI's fragment also hands it
		// to the chat manager to send to the server, which this stub never does.
		conversation.addMessage(message);
		inputText.setText("");
		messageList.refresh();
	}

	/**
	 * Only onSetMessageAttributes, onMessageBubbleClick and onMessageBubbleLongClick are called in
	 * this stub; EaseUI also calls the others from its title bar, avatars and extend menu.
	 */
	public interface EaseChatFragmentListener {

		/** 发送前设置消息的扩展属性 */
		void onSetMessageAttributes(EMMessage message);

		/** 进入会话详情 */
		void onEnterToChatDetails();

		/** 点击头像 */
		void onAvatarClick(String username);

		/** 点击消息, 已处理则返回 true */
		boolean onMessageBubbleClick(EMMessage message);

		/** 长按消息 */
		void onMessageBubbleLongClick(EMMessage message);

		/** 点击扩展菜单项, 已处理则返回 true */
		boolean onExtendMenuItemClick(int itemId, View view);

		/** 自定义消息行的提供者 */
		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}
}
