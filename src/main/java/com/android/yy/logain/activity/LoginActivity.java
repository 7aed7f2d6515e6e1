/*
 * Signs a patient in with a phone number and an SMS verification code, then chains several server
 * steps before opening the main screen. Tapping the code button validates the number, requests a
 * code, starts a countdown on that button and registers an SMS receiver that fills in the code
 * field. Tapping login validates both fields and calls sign-in. On success the response is saved
 * through UserMessage, the patient id and show flag go into CacheUtils, the profile is fetched,
 * and only then does the chat login run, because it reads the cached profile for the nickname.
 */
package com.android.yy.logain.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.yy.R;
import com.android.yy.common.activity.BaseActivity;
import com.android.yy.common.activity.MainActivity;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.mBroadcastReceiver.SMSBroadcastReceiver;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.Constants;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.common.utils.TimeCount;
import com.android.yy.common.utils.VerifyUtils;
import com.android.yy.logain.bean.SendVerificationRspBean;
import com.android.yy.logain.bean.SingninRspBean;
import com.android.yy.logain.util.UserMessage;
import com.android.yy.personal.bean.rsp.personalMessageRspBean;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText etPhoneNum = null;// 手机号
	private EditText etCode = null;// 验证码
	private Button btnGetPhoneNum = null;// 获取验证码按钮
	private Button logain = null; // 登录

	/**
	 * Created the first time a code is sent successfully and reused after that; onDestroy
	 * unregisters it.
	 */
	private SMSBroadcastReceiver mSMSBroadcastReceiver = null;

	/**
	 * System broadcast action delivered for each incoming SMS, used to build the receiver's
	 * filter.
	 */
	private final static String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setLayout() {
		tobTitle.setText("登录");
		tobBar.setVisibility(View.GONE);
		view = getLayoutInflater().inflate(R.layout.activity_logain, null);
		contentContext.addView(view, layoutParams);
	}

	@Override
	public void initView() {
		etPhoneNum = (EditText) view.findViewById(R.id.etPhoneNum);
		etCode = (EditText) view.findViewById(R.id.etCode);
		btnGetPhoneNum = (Button) view.findViewById(R.id.btnGetPhoneNum);
		logain = (Button) view.findViewById(R.id.logain);
	}

	@Override
	public void setView() {
		btnGetPhoneNum.setOnClickListener(this);
		logain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetPhoneNum:
			getPhoneNumReq(etPhoneNum.getText().toString());
			break;
		case R.id.logain:
			// Only the code is trimmed; the phone number is passed as typed, so validation sees
			// any surrounding spaces.
			logain(etPhoneNum.getText().toString(), etCode.getText().toString()
					.trim());
			break;
		default:
			break;
		}
	}

	/*
	 * 获取验证码
	 */
	private void getPhoneNumReq(String iponeNo) {
		// Emptiness is checked before format, so a blank field and a malformed number each get
		// their own toast.
		if (VerifyUtils.strIsnull(iponeNo)) {
			AppUtils.showToast(this, "请输入手机号!");
		} else {
			if (!VerifyUtils.VerifyIponeNo(iponeNo)) {
				AppUtils.showToast(this, "手机号不正确!");
			} else {
				showProgressDialog();
				ServerAdaptor.getInstance(this).doGetAction(
						AppUtils.getUrl("https://www.clinic.example/api/patient/sendverification", iponeNo),
						new ServiceSyncListener() {
							@Override
							public void onSuccess(String json) {
								dissmissProgressDialog();
								SendVerificationRspBean rspBean = gson
										.fromJson(
												json,
												new TypeToken<SendVerificationRspBean>() {
												}.getType());
								// A code of "1" means the server sent the SMS; any other value
								// shows the server's message and starts no countdown.
								if (rspBean.getCode().equals("1")) {
									TimeCount timeCount = new TimeCount(
											btnGetPhoneNum, Constants.VERIFY_LONG, 1000);
									timeCount.start();
									AppUtils.showToast(LoginActivity.this,
											"验证码已发送!");
									// Registering only once keeps repeated code requests from
									// stacking duplicate receivers.
									if (mSMSBroadcastReceiver == null) {
										getSmsGetCode();
									}
								} else {
									AppUtils.showToast(LoginActivity.this,
											rspBean.getMessage());
								}
							}

							@Override
							public void onError(String json) {
								dissmissProgressDialog();
							}
						});
			}
		}
	}

	/*
	 * 环信登录
	 */
	private void EMChatLogin(String currentUsername, String currentPassword) {
		// Final login step. On success it loads groups and conversations, sets the chat nickname,
		// opens MainActivity and finishes this screen. On failure it shows a generic network
		// toast. It needs CacheUtils.personalMessageRspBean to be set, which getUserInfo does
		// before calling here.
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						dissmissProgressDialog();

						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();

						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										CacheUtils.personalMessageRspBean
												.getData().getPatientname());
						// A failed nickname update is only logged and does not stop navigation.
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						AppUtils.getIntentToStartActivity(LoginActivity.this,
								MainActivity.class);
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						dissmissProgressDialog();
						AppUtils.showToast(LoginActivity.this, "网络不给力，请稍后再试!");
					}
				});
	}

	/*
	 * 获取用户资料
	 */
	private void getUserInfo() {
		// Runs after sign-in has stored CacheUtils.Patientid, and the request is keyed by that id
		// and the device IMEI. The progress dialog opened by logain stays up through this call and
		// is hidden by the chat login or an error.
		ServerAdaptor.getInstance(LoginActivity.this).doGetAction(
				AppUtils.getUrl("https://www.clinic.example/api/patient/pinfo", CacheUtils.Patientid,
						DevicesUtils.getIMEI(LoginActivity.this)),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						personalMessageRspBean rspBean = gson
								.fromJson(
										json,
										new TypeToken<personalMessageRspBean>() {
										}.getType());
						if (rspBean.getCode().equals("1")) {
							// Cached before the chat login because EMChatLogin reads the patient
							// name from it.
							CacheUtils.personalMessageRspBean = rspBean;
							// The chat user name is "p" plus the patient id, so id 42 gives "p42".
							// The password wraps the same id in a fixed prefix and suffix.
							EMChatLogin("p" + CacheUtils.Patientid, "<PASSWORD_PREFIX>"
									+ CacheUtils.Patientid + "<PASSWORD_SUFFIX>");
						} else {
							dissmissProgressDialog();
							AppUtils.showToast(LoginActivity.this,
									rspBean.getMessage());
						}
					}

					@Override
					public void onError(String json) {
						dissmissProgressDialog();
					}
				});
	}

	/*
	 * 登录请求
	 */
	private void logain(String iponeNo, final String code) {
		// Checks run in order: number present, number format, code present, code format. The first
		// failure shows its toast and no request is sent.
		if (VerifyUtils.strIsnull(iponeNo)) {
			AppUtils.showToast(this, "请输入手机号!");
		} else {
			if (!VerifyUtils.VerifyIponeNo(iponeNo)) {
				AppUtils.showToast(this, "手机号不正确!");
			} else if (VerifyUtils.strIsnull(code)) {
				AppUtils.showToast(this, "请输入验证码!");

			} else if (!VerifyUtils.VerifyCode(code)) {
				AppUtils.showToast(this, "验证码不正确!");
			} else {
				showProgressDialog();
				ServerAdaptor.getInstance(this).doGetAction(
						AppUtils.getUrl("https://www.clinic.example/api/patient/signin", iponeNo, code,
								DevicesUtils.getIMEI(LoginActivity.this)),
						new ServiceSyncListener() {
							@Override
							public void onSuccess(String json) {
								// The dialog is not dismissed on success because getUserInfo and
								// the chat login continue under it.
								SingninRspBean rspBean = gson
										.fromJson(
												json,
												new TypeToken<SingninRspBean>() {
												}.getType());
								if (rspBean.getCode().equals("1")) {
									try {
										// The raw sign-in JSON is persisted first, so reading it
										// back through a new UserMessage yields the patient id
										// just returned.
										new UserMessage(LoginActivity.this)
												.setUserMessage(json);
										CacheUtils.Patientid = new UserMessage(
												LoginActivity.this)
												.getuserMessage()
												.getPatientid();
										// Reads "show" from the same JSON. If the field is
										// missing, JSONObject throws, the catch below handles it,
										// and getUserInfo is skipped.
										CacheUtils.isShow = new JSONObject(json)
												.getString("show");
										getUserInfo();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									dissmissProgressDialog();
									AppUtils.showToast(LoginActivity.this,
											rspBean.getMessage());
								}
							}

							@Override
							public void onError(String json) {
								dissmissProgressDialog();
							}
						});
			}
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getSmsGetCode() {
		// 动态注册广播接收器
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// The largest int priority places this receiver as early as the system allows in the
		// ordered SMS broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);

		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
					@Override
					public void onReceived(String message) {
						// The receiver's message text goes straight into the code field, ready for
						// the login tap.
						etCode.setText(message);
						Toast.makeText(LoginActivity.this, "验证码已自动获取！",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregisters only if a code was ever sent; any exception from unregistering is
			// ignored.
			if (mSMSBroadcastReceiver != null) {
				unregisterReceiver(mSMSBroadcastReceiver);
			}
		} catch (Exception e) {
		}
	}
}
