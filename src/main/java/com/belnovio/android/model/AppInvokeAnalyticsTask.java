/*
 * Deferred job that reports an AppInvoke analytics event for the stored invoke's appName, read at
 * run time, using the current context.
 */
package com.belnovio.android.model;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

final class AppInvokeAnalyticsTask implements Runnable {
	final AppInvoke invoke;
	AppInvokeAnalyticsTask(AppInvoke invoke){
		this.invoke = invoke;
	}
	public final void run() {
		AnalyticsHelper.onEvent(Utility.getCurrentContext(), "AppInvoke",invoke.appName);
	}
}
