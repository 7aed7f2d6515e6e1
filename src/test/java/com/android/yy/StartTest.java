package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.yy.common.activity.FristEnterActivity;
import com.android.yy.common.activity.MainActivity;
import com.android.yy.common.activity.StartActivity;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.EMChatUtils;
import com.android.yy.logain.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideThenTheWelcomeThenLogin() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		FristEnterActivity guide = next(start);
		assertTrue(start.isFinishing());

		guide.findViewById(R.id.frist_enter).performClick();
		assertEquals("1.0", app.getSharedPreferences("start", 0).getString("startTo", ""));

		StartActivity welcome = next(guide);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(welcome) instanceof LoginActivity);
	}

	@Test
	public void aSavedPatientIsSignedInAgainOnTheNextStart() {
		signIn("13800000002");
		String patientid = CacheUtils.Patientid;
		app.getSharedPreferences("start", 0).edit().putString("startTo", "1.0").commit();
		CacheUtils.Patientid = "";
		CacheUtils.personalMessageRspBean = null;
		EMChatUtils.getInstance().init(app);

		StartActivity welcome = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(welcome) instanceof MainActivity);
		assertEquals(patientid, CacheUtils.Patientid);
		assertEquals("13800000002", CacheUtils.personalMessageRspBean.getData().getMobile());
		assertTrue(EMChatUtils.getInstance().isLoggedIn());
	}
}
