/*
 * Copies each broadcast's extras into the service's fields and then, only if a log url is set,
 * sends one log request.
 */
package com.jalronor.android.partner.yk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliLogHelper;

/**
 * Hears the plugin's state (YKPluginManager's broadcast) for YKService, keeps it in the service
 * and reports it to the service's log url with its arguments: "state", and "error" on a failure.
 */
final class YKPluginReceiver extends BroadcastReceiver {
	final YKService service;

	YKPluginReceiver(YKService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing state reads as 0, and error and path are null when absent, so a success clears
		// the last error.
		service.stateCode = intent.getIntExtra("state", 0);
		service.errorMessage = intent.getStringExtra("error");
		service.extraInfo = intent.getStringExtra("path");
		if (Utility.stringIsEmpty(service.logUrl))
			return;
		// For state -1 the query gets state=-1 and error= with the encoded message; for state 1 it
		// gets only state=1.
		String log = Utility.appendUrlQuery(Utility.appendUrlQuery(service.logUrl, service.logUrlArg), "state=" + service.stateCode
				+ (service.errorMessage == null ? "" : "&error=" + Utility.encode(service.errorMessage)));
		MoliLogHelper.sendLogAsync(log, false);
	}
}
