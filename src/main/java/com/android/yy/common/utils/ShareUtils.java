/*
 * Builds the plain-text share intent.
 */
package com.android.yy.common.utils;

import android.content.Intent;

/**
 * 分享
 */
public class ShareUtils {

	public static final String SHARE_TEXT = "我在用牙科诊所App：看医生、查病例、和医生交流，推荐给你！";
	/** 分享用的 Intent */
	public static Intent shareIntent;

	/**
	 * shareIntent stays null until this runs; DoctorFragment's share row reads the field directly.
	 */
	public static void initShare() {
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
	}
}
