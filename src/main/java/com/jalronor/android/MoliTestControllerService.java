/*
 * The remote-control server starts in onCreate with this service as its ServerListener and stops
 * in onDestroy, so it runs exactly while the service exists. Key events reach handleMessage and
 * are posted to the main thread, where they go to whatever Activity is current at that moment.
 * Client connects and disconnects are only logged.
 */
package com.jalronor.android;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;

import com.belnovio.android.net.remote.RemoteClient;
import com.belnovio.android.net.remote.RemoteContent;
import com.belnovio.android.net.remote.RemoteMessage;
import com.belnovio.android.net.remote.ServerListener;
import com.belnovio.android.net.remote.ServerManager;
import com.belnovio.android.util.Utility;

/**
 * The test controller: a bound service whose binder (TestKeyEventListener) injects keys. While it
 * runs it keeps the remote-control server (ServerManager) running with itself as the listener,
 * which hands each key event, from the binder or a remote client, to the activity in front.
 */
public class MoliTestControllerService extends Service implements ServerListener {
	private final TestKeyEventListener binder = new TestKeyEventListener(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// Keeps a context the application already set and fills one in only when none is there.
		if (Utility.getContext() == null)
			Utility.setContext(getApplicationContext());
		ServerManager.Instance.start(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		ServerManager.Instance.stop();
		super.onDestroy();
	}

	@Override
	public void onClientConnected(RemoteClient client) {
		Utility.LogD("MoliTestControllerService", "client connected: " + client.model + " " + client.host);
	}

	@Override
	public void onClientDisconnected(RemoteClient client) {
		Utility.LogD("MoliTestControllerService", "client disconnected: " + client.model + " " + client.host);
	}

	/** A key event goes to the activity in front on the main thread; nothing is answered. */
	@Override
	public RemoteMessage handleMessage(RemoteMessage msg) {
		RemoteContent content = msg.getContent();
		// Messages with no content, or with content that is not a key event, are ignored and get
		// no reply.
		if (content == null || content.getContentType() != RemoteContent.RemoteContentType.KeyEvent)
			return null;
		final KeyEvent event = new KeyEvent(content.optInt("action"), content.optInt("code"));
		Utility.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// The front context is looked up when the posted runnable runs, not when the
				// message arrived; a null or non-Activity context drops the key.
				Context front = Utility.getCurrentContext();
				if (front instanceof Activity)
					((Activity) front).dispatchKeyEvent(event);
			}
		});
		return null;
	}
}
