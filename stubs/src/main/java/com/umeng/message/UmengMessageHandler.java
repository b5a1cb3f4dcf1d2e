/*
 * Stand-in for the Umeng push SDK's message handler, which can't be had. Apps override
 * dealWithCustomMessage; the base ignores the message.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage message) {
	}
}
