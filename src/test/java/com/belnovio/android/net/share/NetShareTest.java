/*
 * Exercises the UPnP and Samba sharing managers end to end inside Robolectric, with the loopback
 * address as the WiFi address so that each manager finds and serves itself. Every test first fakes
 * a connected WiFi network and installs the content provider. tearDown stops both singletons, so
 * each test starts them fresh. The public static onLoopbackWifi and await let other tests reuse
 * the same network setup and the same wait, which polls the main looper. write and titles build
 * fixture files and read back the child titles of a content node.
 */
package com.belnovio.android.net.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** UPnP, Samba, play history and shortcuts on loopback, through the stand-ins of the native helpers. */
@RunWith(RobolectricTestRunner.class)
public class NetShareTest {
	/** WiFi connected, its address this machine's loopback. */
	public static void onLoopbackWifi() throws Exception {
		// Utility and the shadowed services below share one application instance.
		Context app = RuntimeEnvironment.getApplication();
		Utility.setContext(app);
		// The active network is reported as connected WiFi (TYPE_WIFI, subtype 0, available).
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Runs the main looper until done() holds, for up to 5 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		// 250 tries with a 20 ms sleep give the 5 s bound. Each round idles the paused main
		// looper, because posted main-thread work runs only when the looper is idled.
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop. A condition met on the last try still
		// passes, and a timeout fails the test here instead of returning silently.
		assertTrue(done.call());
	}

	/**
	 * Creates any missing parent folders and overwrites an existing file. The text is written as
	 * UTF-8, and the file is returned for callers that need its path.
	 */
	static File write(String path, String text) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}

	/**
	 * Lists the titles of the current children in order, without fetching any. Each child is cast
	 * to DeviceContent, so a child of another type throws ClassCastException.
	 */
	static List<String> titles(DeviceContent content) {
		List<String> titles = new ArrayList<String>();
		for (Object child : content.getChildren())
			titles.add(((DeviceContent) child).getContentTitle());
		return titles;
	}

	@Before
	public void setUp() throws Exception {
		onLoopbackWifi();
		// Installs the app's provider as the default before each test, replacing whatever an
		// earlier test left.
		BaseContentProvider.Default = new AppServiceProvider();
	}

	@After
	public void tearDown() {
		// Each test starts at most one of these managers, so at least one stop here always runs on
		// a manager that this test never started.
		UpnpManager.getInstance().stop();
		SambaManager.getInstance().stop();
	}

	@Test
	public void upnpFindsTheLoopbackDeviceAndBrowsesItsFolders() throws Exception {
		// The web dir gets a folder holding a video and a loose text file. The root listing below
		// expects the folder first, then the file.
		write(BaseSetting.getWebDir() + "/movies/clip.mp4", "clip");
		write(BaseSetting.getWebDir() + "/notes.txt", "notes");
		UpnpManager manager = UpnpManager.getInstance();
		manager.start(RuntimeEnvironment.getApplication(), null);

		// The loopback device is held by the control point under the key Build.MODEL.
		MediaServer server = (MediaServer) manager.getControlPoint().getServers().get(Build.MODEL);
		assertEquals("uuid:" + BaseSetting.getMyUUID(), server.getDeviceUDN());
		// Discovery finishes asynchronously, and the device must be in the share list before
		// browsing.
		await(() -> NetShareDeviceProxy.getInstance().getShareDeviceList().contains(server));
		DeviceContent root = server.getContent(null);
		assertEquals(java.util.Arrays.asList("movies", "notes.txt"), titles(root));
		UpnpDeviceContent movies = (UpnpDeviceContent) root.getChildren().get(0);
		assertEquals(DeviceContent.CONTENT_TYPE_CONTAINER, movies.getContentType());
		// A container's children are not read until fetchChildSync loads them.
		movies.fetchChildSync();
		UpnpDeviceContent clip = (UpnpDeviceContent) movies.getChildren().get(0);
		assertEquals(UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_VIDEO, clip.getResType());
		// The item's resource URL serves the file body, so fetching it returns the text written
		// above.
		assertEquals("clip", HttpRequest.httpRequestString(clip.getResURL()));
		// A direct browse of root id "0" with all-zero arguments must return 0.
		assertEquals(0, (int) manager.BrowseChildren("0", 0, 0, 0));
	}

	@Test
	public void renderingReportsOverTheOobServer() throws Exception {
		write(BaseSetting.getWebDir() + "/clip.mp4", "clip");
		UpnpManager manager = UpnpManager.getInstance();
		// Transport states arrive through the listener, and the test reads them only inside await.
		final List<Integer> states = new ArrayList<Integer>();
		manager.setTransportStateChangedListener((udn, state) -> states.add(state));
		manager.start(RuntimeEnvironment.getApplication(), null);
		// Rendering needs the OOB command server, so this retries a TCP connect to
		// OOBSERVER_LISTEN_PORT until the connect is accepted.
		await(() -> {
			try (Socket oob = new Socket("127.0.0.1", OOBCommandServer.OOBSERVER_LISTEN_PORT)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		MediaServer server = (MediaServer) manager.getControlPoint().getServers().get(Build.MODEL);
		// Child 0 is the only file in the web dir, the clip written above.
		UpnpDeviceContent clip = (UpnpDeviceContent) server.getContentRoot().getChildren().get(0);

		// The renderer key is Build.MODEL, and 5000 is passed as the start position, which is why
		// GetPos is later required to be at least 5000.
		assertTrue(manager.RenderTo(Build.MODEL, clip.getResURL(), "", "", 5000, 0, "clip"));
		await(() -> states.contains(UpnpManager.UPNP_TRANSPORT_PLAYING));
		RenderServer renderer = manager.getCurrentRenderServer();
		assertTrue(renderer.isUseOOBService());
		assertTrue(renderer.GetPos() >= 5000);
		renderer.stopRendering();
		await(() -> !renderer.isRendering());
		// A renderer key that matches no device makes RenderTo return false.
		assertFalse(manager.RenderTo("no such renderer", clip.getResURL(), "", "", 0, 0, "clip"));
	}

	@Test
	public void sambaListsTheSharedFolderAndKeepsAddedDevices() throws Exception {
		File share = new File(BaseSetting.getAppFilePath(), ".smb/shares/videos");
		write(share + "/a.mp4", "a");
		new File(share, "sub").mkdirs();
		SambaManager manager = SambaManager.getInstance();
		manager.start();
		assertTrue(manager.isRunning());
		// Before any device is added, entry 0 is the WORKGROUP group.
		NetShareDevice workgroup = manager.getShareDevice().get(0);
		assertEquals("WORKGROUP", workgroup.getTitle());

		SambaDevice added = manager.addNewDevice("smb://localhost/videos");
		// reStart reloads the devices, so the device found afterwards is a new object that still
		// carries the user-added flag.
		manager.reStart();
		SambaDevice stored = manager.findDevice("smb://localhost/videos");
		assertTrue(stored != added && stored.isUserAddDevice());
		DeviceContent root = stored.getContent(null);
		// Listing completes in the background, and the wait ends once both the file and the
		// subfolder are present.
		await(() -> root.getChildren().size() == 2);
		assertEquals(java.util.Arrays.asList("a.mp4", "sub"), titles(root));
		assertEquals(DeviceContent.CONTENT_TYPE_ITEM, ((DeviceContent) root.getChildren().get(0)).getContentType());

		// Checking a host that answers nothing returns false and sets the static ErrorCode to
		// connection refused.
		assertFalse(SambaManager.isAuthValid("smb://otherhost/videos"));
		assertEquals(SambaManager.SAMBA_ERRORCODE_ECONNREFUSED, SambaManager.ErrorCode);
		// The removal shows only after refreshShareDevice, after which the URL is no longer found.
		manager.removeSambaDeviceFromDB(stored);
		manager.refreshShareDevice();
		assertNull(manager.findDevice("smb://localhost/videos"));
	}

	@Test
	public void sambaAuthorizationIsTheLongestSavedPrefix() {
		// Two saved credentials: one for the host, and a longer one for the share.
		SambaAuthorizeManager.getInstance().addSambaAuthorize(new SambaAuthorize("smb://localhost", "guest", "a"), true);
		SambaAuthorizeManager.getInstance().addSambaAuthorize(new SambaAuthorize("smb://localhost/videos", "tv", "b"), true);
		// Destroying the singleton makes getInstance build a new one, so the lookups below read
		// what was saved.
		SambaAuthorizeManager.destoryInstance();
		SambaAuthorizeManager saved = SambaAuthorizeManager.getInstance();
		assertEquals("tv", saved.findSambaAuthorize("smb://LOCALHOST/videos/sub", false).UserName);
		// videos2 extends the text videos but not as a path segment, so only the host entry
		// applies.
		assertEquals("guest", saved.findSambaAuthorize("smb://localhost/videos2", false).UserName);
		// With true, the same sub path finds nothing, unlike the false lookup above.
		assertNull(saved.findSambaAuthorize("smb://localhost/videos/sub", true));
		// Removes the saved entries so later tests start with none.
		saved.clear();
	}

	@Test
	public void shortcutIsStoredAndListed() throws Exception {
		SambaDeviceContent folder = new SambaDeviceContent("smb://localhost/videos", "sub", SambaDeviceContent.SMBC_DIR);
		// A folder has no shortcut until one is stored for it.
		assertNull(folder.getShotcut());
		NetShareShotcutManager shortcuts = NetShareShotcutManager.getSingleton();
		shortcuts.addShotcut(folder.createShortcut());
		// After the flush, exactly one shortcut is listed, and the folder now finds it.
		shortcuts.flushToDB();
		List stored = shortcuts.getAllShotcut();
		assertEquals(1, stored.size());
		NetShareShotcut shortcut = folder.getShotcut();
		assertNotNull(shortcut);
		// The shortcut's resource is the host of the folder URL.
		assertEquals("localhost", shortcut.getResource());
		// Rebuilding through SC_CREATOR from the stored shortcut gives content equal to the
		// original folder.
		SambaDeviceContent rebuilt = (SambaDeviceContent) SambaDeviceContent.SC_CREATOR.createFromShotcut(shortcut);
		assertTrue(rebuilt.isEqualTo(folder));
	}
}
