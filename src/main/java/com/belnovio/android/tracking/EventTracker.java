/*
 * track builds the URL, turns body into JSON and hands both to HttpRequest.asyncPost; the class
 * keeps no state.
 */
package com.belnovio.android.tracking;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends tracking events to the tracking server ("trackdomain" setting). Each event is one POST on
 * the request queue: the URL names the format version, session and event type and carries the
 * extra values (already URL-encoded by the caller) and the request arguments; the body is the
 * event's fields as JSON. A failed send is dropped.
 */
public final class EventTracker {
	private static final EventTracker instance = new EventTracker();

	private EventTracker() {
	}

	public static EventTracker getInstance() {
		return instance;
	}

	public void track(int version, String sessionId, CdnTrackType type, Map<String, Object> extend,
			Map<String, String> body, String arguments) {
		StringBuilder url = new StringBuilder(String.format("http://%s/track?v=%d&sid=%s&type=%s",
				BaseSetting.getConfig("trackdomain", "track.service.example"), version,
				Utility.checkNullString(Utility.encode(sessionId)), type.name()));
		if (extend != null) {
			// Keys and values are written as toString gives them, with no encoding here.
			for (Map.Entry<String, Object> entry : extend.entrySet())
				url.append('&').append(entry.getKey()).append('=').append(entry.getValue());
		}
		// A null body still posts an empty JSON object.
		String data = body == null ? "{}" : new JSONObject(body).toString();
		try {
			// UTF-8 is a charset every Java platform must support, so the empty catch is not
			// reached.
			HttpRequest.asyncPost(Utility.appendUrlQuery(url.toString(), arguments), data.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
		}
	}
}
