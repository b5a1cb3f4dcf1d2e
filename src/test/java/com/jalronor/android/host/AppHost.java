package com.jalronor.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovio.android.common.BaseSetting;

import contentservice.ContentServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as the platform does it: starts activities from their intents, follows each
 * startActivity to the activity it starts, hands keys and text to the activity in front, and lets
 * the loopers and background work settle. Also starts the content service stand-in and points the
 * app's domain settings at it.
 */
public class AppHost {
	static final String[] DOMAIN_SETTINGS = {"serverdomain", "proxydomain", "eventlogdomain", "logdomain"};

	ContentServer server;
	Activity front;

	public void startServer() {
		server = ContentServer.start(0);
		pointSettingsAt("127.0.0.1:" + server.getPort());
	}

	public void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	public static void pointSettingsAt(String hostAndPort) {
		for (String key : DOMAIN_SETTINGS)
			BaseSetting.setConfig(key, hostAndPort);
	}

	/** Starts the activity that the intent names, then follows what it starts. */
	public Activity start(Intent intent) throws Exception {
		front = launch(intent);
		settle();
		return front;
	}

	@SuppressWarnings("unchecked")
	Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper and lets background work finish, following started activities. */
	public void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
			Intent next = shadowOf(front).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				front = launch(next);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Activity front() {
		return front;
	}

	/** A key name such as DPAD_DOWN, or text typed into the focused field. */
	public void step(String step) throws Exception {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
		if (code != KeyEvent.KEYCODE_UNKNOWN) {
			front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else {
			View focus = front.getCurrentFocus();
			if (focus instanceof EditText)
				((EditText) focus).append(step);
		}
		settle();
	}

	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(front.getWindow().getDecorView(), out);
		return out;
	}

	static void collect(View view, List<String> out) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public void screenshot(File file) throws Exception {
		View root = front.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
