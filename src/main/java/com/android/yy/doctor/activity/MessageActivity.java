/*
 * Full-screen doctor chat screen: it hides the top bar and adds a DoctorMessageFragment that is
 * set up as chat type 1 with the cached doctor's user id.
 */
package com.android.yy.doctor.activity;

import android.os.Bundle;
import android.view.View;

import com.android.yy.R;
import com.android.yy.common.activity.BaseActivity;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.doctor.fragment.DoctorMessageFragment;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity {
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loads all chat groups and conversations into memory before super.onCreate runs.
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setLayout() {
		tobTitle.setText("医生来信");
		tobRightText.setVisibility(View.GONE);
		tobBar.setVisibility(View.GONE);
		view=getLayoutInflater().inflate(R.layout.activity_message,null);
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
		DoctorMessageFragment chatFragment=new DoctorMessageFragment();
		Bundle param=new Bundle();
		param.putInt("chatType", 1);
		// The chat user id is "d" plus the cached doctor id, so doctor id 42 becomes "d42";
		// CacheUtils.doctorRspBean must already be set.
		param.putString("userId", "d"+CacheUtils.doctorRspBean.getDoctorId());
		chatFragment.setArguments(param);
		getSupportFragmentManager().beginTransaction().add(R.id.message_content, chatFragment).commit();
	}
	
}
