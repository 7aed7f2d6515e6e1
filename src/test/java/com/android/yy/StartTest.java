/*
 * Walks the launch flow. Without a saved "startTo", StartActivity opens the FristEnterActivity
 * guide, which writes "startTo" = "1.0" to the "start" preferences. Later launches pass a welcome
 * delay of at most three seconds and then open MainActivity, when a saved patient logs in again,
 * or LoginActivity. Each test advances the main looper by three seconds to get past the delay and
 * uses next() from AppTestBase to get the activity a screen started.
 */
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
import com.android.yy.logain.util.UserMessage;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideThenTheWelcomeThenLogin() {
		// With no "startTo" saved, the first launch goes straight to the guide and finishes
		// itself.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		FristEnterActivity guide = next(start);
		assertTrue(start.isFinishing());

		guide.findViewById(R.id.frist_enter).performClick();
		// Later tests write the same "1.0" to skip the guide.
		assertEquals("1.0", app.getSharedPreferences("start", 0).getString("startTo", ""));

		StartActivity welcome = next(guide);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(welcome) instanceof LoginActivity);
	}

	@Test
	public void aSavedPatientIsSignedInAgainOnTheNextStart() {
		// Signs in, then clears the cached patient id and profile and initialises EMChatUtils
		// again, so the assertions show that the start screen restores them from saved data and
		// logs into chat again.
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

	@Test
	public void aRefusedOrFailedAutoLoginOpensLogin() {
		app.getSharedPreferences("start", 0).edit().putString("startTo", "1.0").commit();
		// Saves a patient id that the server is expected to reject with a user-not-found toast,
		// which sends the user to login.
		new UserMessage(app).setUserMessage("{\"patientid\":\"99999999\"}");
		EMChatUtils.getInstance().init(app);
		StartActivity welcome = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitForToast("用户不存在，请重新登录");
		assertTrue(next(welcome) instanceof LoginActivity);

		// Points the "server" setting at a local port where nothing is expected to answer, so the
		// request fails and the network-error toast is expected.
		app.getSharedPreferences("server", 0).edit().putString("url", "http://127.0.0.1:1").commit();
		welcome = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitForToast("网络不给力，请稍后再试!");
		assertTrue(next(welcome) instanceof LoginActivity);
	}
}
