/*
 * Starts three screens directly with their own intents rather than through the launcher:
 * MainActivity, PlayHistoryActivity with a HomeEvent extra, and the definition prompt raised when
 * an intent for CallbackActivity reaches a running screen. The tests read the screens' fields
 * dateListView and indexListView and Robolectric's shadow of AlarmManager. Dates are compared in
 * the system zone through dateOf, so the test and the screen agree on which day is today.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.model.VideoDefinition;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.view.player.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;

/** The old home, the play-history screen and the definition prompt, each from the intent that starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class OldScreensTest {
	AppHost host = new AppHost();
	Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		host.close();
	}

	static LocalDate dateOf(java.util.Date date) {
		// The conversion uses the system default zone, the same one LocalDate.now uses, so both
		// sides name the same local day.
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	@Test
	public void oldHomeMovesByADayAndPlaysTheChosenVideo() throws Exception {
		host.startServer();
		// The player's libraries are loaded, as the launch leaves them when the channel page opens this screen.
		ReflectionHelpers.setStaticField(NativeLibManager.class, "ffmpegLoaded", true);
		ReflectionHelpers.setStaticField(NativeLibManager.class, "anchorLoaded", true);
		MainActivity home = (MainActivity) host.start(new Intent(app, MainActivity.class));
		// Its alarm wakes the background service every 15 minutes.
		String wakeups = "";
		// Each scheduled alarm is written as short component name, action and interval, ending in
		// ";"; the exact string shows there is a single alarm, a 900000 ms wakeup.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			wakeups += intent.getComponent().getShortClassName() + " " + intent.getAction() + " " + alarm.getIntervalMs() + ";";
		}
		assertEquals(".CommonService wakeup 900000;", wakeups);
		assertEquals(LocalDate.now(), dateOf(home.dateListView.getSelectedItem().getDate()));
		assertTrue(host.texts().toString(), host.texts().contains("早间新闻要点"));

		// The strip: the day's second video, chosen.
		host.step("DPAD_DOWN");
		host.step("DPAD_RIGHT");
		host.step("ENTER");
		assertEquals("暑期档动作片预告", PlayerManager.getInstance().getCurrentItem().title);

		// The date list: a day on, the day before; the strip goes to its first video.
		host.step("DPAD_UP");
		host.step("DPAD_RIGHT");
		assertEquals(LocalDate.now().minusDays(1), dateOf(home.dateListView.getSelectedItem().getDate()));
		assertEquals(home.dateListView.getSelectedItem(), home.indexListView.getPlayList());
		assertTrue(host.texts().toString(), host.texts().contains("城市交通新规解读"));
		host.step("DPAD_LEFT");
		assertEquals(LocalDate.now(), dateOf(home.dateListView.getSelectedItem().getDate()));
		assertEquals(home.dateListView.getSelectedItem(), home.indexListView.getPlayList());
	}

	@Test
	public void playHistoryListsTheHistoryAndItsBackButtonCloses() throws Exception {
		host.startServer();
		// The image URL points at the local server so the history tile's picture is served from
		// it.
		FVideoFeedHistory.insertHistory(new FVideoFeed("f_travel", "旅行见闻", "http://127.0.0.1:" + host.server.getPort() + "/img/f_travel.png"));
		Thread.sleep(300);
		host.start(new Intent(app, PlayHistoryActivity.class).putExtra("HomeEvent", 26));
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("Play history", "旅行见闻")));
		host.step("DPAD_UP");
		assertTrue(host.focus(), host.focus().contains("header_back_button"));
		host.step("ENTER");
		assertTrue(host.exited());
	}

	@Test
	public void definitionPromptStoresTheChosenDefinition() throws Exception {
		// No server is started here; the prompt is driven only by the intent's extras, with the
		// follows list (14) as the screen behind it.
		host.start(new Intent(app, PlayHistoryActivity.class).putExtra("HomeEvent", 14));
		// The speed of 512.0 is shown in the prompt as 512 KB/s, next to the offered HD.
		Intent speedTest = new Intent().setClassName(app, CallbackActivity.class.getName())
				.putExtra("app", "MoliNetTest").putExtra("vd", "HD").putExtra("speed", 512.0);
		host.send(speedTest);
		assertTrue(host.texts().toString(), host.texts().contains("Your network runs at 512 KB/s, which suits HD. Play videos in HD from now on?"));
		host.step("ENTER");
		// ENTER accepts and stores HD's ordinal; the -1 default makes a missing value fail.
		assertEquals(VideoDefinition.VideoDefinition_HD.ordinal(), AppConfig.getConfigInt("config_videodefinition", -1));
		// The stored definition is not offered again.
		host.send(speedTest);
		assertFalse(host.texts().toString(), host.texts().contains("Change the definition?"));
	}
}
