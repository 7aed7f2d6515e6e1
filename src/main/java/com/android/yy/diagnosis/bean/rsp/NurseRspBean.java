/*
 * Wraps a raw JSON response string and reads a code, a message and suggestion strings from it on
 * demand. Parsing happens once in the constructor, and every getter reads from that shared
 * JSONObject. A missing or malformed field is logged, and the getter falls back to an empty string
 * or to whatever list it has built so far.
 */
package com.android.yy.diagnosis.bean.rsp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NurseRspBean implements Serializable {
	/**
	 * This starts as an empty object, so after a parse failure every getter takes its fallback
	 * path.
	 */
	private JSONObject js = new JSONObject();

	/**
	 * If rsp is not valid JSON, the exception is only logged and js stays empty.
	 */
	public NurseRspBean(String rsp) {
		try {
			js = new JSONObject(rsp);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getCode() {
		String code = "";
		try {
			code = js.getString("code");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	public String getMessage() {
		String message = "";
		try {
			message = js.getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Each suggestlist element must be a JSON object, and only its first key's value is kept. For
	 * example, [{"a":"x"},{"b":"y"}] gives ["x","y"].
	 */
	public List<String> getSuggestlist() {
		List<String> listStr = new ArrayList<String>();
		try {
			JSONArray ja = js.getJSONObject("data").getJSONArray("suggestlist");

			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				Iterator<String> iterator = jo.keys();
				// only the first value of each entry is taken
				if (iterator.hasNext()) {
					String optionKey = iterator.next();
					String optionVal = jo.getString(optionKey);

					listStr.add(optionVal);
				}
			}
			// If an error occurs partway through, the values added before it are still returned by
			// the final return.
			return listStr;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listStr;
	}

	/**
	 * Returns a fresh getSuggestlist result with the handsuggest strings appended.
	 */
	public List<String> getHandsuggest() {
		// If handsuggest is missing, the result is just the suggestlist values. For example,
		// suggestlist [{"a":"x"}] with handsuggest ["y"] gives ["x","y"].
		List<String> list = getSuggestlist();

		try {
			JSONArray ja = js.getJSONObject("data").getJSONArray("handsuggest");

			for (int i = 0; i < ja.length(); i++) {
				String suggest = ja.getString(i);

				list.add(suggest);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
