/*
 * Runs the app once as a command-line session. main hands its arguments to the Robolectric test
 * through a system property and turns the JUnit result into the exit code. run starts the content
 * server, launches the first intent through AppHost, then applies each remaining step, calling
 * report after the start and after every step. report and printSent share the static counters
 * sentSeen and broadcastsSeen, so each report prints only the intents and broadcasts added since
 * the previous one. Stepping stops once the host says the app has exited.
 */
package com.jalronor.android.host;

import android.content.ComponentName;
import android.content.Intent;

import com.belnovio.android.plugin.RealSleepSystemClock;
import com.jalronor.android.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (./start.sh [STEP ...]): starts the content service stand-in, launches
 * LauncherActivity as a launcher does, then applies each step (a key such as DPAD_DOWN, ENTER,
 * BACK, MENU, or text to type) to the activity in front. After the start and after each step it
 * saves a screenshot to target/screens/ and prints the front activity and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The device's SystemClock.sleep waits, as the P2P_Player plugin's wait for a channel needs.
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi", shadows = RealSleepSystemClock.class)
public class StartApp {
	public static void main(String[] args) {
		// The test runs in Robolectric's own class loader, so the steps go through a property.
		System.setProperty("start.steps", String.join("\n", args));
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// The exit status is 0 only when every test passed, so a calling script can tell a failed
		// session apart.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		host.startServer();
		// An empty property yields no steps instead of one empty step, which is what
		// "".split("\n") would give.
		String[] steps = System.getProperty("start.steps", "").isEmpty() ? new String[0] : System.getProperty("start.steps").split("\n");
		// A first step "intent:...;end" (Intent.toUri's form) is the intent another app sends
		// instead of the launcher's; without a component it goes to LauncherActivity. A later
		// "intent:" step is one that another app sends while the app runs.
		int first = steps.length > 0 && steps[0].startsWith("intent:") ? 1 : 0;
		Intent intent = first == 1 ? Intent.parseUri(steps[0], Intent.URI_INTENT_SCHEME)
				: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher intent, or a parsed intent with no component, is aimed at LauncherActivity
		// in the running application.
		if (intent.getComponent() == null)
			intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class));
		host.start(intent);
		report(host, 0, "start");
		// With a launch intent as step 0, the loop starts at 1 so that intent is not applied
		// twice. Reports are numbered i + 1, so the start screenshot is 00 and the first applied
		// step is then 02.
		for (int i = first; i < steps.length && !host.exited(); i++) {
			host.step(steps[i]);
			report(host, i + 1, steps[i]);
		}
		host.stopServer();
	}

	/**
	 * Each holds the index, in host.sent or host.appBroadcasts, of the first entry not yet
	 * printed.
	 */
	static int sentSeen, broadcastsSeen;

	static void report(AppHost host, int index, String step) throws Exception {
		// After exit there is no front activity, so no screenshot or texts are taken, but anything
		// sent on the way out is still printed.
		if (host.exited()) {
			printSent(host);
			System.out.println("== " + step + ": the app has exited (no activity left)");
			return;
		}
		// Characters other than letters, digits and underscore become underscores, and the index
		// is padded to two digits: typing "a b" as the first step saves target/screens/01-a_b.png.
		File file = new File(String.format("target/screens/%02d-%s.png", index, step.replaceAll("[^A-Za-z0-9_]", "_")));
		host.screenshot(file);
		System.out.println("== " + step + ": " + host.front().getClass().getName() + " (" + file + ")");
		System.out.println("   focus: " + host.focus());
		for (String text : host.texts())
			System.out.println("   " + text.replace('\n', ' '));
		for (String text : host.toasts())
			System.out.println("   toast: " + text.replace('\n', ' '));
		printSent(host);
	}

	/** The intents the app sent to other apps and the broadcasts it sent, since the last step. */
	static void printSent(AppHost host) {
		// Each loop prints from the saved counter to the list's current end and leaves the counter
		// there for the next call.
		for (; sentSeen < host.sent.size(); sentSeen++)
			System.out.println("   sent: " + host.sent.get(sentSeen).toUri(0));
		for (; broadcastsSeen < host.appBroadcasts.size(); broadcastsSeen++)
			System.out.println("   broadcast: " + host.appBroadcasts.get(broadcastsSeen).toUri(0));
	}
}
