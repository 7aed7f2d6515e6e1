package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.android.yy.common.utils.CacheUtils;
import com.android.yy.logain.util.UserMessage;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void signsInWithTheSmsCode() {
		signIn("13800000001");
		String patientid = new UserMessage(app).getuserMessage().getPatientid();
		assertFalse(patientid.equals(""));
		assertEquals(patientid, CacheUtils.Patientid);
		assertEquals("13800000001", CacheUtils.personalMessageRspBean.getData().getMobile());
	}
}
