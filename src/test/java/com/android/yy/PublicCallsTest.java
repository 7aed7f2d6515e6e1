/*
 * Exercises parsers and a web screen that other code calls. GetCityListUtils turns a city JSON
 * document into a hot list and an alphabetical list with pinyin. NurseRspBean reads response JSON,
 * and DiagnosisRspBean is filled by Gson. BaseWebViewFragment shows a title, loads its URL and
 * tracks page progress. Each test builds its input inline, and the web test relies on signIn and
 * waitFor from AppTestBase to reach a running MainActivity.
 */
package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.yy.common.activity.BaseWebViewFragment;
import com.android.yy.common.activity.MainActivity;
import com.android.yy.diagnosis.bean.rsp.DiagnosisRspBean;
import com.android.yy.diagnosis.bean.rsp.NurseRspBean;
import com.android.yy.find.bean.City;
import com.android.yy.find.utils.GetCityListUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class PublicCallsTest extends AppTestBase {

	/**
	 * Builds one city entry where only the name varies; id, quantity and citycode are fixed, and
	 * every value is stored as a string.
	 */
	static JSONObject city(String name) throws Exception {
		return new JSONObject().put("id", "7").put("name", name).put("quantity", "3").put("citycode", "010");
	}

	/**
	 * Flattens cities to "name:pinyin" strings so that a whole list can be compared in one
	 * assertEquals.
	 */
	static List<String> pinyins(List<City> cities) {
		List<String> l = new ArrayList<String>();
		for (City c : cities) {
			l.add(c.getName() + ":" + c.getPinyi());
		}
		return l;
	}

	@Test
	public void cityListsPinyinAndErrorPaths() throws Exception {
		JSONObject all = new JSONObject();
		// split("") yields one single-letter string per character, so every listed letter gets an
		// empty array; the string leaves out I, U and V.
		for (String l : "ABCDEFGHJKLMNOPQRSTWXYZ".split("")) {
			all.put(l, new JSONArray());
		}
		all.getJSONArray("B").put(city("北京"));
		all.getJSONArray("M").put(city("Macau澳门"));
		JSONObject doc = new JSONObject().put("hotCities", new JSONArray().put(city("北京"))).put("allCities", all);
		GetCityListUtils u = new GetCityListUtils(doc.toString());
		List<City> hot = u.getHotCitiesList();
		// Hot cities are expected to carry "2" in the pinyin field rather than a spelling, while
		// the citycode is kept as given.
		assertEquals(List.of("北京:2"), pinyins(hot));
		assertEquals("010", hot.get(0).getCitycode());
		// All-city entries get a real pinyin, and Latin letters in a name pass through unchanged,
		// so "Macau澳门" becomes "Macauaomen".
		assertEquals(List.of("北京:beijing", "Macau澳门:Macauaomen"), pinyins(u.getAllCitiesList()));

		// With key C gone, the expected list stops after B and the entry under M is no longer
		// returned; a document without hotCities gives an empty hot list, not an error.
		all.remove("C");
		u = new GetCityListUtils(new JSONObject().put("allCities", all).toString());
		assertEquals(List.of("北京:beijing"), pinyins(u.getAllCitiesList()));
		assertTrue(u.getHotCitiesList().isEmpty());

		// The constructor accepts text that is not JSON, and both getters are expected to throw
		// NullPointerException afterwards.
		GetCityListUtils bad = new GetCityListUtils("not json");
		assertThrows(NullPointerException.class, bad::getHotCitiesList);
		assertThrows(NullPointerException.class, bad::getAllCitiesList);
	}

	@Test
	public void nurseSuggestionsAndErrorPaths() {
		// suggestlist takes each object's single value whatever its key and skips the empty
		// object; handsuggest is expected to hold those items followed by its own array.
		NurseRspBean b = new NurseRspBean("{\"code\":\"1\",\"message\":\"好\",\"data\":{\"suggestlist\":"
				+ "[{\"a\":\"刷牙\"},{},{\"b\":\"用牙线\"}],\"handsuggest\":[\"少吃糖\"]}}");
		assertEquals("1", b.getCode());
		assertEquals("好", b.getMessage());
		assertEquals(List.of("刷牙", "用牙线"), b.getSuggestlist());
		assertEquals(List.of("刷牙", "用牙线", "少吃糖"), b.getHandsuggest());

		// A missing message reads as "" and missing data as empty lists; text that is not JSON
		// gives an empty code rather than an exception.
		NurseRspBean none = new NurseRspBean("{\"code\":\"0\"}");
		assertEquals("", none.getMessage());
		assertTrue(none.getSuggestlist().isEmpty());
		assertTrue(none.getHandsuggest().isEmpty());

		assertEquals("", new NurseRspBean("<html>").getCode());
	}

	@Test
	public void diagnosisParsesWithGson() {
		// Unlike NurseRspBean, this bean has no parsing constructor and is filled by plain Gson.
		DiagnosisRspBean b = new Gson().fromJson("{\"code\":\"1\",\"data\":[{\"teethName\":\"右上6\","
				+ "\"teethDescription\":\"龋齿\",\"teethState\":\"0\"}]}", DiagnosisRspBean.class);
		assertEquals("1", b.getCode());
		DiagnosisRspBean.DiagnosisRspListBean t = b.getData().get(0);
		assertEquals(List.of("右上6", "龋齿", "0"), List.of(t.getTeethName(), t.getTeethDescription(), t.getTeethState()));
	}

	@Test
	public void webFragmentShowsTitleAndKeepsLinks() {
		MainActivity main = signIn("13900002001");
		// The empty {} body creates an anonymous subclass; the title and the URL come only from
		// the constructor.
		main.replaceFragment(new BaseWebViewFragment("用户协议", "http://www.clinic.example/a.html") {
		});
		// Waits until the fragment is attached in main_content before reading its views.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof BaseWebViewFragment);
		View v = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		assertEquals("用户协议", ((TextView) v.findViewById(R.id.tob_title)).getText().toString());
		WebView w = (WebView) v.findViewById(R.id.webView);
		ShadowWebView sw = shadowOf(w);
		assertEquals("http://www.clinic.example/a.html", sw.getLastLoadedUrl());
		// The WebViewClient returns true and loads the link itself, so followed links stay inside
		// this WebView.
		assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(w, "http://www.clinic.example/b.html"));
		assertEquals("http://www.clinic.example/b.html", sw.getLastLoadedUrl());

		ProgressBar bar = (ProgressBar) v.findViewById(R.id.myProgressBar);
		// Progress below 100 is copied into myProgressBar, and reaching 100 hides the bar with
		// GONE.
		sw.getWebChromeClient().onProgressChanged(w, 40);
		assertEquals(40, bar.getProgress());
		sw.getWebChromeClient().onProgressChanged(w, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
