/*
 * Binding to the main looper lets any thread construct it, even one that has no looper of its own.
 */
package com.belnovio.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread, the one a screen posts its UI tasks to. Subclasses override
 * handleMessage for the messages they send.
 */
public class BaseHandler extends Handler {
	public BaseHandler() {
		super(Looper.getMainLooper());
	}
}
