/*
 * Contract that DebugHttpServer calls to answer a named JSON API request.
 */
package com.jalronor.android.parser;

import org.json.JSONException;
import org.json.JSONObject;

public interface ParseHandler {
	public JSONObject request(String api, JSONObject request) throws JSONException;
}
