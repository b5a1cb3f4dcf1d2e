package com.jalronor.android.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.util.Utility;
import com.jalronor.android.SettingActionDispatcher;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local parse service that setting 5022 turns on: ?url= and ?list= answered with JSON. */
@RunWith(RobolectricTestRunner.class)
public class ParseServiceTest {
	private static final String API = "http://127.0.0.1:8765/api/";

	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
		Sites.start();
		Sites.load("video_parser");
	}

	@Test
	public void parseServiceAnswersOnLoopbackWhileTheSettingIsOn() throws Exception {
		SettingActionDispatcher.handleAction(5022, Integer.valueOf(1), null);
		try {
			// Uri.encode keeps the page url's own ':' and '/' characters inside the query value.
			JSONObject answer = new JSONObject(HttpRequest.httpRequestString(API + "?url=" + Uri.encode("http://v.ifeng.com/news/01abc.shtml")));
			assertEquals(0, answer.getInt("code"));
			assertEquals("http://v.ifeng.com/news/01abc.shtml", answer.getString("src"));
			assertEquals("http://media.sites.example/ifeng/01abc.mp4", answer.getJSONArray("list").getJSONObject(0).getString("url"));
			assertEquals(1, answer.getJSONArray("list").getJSONObject(0).getInt("vd"));

			JSONObject failed = new JSONObject(HttpRequest.httpRequestString(API + "?url=" + Uri.encode("http://v.ifeng.com/news/404.shtml")));
			// Code 0 means the page was parsed; this unparsable page answers with code 10 instead.
			assertEquals(10, failed.getInt("code"));

			// The ctx values come back unchanged: "c1" on the whole answer and 7 on the entry for
			// its url, which lets a caller match answers to requests.
			JSONObject list = new JSONObject().put("ctx", "c1").put("urls", new JSONArray()
					.put(new JSONObject().put("url", "http://17173.tv.sohu.com/v/999.html").put("ctx", 7)));
			HttpURLConnection post = (HttpURLConnection) new URL(API + "?list=1").openConnection();
			post.setDoOutput(true);
			post.setRequestProperty("Content-Type", "application/json");
			post.getOutputStream().write(list.toString().getBytes("UTF-8"));
			// The \A delimiter makes the Scanner read the whole response body as a single token.
			JSONObject answers = new JSONObject(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			assertEquals("c1", answers.getString("ctx"));
			JSONObject first = answers.getJSONArray("urls").getJSONObject(0);
			assertEquals(7, first.getInt("ctx"));
			assertEquals(3, first.getJSONArray("list").length());
		} finally {
			SettingActionDispatcher.handleAction(5022, Integer.valueOf(0), null);
		}
		// Once the service is off, httpRequestString returns null rather than a body.
		assertNull(HttpRequest.httpRequestString(API + "?url=x"));
	}
}
