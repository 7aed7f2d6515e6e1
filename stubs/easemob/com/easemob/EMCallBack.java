// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob;

/**
 * 异步操作的回调
 */
public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
