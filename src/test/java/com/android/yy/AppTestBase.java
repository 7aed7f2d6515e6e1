/*
 * Shared base for the app's Robolectric tests. Before each test it makes sure one clinic server is
 * running for the whole JVM and saves its URL in the "server" preferences where the app looks. It
 * also sets a device id and empties the static CacheUtils caches. After each test it waits out
 * request threads so none writes into the next test's caches. The helpers drive the UI by pumping
 * the main looper until a condition holds, rather than by fixed sleeps.
 */
package com.android.yy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.yy.common.activity.MainActivity;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.logain.activity.LoginActivity;

import com.android.yy.common.utils.CacheUtils;

import clinic.ClinicServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in clinic server, which the server setting
 * points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so the server started by the first test serves every later test in the JVM.
	 */
	protected static ClinicServer server;
	protected Application app;

	@Before
	public void pointAtServer() {
		if (server == null) {
			server = new ClinicServer(0);
			server.start();
		}
		app = RuntimeEnvironment.getApplication();
		// A device always has an ANDROID_ID; Robolectric's has none until set.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// commit writes synchronously, so the URL is stored before any activity under test reads
		// it.
		app.getSharedPreferences("server", 0).edit().putString("url", server.baseUrl()).commit();
		// These caches are static and outlive a test, so each is reset; Patientid becomes empty
		// rather than null.
		CacheUtils.Patientid = "";
		CacheUtils.personalMessageRspBean = null;
		CacheUtils.walletMessageRspBean = null;
		CacheUtils.HistoryRspList = null;
		CacheUtils.HistoryBitmap = null;
		CacheUtils.doctorRspBean = null;
	}

	/** Lets the requests of this test answer, so that no late answer fills the next test's cache. */
	@After
	public void awaitRequests() throws InterruptedException {
		// Polls for up to 10 seconds for any thread with a stack frame in a class whose name
		// starts with ServerAdaptor's, so its inner classes count too. At the deadline it returns
		// without failing.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().anyMatch(
				s -> Arrays.stream(s).anyMatch(f -> f.getClassName().startsWith(ServerAdaptor.class.getName())))) {
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until done holds, while requests answer on their threads. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass drains the main looper first, so replies posted from request threads run
			// before done is tested. The deadline is checked only after done, so a true condition
			// never times out.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the activity asks for another, and starts it as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// A one-slot array lets the lambda keep what it polled. getNextStartedActivity consumes
		// the intent, so the one seen must be kept from that same call.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
			// Builds the class named in the intent's component with that intent and runs setup
			// (create through resume). The unchecked cast relies on the caller's T matching.
			return Robolectric.buildActivity(cls, intent[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through LoginActivity with the code the server sent, and opens MainActivity. */
	protected static MainActivity signIn(String mobile) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText(mobile);
		login.findViewById(R.id.btnGetPhoneNum).performClick();
		// The code is read from the server only after the sent toast shows the request finished.
		waitForToast("验证码已发送!");
		((EditText) login.findViewById(R.id.etCode)).setText(server.lastCode(mobile));
		login.findViewById(R.id.logain).performClick();
		MainActivity main = next(login);
		// Returns only once doctorRspBean is filled, so callers start with the doctor data loaded.
		waitFor(() -> CacheUtils.doctorRspBean != null);
		return main;
	}

	/** The texts of the shown text views under a view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Depth first, children in index order, so texts follow layout order. A view that is not
		// VISIBLE hides its whole subtree, and empty texts are skipped; EditTexts count as
		// TextViews.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** An SMS_RECEIVED broadcast holding one 3GPP SMS-DELIVER PDU with a UCS-2 text. */
	protected static Intent sms(String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The fixed header ends with the body's length as one byte, so the text must stay within
		// 255 encoded bytes; 20 characters of UTF-16BE take 40.
		pdu.writeBytes(new byte[] { 0x00, 0x04, 0x0b, (byte) 0x91, 0x31, 0x68, 0x00, 0x00, 0x00, (byte) 0xf0, 0x00,
				0x08, 0x61, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00, (byte) body.length });
		pdu.writeBytes(body);
		// The "format" extra tells the receiver which PDU format to parse.
		return new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
	}
}
