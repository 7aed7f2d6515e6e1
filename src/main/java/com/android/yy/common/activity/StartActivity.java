/*
 * Launch screen that decides where the user goes first. setLayout, called from
 * BaseActivity.onCreate, compares a stored version string with the installed version name and
 * either plays a welcome fade or hands off to the first-run screen. When the fade ends, a missing
 * patient id leads to login; otherwise the id is cached and, if the chat service is already logged
 * in, the main screen opens, else profile data is fetched and the chat login runs before the main
 * screen.
 */
package com.android.yy.common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.yy.R;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.common.utils.EMChatUtils;
import com.android.yy.logain.activity.LoginActivity;
import com.android.yy.logain.util.UserMessage;
import com.android.yy.personal.bean.rsp.personalMessageRspBean;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;

public class StartActivity extends BaseActivity {

	private Animation alphaAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setLayout() {
		// The stored startTo value is matched against versionName: stored "2.1" with installed
		// "2.1" shows the welcome screen, while a value such as "2.0" against "2.1" sends the user
		// to FristEnterActivity.
		SharedPreferences preferences = getSharedPreferences("start", MODE_PRIVATE);
		String startTo= preferences.getString("startTo", "");
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			if (startTo.equals(version + "")) {
				tobBar.setVisibility(View.GONE);
				view = getLayoutInflater().inflate(R.layout.activity_start, null);
				contentContext.addView(view, layoutParams);
				RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.content_welcome);
				alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
				// Fill after keeps the content at the animation's final alpha until the activity
				// finishes.
				alphaAnimation.setFillEnabled(true);
				alphaAnimation.setFillAfter(true);
				rl.setAnimation(alphaAnimation);
				// All navigation from the welcome branch happens in the listener's onAnimationEnd.
				alphaAnimation.setAnimationListener(animationListener);
			}else {
				Intent intentFristEnter = new Intent(this,FristEnterActivity.class);
				startActivity(intentFristEnter);
				finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void setView() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// A null or empty patient id counts as not signed in.
			if (new UserMessage(StartActivity.this).getuserMessage().getPatientid()==null||
					new UserMessage(StartActivity.this).getuserMessage().getPatientid().equals("")) {
				AppUtils.getIntentToStartActivity(StartActivity.this, LoginActivity.class);
				finish();
			}else{
				// Cached before any network call because getUserInfo builds its URL from
				// CacheUtils.Patientid.
				CacheUtils.Patientid = new UserMessage(StartActivity.this).getuserMessage().getPatientid();
				if (EMChatUtils.getInstance().isLoggedIn()) {
					// Groups and conversations are loaded into memory before MainActivity opens.
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					AppUtils.getIntentToStartActivity(StartActivity.this, MainActivity.class);
					finish();
				}else {
					//环信自动登录
					getUserInfo();
				}
			}
		}
	};

	/**
	 * On success it loads groups and conversations, sets the nickname from
	 * CacheUtils.personalMessageRspBean, which getUserInfo must have filled first, and opens
	 * MainActivity; on error it shows the message and returns to login.
	 */
	private void EMChatLogin(String currentUsername,String currentPassword){
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				dissmissProgressDialog();
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				// update current user's display name
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(CacheUtils.personalMessageRspBean.getData().getPatientname());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				AppUtils.getIntentToStartActivity(StartActivity.this, MainActivity.class);
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				dissmissProgressDialog();
				AppUtils.showToast(StartActivity.this, message);
				AppUtils.getIntentToStartActivity(StartActivity.this, LoginActivity.class);
				finish();
			}
		});
	}

	/***
	 * 获取个人信息
	 */
	private void getUserInfo(){
		// Requests the profile with the cached patient id and the device IMEI; the response is
		// parsed with the shared gson.
		ServerAdaptor.getInstance(StartActivity.this).doGetAction(AppUtils.getUrl(
				"https://www.clinic.example/api/patient/pinfo", CacheUtils.Patientid, DevicesUtils.getIMEI(StartActivity.this)),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						personalMessageRspBean rspBean = gson.fromJson(json, new TypeToken<personalMessageRspBean>() {}.getType());
						// Only code "1" counts as success; the bean is cached before EMChatLogin
						// because its success path reads the patient name from it. The chat user
						// name is "p" followed by the patient id, so id 42 gives "p42".
						if (rspBean.getCode().equals("1")) {
							CacheUtils.personalMessageRspBean = rspBean;
							EMChatLogin("p"+CacheUtils.Patientid, "PASSWORD_PREFIX"+CacheUtils.Patientid +"PASSWORD_SUFFIX");
						}else {
							AppUtils.showToast(StartActivity.this,rspBean.getMessage());
							AppUtils.getIntentToStartActivity(StartActivity.this, LoginActivity.class);
							finish();
						}
					}

					@Override
					public void onError(String json) {
						// Any request failure sends the user back to login with a network-error
						// toast.
						dissmissProgressDialog();
						AppUtils.showToast(StartActivity.this, "网络不给力，请稍后再试!");
						AppUtils.getIntentToStartActivity(StartActivity.this, LoginActivity.class);
						finish();
					}
				});
	}
}
