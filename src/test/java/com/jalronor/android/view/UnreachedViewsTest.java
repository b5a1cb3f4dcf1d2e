/*
 * Shows views that no screen of the app opens, by inflating their layout into a bare Activity and
 * reading their texts with AppHost.collect. One test writes two user messages to the database
 * before showing the message list. The other inserts a light-exercise record, waits for its upload
 * to reach the host's server, then shows the history view. The AppHost is closed after every test.
 */
package com.jalronor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.jalronor.android.R;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.InvokeMethod;
import com.jalronor.android.model.UserMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The views that nothing in the program shows (user messages, light-exercise history), created as a layout would create them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class UnreachedViewsTest {
	AppHost host = new AppHost();

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Runs the main looper in twenty 100 ms steps, two seconds of looper time. Short real sleeps
	 * in between let work on other threads post its results back before the view is returned.
	 */
	static View show(int layout) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = LayoutInflater.from(activity).inflate(layout, null);
		activity.setContentView(view);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return view;
	}

	@Test
	public void userMessagesListFromTheTableAndSelectedIsRead() throws Exception {
		Bundle behavior = new Bundle();
		behavior.putString("activity", "com.jalronor.android.activity.SearchActivity");
		// The behavior bundle is stored serialized; the last assertion reads it back from the
		// database.
		UserMessage.saveUserMessageToDB(new UserMessage(0, "New films", "Ten new films this week", com.jalronor.android.BundleHelper.serializeBundle(behavior), UserMessage.MessageState.UNREAD, 0));
		// This message has an empty detail and no behavior, so with two ages and two titles the
		// list shows the five texts counted below.
		UserMessage.saveUserMessageToDB(new UserMessage(0, "It's Friday", "", null, UserMessage.MessageState.UNREAD, 0));
		UserMessageListView list = (UserMessageListView) show(R.layout.user_message_list);
		List<String> texts = new ArrayList<String>();
		AppHost.collect(list, texts, true);
		// Each row: its age, title and detail (the second has none).
		assertEquals(5, texts.size());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("New films", "Ten new films this week", "It's Friday")));
		// The first message is selected as the list loads: it is read, the other one is not.
		assertEquals(1, UserMessage.getUnReadMessageCounts());
		// Id 1 is the first message saved, as its stored activity confirms.
		assertEquals(UserMessage.MessageState.READ, UserMessage.obtainUserMessageFromDb(1).getMsgState());
		assertEquals("com.jalronor.android.activity.SearchActivity", UserMessage.obtainUserMessageFromDb(1).getMsgBehavior().getString("activity"));
	}

	@Test
	public void exerciseRecordIsStoredPostedOnceAndShown() throws Exception {
		host.startServer();
		HashMap record = new HashMap();
		record.put("LightExerciseTitle", "Neck and shoulders");
		record.put("LightExerciseId", 7);
		record.put("Trace", "1,2,3");
		record.put("Duration", 600);
		record.put("Times", 12);
		record.put("Calorie", 35.5f);
		// PlayTime is in seconds since the epoch, so the record falls on today.
		record.put("PlayTime", (int) (System.currentTimeMillis() / 1000));
		InvokeMethod.insertLightExerciseHistory(record);
		// Polls up to 50 times, 100 ms apart, for any user.aspx request, then waits 300 ms more so
		// that a second post would also be counted.
		for (int i = 0; i < 50 && host.server.received().stream().noneMatch(r -> r.contains("user.aspx")); i++)
			Thread.sleep(100);
		Thread.sleep(300);
		List<String> posts = new ArrayList<String>();
		for (String request : host.server.received())
			if (request.startsWith("/moli20/moli-tv/user.aspx?method=post&dataType=sports&"))
				posts.add(request);
		assertEquals(1, posts.size());
		LightExerciseHistoryView history = (LightExerciseHistoryView) show(R.layout.light_exercise_history);
		List<String> texts = new ArrayList<String>();
		AppHost.collect(history, texts, true);
		// Calorie 35.5 shows with two decimals as 35.50, and the Duration of 600 shows as 10:00.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("1", "12", "35.50", "10", "Neck and shoulders", "10:00")));
		// Today's point is the graph's last: left is the day before, right goes nowhere.
		assertEquals(0, history.graphView.currentDayIndex);
	}
}
