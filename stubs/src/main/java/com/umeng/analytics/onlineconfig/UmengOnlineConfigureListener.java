/*
 * Stand-in for the Umeng analytics SDK's online configuration listener, which can't be had.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	/** The online parameters as name-value pairs. */
	void onDataReceived(JSONObject data);
}
