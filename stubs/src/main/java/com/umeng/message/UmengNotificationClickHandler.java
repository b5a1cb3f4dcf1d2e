/*
 * Stand-in for the Umeng push SDK's notification click handler, which can't be had. Apps override
 * dealWithCustomAction; the base ignores the click.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage message) {
	}
}
