/*
 * Tests LoginActivity. It covers a full SMS sign-in and the user it saves, the input checks made
 * before any request, a wrong code, and a profile refused after sign-in. It also covers filling
 * the code from an incoming SMS broadcast.
 */
package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import com.android.yy.common.utils.CacheUtils;
import com.android.yy.logain.activity.LoginActivity;
import com.android.yy.logain.util.UserMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void signsInWithTheSmsCode() {
		signIn("13800000001");
		String patientid = new UserMessage(app).getuserMessage().getPatientid();
		assertFalse(patientid.equals(""));
		assertEquals(patientid, CacheUtils.Patientid);
		assertEquals("13800000001", CacheUtils.personalMessageRspBean.getData().getMobile());
	}

	@Test
	public void checksTheNumberAndTheCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case sets both fields, presses get-code or login, and reads the toast at once with
		// no waiting, so these checks run before any request.
		String[][] cases = { // number, code, button, toast
				{ "", "", "get", "请输入手机号!" }, { " ", "123456", "login", "请输入手机号!" },
				{ "23800000003", "", "get", "手机号不正确!" }, { "1380000000", "123456", "login", "手机号不正确!" },
				{ "13800000003", "", "login", "请输入验证码!" }, { "13800000003", "12345a", "login", "验证码不正确!" } };
		for (String[] c : cases) {
			((EditText) login.findViewById(R.id.etPhoneNum)).setText(c[0]);
			((EditText) login.findViewById(R.id.etCode)).setText(c[1]);
			login.findViewById(c[2].equals("get") ? R.id.btnGetPhoneNum : R.id.logain).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		Button getCode = (Button) login.findViewById(R.id.btnGetPhoneNum);
		getCode.performClick();
		waitForToast("验证码已发送!");
		// After a code is sent, the button is disabled and shows a countdown in seconds.
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().contains("秒"));
		// Picks a code certain to differ from the one sent.
		String wrong = server.lastCode("13800000003").equals("000000") ? "111111" : "000000";
		((EditText) login.findViewById(R.id.etCode)).setText(wrong);
		login.findViewById(R.id.logain).performClick();
		waitForToast("验证码错误");
		// A failed attempt leaves the progress dialog field null and starts no activity.
		assertEquals(null, login.pd);
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// signed in, but the profile is refused: this device's id changed on the way
		((EditText) login.findViewById(R.id.etCode)).setText(server.lastCode("13800000003"));
		login.findViewById(R.id.logain).performClick();
		// The device id changes after the login click, so the profile request made with the new id
		// is refused. The expired-login toast must follow, with the progress dialog cleared.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f0e0d0c0b0a0908");
		waitForToast("登录已失效，请重新登录");
		assertEquals(null, login.pd);
	}

	@Test
	public void fillsTheCodeFromAnIncomingSms() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000004");
		login.findViewById(R.id.btnGetPhoneNum).performClick();
		waitForToast("验证码已发送!");
		String code = server.lastCode("13800000004");
		app.sendBroadcast(sms("【诊所】您的验证码为" + code + "，2分钟内有效。"));
		// One looper pass lets the receiver fill the code field and show its toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, ((EditText) login.findViewById(R.id.etCode)).getText().toString());
		assertEquals("验证码已自动获取！", ShadowToast.getTextOfLatestToast());
	}
}
