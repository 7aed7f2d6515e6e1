/*
 * Static fields that hold the latest server responses and values shared between screens. They live
 * only in memory and are lost when the process ends.
 */
package com.android.yy.common.utils;

import android.graphics.Bitmap;

import com.android.yy.doctor.bean.DoctorRspBean;
import com.android.yy.history.bean.HistoryRspList;
import com.android.yy.personal.bean.rsp.WalletMessageRspBean;
import com.android.yy.personal.bean.rsp.personalMessageRspBean;

/**
 * 内存缓存
 */
public class CacheUtils {
	/** 当前患者 id */
	public static String Patientid = "";
	/** 登录返回的 show */
	public static String isShow;
	public static personalMessageRspBean personalMessageRspBean;
	public static WalletMessageRspBean walletMessageRspBean;
	public static HistoryRspList HistoryRspList;
	/** 牙位图，交给大图浏览 */
	public static Bitmap HistoryBitmap;
	/**
	 * Stays null until DoctorFragment's first successful request; DoctorFragment reads null as
	 * "not loaded yet".
	 */
	public static DoctorRspBean doctorRspBean;
}
