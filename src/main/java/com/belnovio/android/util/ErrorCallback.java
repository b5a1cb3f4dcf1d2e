/*
 * CrashHandler calls these in order during a crash: getErrorMessage, onExit(true, trace), then
 * getCrashLogPath when online, and last performClick with the listener that ends the process.
 */
package com.belnovio.android.util;

import android.view.View;

/**
 * What the app gives the crash hook (CrashHandler): the message for the user, how the exit
 * listener is run, what is kept on exit and where crash logs go.
 */
public interface ErrorCallback {
	String getErrorMessage();

	void performClick(View.OnClickListener listener);

	/** result: an uncaught exception ends the process; rootCause: its stack trace. */
	void onExit(boolean result, String rootCause);

	String getCrashLogPath();
}
