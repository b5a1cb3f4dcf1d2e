/*
 * Answers the JSON API calls made through DebugHttpServer by running the parser plugin. request
 * picks the operation by name: "url" parses one address, "list" parses every object in the urls
 * array one after another, and any other name gets an empty object. Each parse builds a
 * ParseSource, ParseCallback and ParserContext, starts asyncParse2, and then blocks in
 * awaitResults until the plugin calls back.
 */
package com.jalronor.android.parser;

import android.util.Log;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseApi implements ParseHandler {
	public static final String TAG = ParseApi.class.getSimpleName();
	public static final String TAG_DETAIL = TAG + "_detail";

	private JSONObject parseUrl(JSONObject request) throws JSONException
	{
		Date startDate = new Date();
		JSONObject obj = new JSONObject();

		String url = request.optString("url");
		Log.d(TAG, "url: " + url);

		ParseSource source = new ParseSource(this, url);
		ParseCallback callback = new ParseCallback(this);
		PluginFactory.single().getParserPlugin().asyncParse2(source, callback, new ParserContext(this));
		List results = callback.awaitResults();
		// There are three outcomes. Results give code 0 and a list of url/vd items. A parseFailed
		// call leaves an empty list plus an error, giving its message and error code. A timeout or
		// interrupt leaves both null, giving code 1 with no src.
		if (results != null && results.size() > 0) {
			// parse success

			JSONArray urls = new JSONArray();
			for (int index = 0; index < results.size(); index++) {
				IParseResult result = (IParseResult)results.get(index); 
				JSONObject item = new JSONObject();
				item.putOpt("url", result.getVideoUrl());
				item.putOpt("vd", VideoDefinition.intValue(result.getDefine()));
				urls.put(item);
			}
			obj.putOpt("list", urls);
			obj.putOpt("src", url);
			obj.putOpt("code", 0);
		}
		else {
			// failed
			ParserException exception = callback.getError();
			if (exception != null) {
				obj.putOpt("src", url);
				obj.putOpt("msg", exception.getMessage());
				obj.putOpt("code", exception.getErrorCode());
			}
			else {
				obj.putOpt("code", 1);
			}
		}

		// ctx is echoed back only when the caller sent one, since putOpt ignores a null value; dur
		// is the elapsed milliseconds, including the wait for the plugin.
		obj.putOpt("ctx", request.opt("ctx"));

		long duration = new Date().getTime() - startDate.getTime();
		Log.d(TAG, "Duration: " + duration);
		obj.putOpt("dur", duration);
		return obj;
	}
	
	@Override
	public final JSONObject request(String api, JSONObject request)
			throws JSONException {
		Log.d(TAG, "Begin api request: " + api);
		JSONObject response = null;
		if (api.equals("url")) {
			response = parseUrl(request);
		}
		else if (api.equals("list")) {
			Date startDate = new Date();
			response = new JSONObject();

			JSONArray urls = request.optJSONArray("urls");
			if (urls != null && urls.length() > 0) {
				JSONArray responseUrls = new JSONArray();
				for (int i = 0; i < urls.length(); i++) {
					// Entries that are not JSON objects are skipped, so responseUrls can be
					// shorter than urls; each kept entry adds its full parse time to this call.
					JSONObject obj = urls.optJSONObject(i);
					if (obj != null) {
						JSONObject itemResponse = parseUrl(obj);
						responseUrls.put(itemResponse);
					}
				}
				response.putOpt("urls", responseUrls);
			}

			response.putOpt("ctx", request.opt("ctx"));
			long duration = new Date().getTime() - startDate.getTime();
			Log.d(TAG, "Duration: " + duration);
			response.putOpt("dur", duration);
		}
		else {
			response = new JSONObject();
		}
		return response;
	}
}
