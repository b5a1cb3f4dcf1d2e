/*
 * Copies every online parameter the analytics service delivers into BaseSetting under its own key,
 * so later settings lookups see the server's values.
 */
package com.belnovio.android.util;

import com.belnovio.android.common.BaseSetting;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stores the analytics service's online parameters as settings, each under its own name.
 */
final class OnlineConfigListener implements UmengOnlineConfigureListener {
	@Override
	public final void onDataReceived(JSONObject data) {
		// A null payload leaves every setting as it was.
		if (data == null)
			return;
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString gives a non-string value as its text, and a setting with the same name is
			// overwritten.
			BaseSetting.setConfig(key, data.optString(key));
		}
	}
}
