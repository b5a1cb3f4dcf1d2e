/*
 * report builds the full URL and leaves the sending to LogUtil.sendSessionLog; the class keeps no
 * state of its own.
 */
package com.belnovio.android.stat;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.log.LogUtil;
import com.belnovio.android.util.Utility;

import java.util.Map;

/**
 * Sends play and app events to the event log server ("eventlogdomain" setting) as one GET each,
 * as session logs (LogUtil): off the UI thread, and kept to be sent again when a send fails.
 */
public final class StatReporter {
	private static final StatReporter INSTANCE = new StatReporter();

	private StatReporter() {
	}

	public static StatReporter getInstance() {
		return INSTANCE;
	}

	/**
	 * @param type the kind of report, sent as "type"
	 * @param value an optional label, sent as "value" when not null
	 * @param properties sent as further query arguments
	 * @param args the app's request arguments, appended as they are
	 */
	public void report(int type, String sessionId, Enum<?> event, String value, Map<String, String> properties, String args) {
		StringBuilder url = new StringBuilder(String.format("http://%s/fresh?id=%s&sid=%s&type=%d",
				BaseSetting.getConfig("eventlogdomain", "eventlog.service.example"),
				event.name(), Utility.encode(Utility.checkNullString(sessionId)), type));
		if (value != null) {
			url.append("&value=").append(Utility.encode(value));
		}
		if (properties != null) {
			// Property keys and values are both encoded, unlike args below.
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				url.append('&').append(Utility.encode(entry.getKey())).append('=')
						.append(Utility.encode(Utility.checkNullString(entry.getValue())));
			}
		}
		// args is appended raw after an '&', so it must already be encoded and joined with '&'.
		if (!Utility.stringIsEmpty(args)) {
			url.append('&').append(args);
		}
		Utility.LogD("StatReporter", url.toString());
		LogUtil.sendSessionLog(url.toString(), null);
	}
}
