/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which can't be had. It keeps the members
 * the app calls and sends nothing anywhere: events and errors are dropped, and no online
 * configuration ever arrives, so a set listener is never called.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void reportError(Context context, Throwable error) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
	}
}
