/*
 * Builds the whole event request from its arguments and the shared BaseSetting values, and reports
 * only whether the server answered.
 */
package com.belnovio.android.util;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

/**
 * Sends one event to the event log server ("eventlogdomain" setting) as a GET of
 * /fresh?id=ID&value=V0&value1=V1...&count=1 plus the request arguments and region. Blocks, so it
 * runs on a background thread; a failed send is dropped.
 */
final class EventLogSender {
	private EventLogSender() {
	}

	static boolean send(String id, Object... values) {
		StringBuilder url = new StringBuilder(String.format("http://%s/fresh?id=%s",
				BaseSetting.getConfig("eventlogdomain", "eventlog.service.example"), Utility.encode(id)));
		for (int i = 0; i < values.length; i++) {
			// Values are named by position: index 0 as value, index 1 as value1 and so on. A null
			// value is first turned into the text null by String.valueOf.
			url.append(i == 0 ? "&value=" : "&value" + i + "=")
					.append(Utility.checkNullString(Utility.encode(String.valueOf(values[i]))));
		}
		url.append("&count=1&").append(BaseSetting.getArguments()).append("&region=")
				.append(Utility.encodeURI(Utility.checkNullString(BaseSetting.getConfig("config_ipinfo"))));
		return HttpRequest.checkHttpConnected(url.toString());
	}
}
