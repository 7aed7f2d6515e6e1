/*
 * Chat screen with a doctor, built on EaseUI's chat fragment. It registers itself as the fragment
 * listener, hides the title bar's right-hand area and sets a fixed title. Every other callback is
 * left to the library's default handling.
 */
package com.android.yy.doctor.fragment;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * 与医生的聊天
 */
public class DoctorMessageFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

	@Override
	protected void setUpView() {
		// Registered before super.setUpView, so the listener is already in place while the base
		// view is set up.
		setChatFragmentListener(this);
		super.setUpView();
		titleBar.setRightLayoutVisibility(View.GONE);
		titleBar.setTitle("医生来信");
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {
		
	}

	@Override
	public void onEnterToChatDetails() {
		
	}

	@Override
	public void onAvatarClick(String username) {
		
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		//消息框点击事件，这里不做覆盖，如需覆盖，return true
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
		
	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		//扩展菜单点击事件
		return false;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		//设置自定义chatrow提供者
		return null;
	}
}
