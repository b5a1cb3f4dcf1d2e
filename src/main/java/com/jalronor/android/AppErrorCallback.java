/*
 * Crash-handling hooks: supplies an exit message, relays clicks, records the crash state while
 * flushing stats and logs, and names the crash log path.
 */
package com.jalronor.android;

import android.content.res.Resources;
import android.view.View;

import com.belnovio.android.util.ErrorCallback;
import com.jalronor.android.config.AppConfig;

final class AppErrorCallback implements ErrorCallback
{
	final JalroNorApp app;
	AppErrorCallback(JalroNorApp app) {
		this.app = app;
	}

	@Override
	public String getErrorMessage()
	{
		String message = "I am sorry, program exception, will exit.";
		try
		{
			// Falls back to the built-in English text if the resource is missing.
			message = app.getString(R.string.app_exit_message);
		}
		catch(Resources.NotFoundException e) {
		}
		return message;
	}

	@Override
	public void performClick(View.OnClickListener listener)
	{
		if (listener != null)
			listener.onClick(null);
	}

	@Override
	public void onExit(boolean result, String rootCause)
	{
		AppConfig.setHasException(result);
		AppConfig.setExceptionString(rootCause);
		// Pending stats and level logs are saved to disk only when result is true.
		if(result)
		{
			MoliStatHelper.flush(false);
			MoliLogHelper.flush();
		}
	}

	@Override
	public String getCrashLogPath() {
		return AppConfig.getLog2Url("crash");
	}
}
