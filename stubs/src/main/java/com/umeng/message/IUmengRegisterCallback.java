/*
 * Stand-in for the Umeng push SDK's registration callback, which can't be had.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onSuccess(String deviceToken);

	void onFailure(String errorCode, String errorMessage);
}
