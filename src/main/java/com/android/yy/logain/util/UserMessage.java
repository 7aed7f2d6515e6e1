/*
 * Persists the raw sign-in JSON in a private preferences file and parses it back into a
 * SingninRspBean on demand. setUserMessage commits synchronously, so a UserMessage created right
 * afterwards reads the new value. With nothing stored, "{}" is parsed and the patient id stays
 * empty.
 */
package com.android.yy.logain.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.yy.logain.bean.SingninRspBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserMessage {

	public Context context;
	public SharedPreferences settings;

	public UserMessage(Context context) {
		this.context = context;
		settings = context.getSharedPreferences("logainJson",
				Context.MODE_PRIVATE);
	}

	public SingninRspBean getuserMessage() {
		String json = settings.getString("LJson", "{}");
		Gson gson = new Gson();
		SingninRspBean rspBean = gson.fromJson(json,
				new TypeToken<SingninRspBean>() {
				}.getType());
		return rspBean;
	}

	public void setUserMessage(String json) {
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("LJson", json);
		edit.commit();
	}

}
