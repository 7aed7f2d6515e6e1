package com.android.yy.common.http;

/**
 * 网络请求的回调，在主线程中调用
 */
public interface ServiceSyncListener {

	/** 请求成功，json 为返回的内容 */
	void onSuccess(String json);

	/** 请求失败，json 为失败的原因 */
	void onError(String json);
}
