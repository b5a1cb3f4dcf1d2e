/*
 * Runs an embedded NanoHTTPD server on port 8765 that answers every request in one of two ways.
 * serve sends any URI containing "/api/" to handleApi, but only once setHandler has supplied a
 * ParseHandler. All other requests, and all requests made before a handler is set, get an HTML
 * page that echoes the request's URI, method, headers, parameters and uploaded files. handleApi
 * turns a GET with a url parameter, or a POST with a list parameter, into a JSONObject, passes it
 * to the handler and returns the handler's JSON as the body; anything else gets a plain-text 404.
 */
package com.jalronor.android.parser;

import fi.iki.elonen.NanoHTTPD;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugHttpServer extends NanoHTTPD {
	public static final String TAG = DebugHttpServer.class.getSimpleName();
	
	private ParseHandler handler;
	private int port;

	public DebugHttpServer() {
		super(8765);
		port = 8765;
	}
	
	public final void setHandler(ParseHandler handler) {
		this.handler = handler;
	}

	/**
	 * Mime type of the "Not Found" response.
	 */
	private static final String MIME_PLAINTEXT = "text/plain";
	
	/**
	 * Renders each entry as an HTML-encoded key = value item; an empty map yields an empty string,
	 * so its section heading is shown with nothing under it.
	 */
	private static String toHtmlList(Map<String,?> map) {
		if (map.size() == 0) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<ul>");
		for (final Map.Entry<String, ?> entry : map.entrySet()) {
			stringBuilder.append("<li><code><b>").append(TextUtils.htmlEncode(String.valueOf(entry.getKey()))).append("</b> = ").append(TextUtils.htmlEncode(String.valueOf(entry.getValue()))).append("</code></li>");
		}
		stringBuilder.append("</ul>");
		return stringBuilder.toString();
	}

	private static Response debugPage(IHTTPSession maSession) {
		// Decoded again from the raw query string, so a repeated key keeps all of its values
		// rather than just one.
		Map params = decodeParameters(maSession.getQueryParameterString());
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<html>");
		stringBuilder.append("<head><title>Debug Server</title></head>");
		stringBuilder.append("<body>");
		stringBuilder.append("<h1>Debug Server</h1>");

		stringBuilder.append("<p><blockquote><b>URI</b> = ").append(TextUtils.htmlEncode(String.valueOf(maSession.getUri()))).append("<br />");
		stringBuilder.append("<b>Method</b> = ").append(TextUtils.htmlEncode(String.valueOf(maSession.getMethod()))).append("</blockquote></p>");

		stringBuilder.append("<h3>Headers</h3><p><blockquote>").append(toHtmlList(maSession.getHeaders())).append("</blockquote></p>");
		stringBuilder.append("<h3>Parms</h3><p><blockquote>").append(toHtmlList(maSession.getParms())).append("</blockquote></p>");
		stringBuilder.append("<h3>Parms (multi values?)</h3><p><blockquote>").append(toHtmlList(params)).append("</blockquote></p>");

		try {
			Map<String, String> files = new HashMap<String, String>();
			// Reads the request body; if this throws, only the Files section is dropped and the
			// rest of the page is still returned.
			maSession.parseBody(files);
			stringBuilder.append("<h3>Files</h3><p><blockquote>").append(toHtmlList(files)).append("</blockquote></p>");
		} catch (Exception e) {
			e.printStackTrace();
		}

		stringBuilder.append("</body>");
		stringBuilder.append("</html>");
		return newFixedLengthResponse(stringBuilder.toString());
	}

	private Response handleApi(IHTTPSession maSession) {
		final Map<String, String> parms = maSession.getParms();
		if (Method.GET.equals(maSession.getMethod())) {
			// ?url=...
			if (parms.containsKey("url")) {
				String url = parms.get("url");
				Log.d(TAG, "-- begin parse " + url);
				JSONObject req = new JSONObject();
				try {
					req.put("url", url);
					// Runs synchronously on the server's request thread, so this response waits
					// for the whole parse to finish or time out.
					JSONObject resp = handler.request("url", req);
					return newFixedLengthResponse(resp.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else if (Method.POST.equals(maSession.getMethod())) {
			// ?list=
			if (parms.containsKey("list")) {
				try {
					Map<String, String> postData = new HashMap<String, String>();
					maSession.parseBody(postData);
					if (postData.size() > 0) {
						// Only the first body entry is used, and its value must be a JSON object;
						// a JSON error or an empty body falls through to the 404.
						Map.Entry<String, String> firstEntry =  postData.entrySet().iterator().next();
						String json = firstEntry.getValue();
						JSONObject req = new JSONObject(json);
						JSONObject resp = handler.request("list", req);
						return newFixedLengthResponse(resp.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Also reached when a GET lacks url, a POST lacks list, or building or answering the
		// request threw.
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
	}

	@Override
	public final Response serve(IHTTPSession maSession) {
		if (this.handler != null && maSession.getUri().contains("/api/")) { // the request path contains /api/
			return handleApi(maSession);
		}
		return debugPage(maSession);
	}

    /**
     * Start the server.
     */
	@Override
    public final void start() throws IOException {
		super.start();
    }

	/**
     * Stop the server.
     */
	@Override
    public final void stop() {
		super.stop();
    }
}
