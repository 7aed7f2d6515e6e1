/*
 * Hosts a SystemMessageFragment showing the conversation for the fixed system-message id. onCreate
 * loads chat groups and conversations before delegating to the base onCreate. initView attaches
 * the fragment to the message_content container.
 */
package com.android.yy.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.android.yy.R;
import com.android.yy.common.activity.BaseActivity;
import com.android.yy.common.utils.Constants;
import com.android.yy.personal.fragment.SystemMessageFragment;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

public class SystemMessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded ahead of the base setup so that chat data is already in memory when the fragment
		// is added.
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setLayout() {
		tobTitle.setText("系统消息");
		tobRightText.setVisibility(View.GONE);
		tobBar.setVisibility(View.GONE);
		view = getLayoutInflater().inflate(R.layout.activity_message, null);
		contentContext.addView(view, layoutParams);
	}

	@Override
	public void initView() {
		initFragment();
	}

	@Override
	public void setView() {
	}

	private void initFragment() {
		SystemMessageFragment chatFragment = new SystemMessageFragment();
		Bundle args = new Bundle();
		// Arguments are set before the transaction so the fragment has chatType 1 and the system
		// id as soon as it is created.
		args.putInt("chatType", 1);
		args.putString("userId", Constants.system_message_id);
		chatFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.message_content, chatFragment).commit();
	}

	@Override
	public void onClick(View v) {

	}

}
