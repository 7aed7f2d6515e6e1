/*
 * Helpers for REST-style URLs, short toasts, starting activities and screen size.
 */
package com.android.yy.common.utils;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppUtils {

	/** 拼接接口地址：url 后依次加 "/" 和编码后的参数 */
	public static String getUrl(String url, String... params) {
		StringBuilder sb = new StringBuilder(url);
		try {
			for (String param : params) {
				sb.append("/").append(URLEncoder.encode(param, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void getIntentToStartActivity(Context context, Class<?> cls) {
		// Without FLAG_ACTIVITY_NEW_TASK, the context passed here has to be an Activity.
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 屏幕尺寸
	 * @param type 0 宽度，其他 高度（像素）
	 */
	public static int getScreenDisplayMetrics(Context context, int type) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Any type other than 0, such as 1, returns the height.
		return type == 0 ? dm.widthPixels : dm.heightPixels;
	}
}
