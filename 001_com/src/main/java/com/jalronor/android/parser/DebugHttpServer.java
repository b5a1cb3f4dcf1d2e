package com.jalronor.android.parser;

import a.a.a.l;
import a.a.a.m;
import a.a.a.n;
import a.a.a.p;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugHttpServer extends a.a.a.a_2 {
	public static final String TAG = DebugHttpServer.class.getSimpleName();
	
	private ParseHandler handler;
	private int port;

	public DebugHttpServer() {
		super();
		port = 8765;
	}
	
	public final void setHandler(ParseHandler handler) {
		this.handler = handler;
	}

	/**
	 * Mime type of the "Not Found" response.
	 */
	private static final String MIME_PLAINTEXT = "text/plain";
	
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

	private static n debugPage(l maSession) {
		Map params = b(maSession.c());
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<html>");
		stringBuilder.append("<head><title>Debug Server</title></head>");
		stringBuilder.append("<body>");
		stringBuilder.append("<h1>Debug Server</h1>");

		stringBuilder.append("<p><blockquote><b>URI</b> = ").append(TextUtils.htmlEncode(String.valueOf(maSession.e()))).append("<br />");
		stringBuilder.append("<b>Method</b> = ").append(TextUtils.htmlEncode(String.valueOf(maSession.f()))).append("</blockquote></p>");

		stringBuilder.append("<h3>Headers</h3><p><blockquote>").append(toHtmlList(maSession.d())).append("</blockquote></p>");
		stringBuilder.append("<h3>Parms</h3><p><blockquote>").append(toHtmlList(maSession.b())).append("</blockquote></p>");
		stringBuilder.append("<h3>Parms (multi values?)</h3><p><blockquote>").append(toHtmlList(params)).append("</blockquote></p>");

		try {
			Map<String, String> files = new HashMap<String, String>();
			maSession.a(files);
			stringBuilder.append("<h3>Files</h3><p><blockquote>").append(toHtmlList(files)).append("</blockquote></p>");
		} catch (Exception e) {
			e.printStackTrace();
		}

		stringBuilder.append("</body>");
		stringBuilder.append("</html>");
		return new n(stringBuilder.toString());
	}

	private n handleApi(l maSession) {
		final Map<String, String> parms = maSession.b();
		if (m.GET.equals(maSession.f())) {
			// ?url=...
			if (parms.containsKey("url")) {
				String url = parms.get("url");
				Log.d(TAG, "-- begin parse " + url);
				JSONObject req = new JSONObject();
				try {
					req.put("url", url);
					JSONObject resp = handler.request("url", req);
					return new n(resp.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else if (m.POST.equals(maSession.f())) {
			// ?list=
			if (parms.containsKey("list")) {
				try {
					Map<String, String> postData = new HashMap<String, String>();
					maSession.a(postData);
					if (postData.size() > 0) {
						Map.Entry<String, String> firstEntry =  postData.entrySet().iterator().next();
						String json = firstEntry.getValue();
						JSONObject req = new JSONObject(json);
						JSONObject resp = handler.request("list", req);
						return new n(resp.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return new n(p.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
	}

	@Override
	public final n a(l maSession) {
		if (this.handler != null && maSession.e().contains("/api/")) { // the request path contains /api/
			return handleApi(maSession);
		}
		return debugPage(maSession);
	}

    /**
     * Start the server.
     */
	@Override
    public final void a() throws IOException {
		super.a();
    }

	/**
     * Stop the server.
     */
	@Override
    public final void b() {
		super.b();
    }
}
