/*
 * Returns a device identifier, falling back to ANDROID_ID.
 */
package com.android.yy.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DevicesUtils {

	/** 设备号：系统给出的 IMEI，没有时用 ANDROID_ID */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null on devices without telephony, and throws
			// SecurityException without the phone-state permission. Both cases fall through to
			// ANDROID_ID.
			String imei = tm.getDeviceId();
			if (imei != null && !imei.equals("")) {
				return imei;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
