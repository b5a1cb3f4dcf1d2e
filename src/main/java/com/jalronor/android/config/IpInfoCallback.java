/*
 * Receives the asynchronous ip-info reply, parses a String body as JSON and passes a JSONObject
 * result to AppConfig.onIpInfoResponse; any other data or exception is dropped.
 */
package com.jalronor.android.config;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

final class IpInfoCallback implements AsyncRequest {
	
	@Override
	public void RequestComplete(Object sender, Object data) {
		try {
			if (data != null && data instanceof String) {
				Object content =  Utility.parseJSONObject((String)data);
				if (content != null && content instanceof JSONObject) {
					AppConfig.onIpInfoResponse((JSONObject)content);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Request errors are ignored, with no retry.
	 */
	@Override
	public void RequestError(Object sender, int errcode, String message) {
	}
}
