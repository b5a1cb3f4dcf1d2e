package com.belnovio.android.util;

import android.os.Process;
import android.util.Log;
import android.view.View;

/**
 * The crash hook: an uncaught exception is handed to the app's ErrorCallback, which keeps its root
 * cause (sent to the crash log at the next start) before the process exits through the handler
 * that was there before.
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
		if (!(current instanceof CrashHandler))
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(callback, current));
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		Throwable root = ex;
		while (root.getCause() != null)
			root = root.getCause();
		try {
			callback.onExit(true, Log.getStackTraceString(root));
			Log.e("CrashHandler", callback.getErrorMessage(), ex);
		} catch (Throwable t) {
		}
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
