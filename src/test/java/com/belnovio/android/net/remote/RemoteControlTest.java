/*
 * Robolectric tests that start the test controller service and check that a key reaches the
 * foreground KeyActivity, once through the service's binder and once through ClientManager finding
 * the service over loopback and sending it a key message. setUp puts the network on loopback Wi-Fi
 * and registers the activity with Utility; tearDown stops the client, destroys the service and
 * unregisters the activity, so every test must assign service.
 */
package com.belnovio.android.net.remote;

import static com.belnovio.android.net.share.NetShareTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.view.KeyEvent;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.share.NetShareTest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliTestControllerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keys from the test controller and from a remote client on loopback reach the activity in front. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
	public static class KeyActivity extends Activity {
		/**
		 * Records every key code and consumes it, so a test can compare the exact sequence that
		 * arrived.
		 */
		final List<Integer> keys = new ArrayList<Integer>();

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			keys.add(keyCode);
			return true;
		}
	}

	KeyActivity front;
	ServiceController<MoliTestControllerService> service;

	@Before
	public void setUp() throws Exception {
		NetShareTest.onLoopbackWifi();
		front = Robolectric.buildActivity(KeyActivity.class).setup().get();
		Utility.addContext(front);
	}

	@After
	public void tearDown() {
		ClientManager.Instance.stop();
		service.destroy();
		Utility.removeContext(front);
	}

	@Test
	public void testControllerKeyReachesTheActivity() throws Exception {
		service = Robolectric.buildService(MoliTestControllerService.class).create();
		// onBind is called directly to get the binder without binding through a connection.
		IBinder binder = service.get().onBind(new Intent());
		Parcel data = Parcel.obtain();
		// The parcel holds the interface token, then the key code and the action; transact sends
		// it with code 2 and flags 0, which makes it a synchronous call.
		data.writeInterfaceToken("com.jalronor.android.test.ITestController");
		data.writeInt(KeyEvent.KEYCODE_DPAD_DOWN);
		data.writeInt(KeyEvent.ACTION_DOWN);
		binder.transact(2, data, Parcel.obtain(), 0);
		// Delivery may lag behind the call, so the test polls until a key arrives before
		// comparing.
		await(() -> !front.keys.isEmpty());
		assertEquals(Collections.singletonList(KeyEvent.KEYCODE_DPAD_DOWN), front.keys);
	}

	@Test
	public void remoteClientFindsTheServerAndItsKeyReachesTheActivity() throws Exception {
		BaseSetting.setConfig("remotegroup", "127.0.0.1");
		service = Robolectric.buildService(MoliTestControllerService.class).create();
		// Synchronized because onFindServer may be called on another thread while await polls the
		// list.
		final List<RemoteServer> found = Collections.synchronizedList(new ArrayList<RemoteServer>());
		ClientManager.Instance.start(new ClientListener() {
			public void onFindServer(RemoteServer server) {
				found.add(server);
			}

			public void onDisconnected() {
			}

			public RemoteMessage handleMessage(RemoteMessage msg) {
				return null;
			}
		});
		// Scans again on each poll until a server is found, so a single missed scan does not fail
		// the test.
		await(() -> {
			if (found.isEmpty())
				ClientManager.Instance.Scan();
			return !found.isEmpty();
		});
		RemoteServer server = found.get(0);
		assertEquals("127.0.0.1", server.host);
		// The server reports the device model, which here is Robolectric's Build.MODEL.
		assertEquals(Build.MODEL, server.model);

		// connect must succeed before sendMessage; the message carries the server's sessionId and
		// key-down content for DPAD_UP.
		assertTrue(ClientManager.Instance.connect(server));
		ClientManager.Instance.sendMessage(new RemoteMessage("", server.sessionId,
				RemoteContent.createKeyEventRemoteContent(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_DOWN)));
		await(() -> !front.keys.isEmpty());
		assertEquals(Collections.singletonList(KeyEvent.KEYCODE_DPAD_UP), front.keys);
	}
}
