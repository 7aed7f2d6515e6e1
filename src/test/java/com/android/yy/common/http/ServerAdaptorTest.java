/*
 * Checks that ServerAdaptor.getServerUrl returns a URL unchanged when no "url" is saved in the
 * "server" preferences. Otherwise it replaces only the scheme, host and port with the saved value
 * and keeps the path, including the encoded %2F.
 */
package com.android.yy.common.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerAdaptorTest {

	@Test
	public void theServerSettingReplacesSchemeAndHostOnly() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ServerAdaptor adaptor = ServerAdaptor.getInstance(app);
		String url = "https://www.clinic.example/api/patient/pinfo/7/a%2Fb";
		// Removing the key first keeps a value left by an earlier run from changing the first
		// assertion.
		app.getSharedPreferences("server", 0).edit().remove("url").commit();
		assertEquals(url, adaptor.getServerUrl(url));
		app.getSharedPreferences("server", 0).edit().putString("url", "http://127.0.0.1:8080").commit();
		assertEquals("http://127.0.0.1:8080/api/patient/pinfo/7/a%2Fb", adaptor.getServerUrl(url));
	}
}
