/*
 * Puts a default uncaught-exception handler in front of the one already set. On a crash it walks
 * the cause chain to the innermost throwable, logs it and reports it through ErrorCallback. Then
 * it gives the callback a listener that passes the exception on to the earlier handler or kills
 * the process.
 */
package com.belnovio.android.util;

import android.os.Process;
import android.util.Log;
import android.view.View;

import com.belnovio.android.net.util.HttpRequest;

/**
 * The crash hook: the root cause of an uncaught exception goes to the app's ErrorCallback, which
 * keeps it for the next start, and to the callback's crash log; then the process exits through the
 * handler that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final ErrorCallback callback;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler(ErrorCallback callback, Thread.UncaughtExceptionHandler previous) {
		this.callback = callback;
		this.previous = previous;
	}

	/** Makes callback the process's crash hook; the first one installed stays. */
	public static void install(ErrorCallback callback) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The type check keeps a second install from wrapping the handler around itself, which
		// would report each crash twice.
		if (!(current instanceof CrashHandler))
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(callback, current));
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		Throwable root = ex;
		while (root.getCause() != null)
			root = root.getCause();
		// Any failure while reporting is swallowed, so the exit listener below is still handed to
		// the callback.
		try {
			String rootCause = Log.getStackTraceString(root);
			Log.e("CrashHandler", callback.getErrorMessage(), ex);
			callback.onExit(true, rootCause);
			// Sent to the crash log at once where the network allows; once it is there, nothing is
			// left for the next start to send.
			if (Utility.checkRealNetwork() && HttpRequest.syncPost(callback.getCrashLogPath(), rootCause.getBytes("UTF-8")) != null)
				callback.onExit(false, null);
		} catch (Throwable t) {
		}
		// Whether and when the process ends depends on the callback actually calling this
		// listener.
		callback.performClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (previous != null)
					previous.uncaughtException(thread, ex);
				else
					Process.killProcess(Process.myPid());
			}
		});
	}
}
