/*
 * Plays the platform's part around the app under Robolectric. start builds the activity from an
 * intent and then settles. settle advances the main looper in steps, and after each step
 * followActivities starts requested services, sorts broadcasts, brings started activities forward,
 * destroys finished ones, composes surfaces and moves window focus. step and send feed keys, text
 * and outside intents to the front window, then settle. The activity stack, services, front and
 * focusedWindow are shared state, so start must come first, and close ends everything newest
 * first.
 */
package com.jalronor.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.log.LogStorage;
import com.belnovio.android.log.LogUtil;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.Sites;
import com.belnovio.android.plugin.UIPluginManager;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.SqlDatabase;
import com.jalronor.android.AppInstaller;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.PlaybackLauncher;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeedFavorite;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.WebPlayHistoryRecorder;
import com.jalronor.android.view.MenuSetPopup;
import com.jalronor.android.view.widget.ExitPopup;

import contentservice.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

/**
 * The host's part, as the platform does it: starts activities from their intents, follows each
 * startActivity to the activity it starts, hands keys and text to the activity in front, and lets
 * the loopers and background work settle. Also starts the content service stand-in and points the
 * app's domain settings at it.
 */
public class AppHost {
	/**
	 * These are the settings keys that pointSettingsAt sets to one host:port, so every domain the
	 * app reads goes to the same local server.
	 */
	static final String[] DOMAIN_SETTINGS = {"serverdomain", "proxydomain", "eventlogdomain", "logdomain",
			"userdomain", "imagedomain", "addomain", "backupdomain", "trackdomain"};

	public ContentServer server;
	/** How long (ms) each data source plays on the device's decoder: half a minute unless a test says. */
	public int mediaDuration = 30000;
	/**
	 * Controllers of activities not yet finished, oldest first. followActivities brings the last
	 * one back when the front finishes, and exited reports an empty list.
	 */
	final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	/** The app's running services, by class name, oldest first. */
	final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	/**
	 * A single counter across all services, so start ids run 1, 2, 3 in start order whichever
	 * service receives them.
	 */
	int startId;
	/**
	 * The activity whose window windows() starts from and which takes keys. start,
	 * followActivities and send replace it.
	 */
	Activity front;

	/** A TV is wired: its network is an Ethernet one. */
	void wired() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
	}

	public void startServer() {
		// The network is set before the server starts, so the app sees a connected network from
		// its first request.
		wired();
		// The live and video sites' stand-in, reached as the JVM reaches any web host: through
		// its standard HTTP proxy settings (loopback, such as the content service, goes direct).
		Sites.start();
		// Port 0 lets the server choose a free port, which is then read back for the domain
		// settings.
		server = ContentServer.start(0);
		pointSettingsAt("127.0.0.1:" + server.getPort());
		// The app's https:// addresses go to the stand-in's TLS side, whose certificate this
		// device trusts, as a device trusts an installed certificate.
		BaseSetting.setConfig("binddomain", "127.0.0.1:" + server.getTlsPort());
		// This is a JVM-wide default that stopServer does not reset.
		HttpsURLConnection.setDefaultSSLSocketFactory(ContentServer.tlsContext().getSocketFactory());
	}

	public void stopServer() {
		// The null check lets close call this when no server was started.
		if (server != null)
			server.stop();
		server = null;
	}

	/**
	 * Ends the run as the platform ends a process: its services and activities are destroyed,
	 * newest first, and the popups that the app keeps for the process (the menu, the exit
	 * question) go too.
	 */
	public void close() {
		MenuSetPopup.dismiss();
		ExitPopup.dismiss();
		// The values are copied before destroying. The LinkedHashMap keeps start order, so walking
		// back destroys the newest service first.
		List<ServiceController<? extends Service>> running = new ArrayList<ServiceController<? extends Service>>(services.values());
		for (int i = running.size() - 1; i >= 0; i--)
			running.get(i).destroy();
		services.clear();
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = started.get(i);
			// The check skips an activity already destroyed, so each activity is destroyed at most
			// once here.
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		}
		started.clear();
		stopServer();
	}

	public static void pointSettingsAt(String hostAndPort) {
		// The backup domain is overwritten too; a test that needs a different one sets it after
		// this call.
		for (String key : DOMAIN_SETTINGS)
			BaseSetting.setConfig(key, hostAndPort);
	}

	/**
	 * Robolectric runs every test of a JVM in one class loader, so statics outlive a "process":
	 * the database handles that the app keeps open for the process are closed, and the caches
	 * that it loads once per process from its database are marked unloaded, so each start opens
	 * its (new test's) database as a new process does.
	 */
	public static void newProcess() {
		// Neither start nor close calls this, so a test that needs a fresh process calls it
		// itself. The private map is locked while every handle is closed and the map emptied.
		Map<String, SQLiteDatabase> opened = ReflectionHelpers.getStaticField(SqlDatabase.class, "sOpened");
		synchronized (opened) {
			for (SQLiteDatabase db : opened.values())
				db.close();
			opened.clear();
		}
		for (Class<?> type : new Class<?>[] {FVideoFavorite.class, FVideoFeedFavorite.class, FVideoHistory.class, FVideoFeedHistory.class})
			ReflectionHelpers.setStaticField(type, "cacheLoaded", false);
		// What the app does once per process: load the player libraries, make the log table,
		// send the stored logs, ask for the ip info.
		for (String field : new String[] {"ffmpegLoaded", "anchorLoaded", "updating"})
			ReflectionHelpers.setStaticField(NativeLibManager.class, field, false);
		ReflectionHelpers.setStaticField(LogStorage.class, "mDBReady", false);
		ReflectionHelpers.setStaticField(LogUtil.class, "mIsSendingLogInDB", false);
		ReflectionHelpers.setStaticField(AppConfig.class, "ipInfoPending", false);
		// The observers of the last process, and the playback launcher and play-history recorder
		// among them, go with it.
		ReflectionHelpers.setStaticField(ObserverManager.class, "_instance", null);
		ReflectionHelpers.setStaticField(PlaybackLauncher.class, "instance", null);
		ReflectionHelpers.setStaticField(WebPlayHistoryRecorder.class, "instance", null);
		// So does the live channel list it downloaded (from that process's stand-in).
		ReflectionHelpers.setStaticField(LiveChannelManager.class, "instance", null);
		// Cleared with the rest, so a value set by an earlier test does not carry over.
		PlaybackLauncher.forceRootIntent = false;
		// So do the plugins it loaded.
		for (Object registry : new Object[] {PluginFactory.single(), UIPluginManager.single()})
			((Map<?, ?>) ReflectionHelpers.getField(registry, "plugins")).clear();
		((Map<?, ?>) ReflectionHelpers.getField(PluginFactory.single(), "packages")).clear();
		// An app download that an earlier process left unfinished is not this one's.
		ReflectionHelpers.<Map<?, ?>>getStaticField(AppInstaller.class, "downloadTasks").clear();
	}

	/** Starts the activity that the intent names, then follows what it starts. */
	public Activity start(Intent intent) throws Exception {
		// Sets up the graphics runtime (and its buffer classes) on this thread before the app's
		// image loaders use it from their own threads.
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// One ARGB_8888 pixel is 4 bytes, so a 4-byte buffer is exactly enough for the copy.
		bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		bitmap.recycle();
		// Set again here because a test may start an activity without startServer.
		wired();
		// The decoder is the device's: here every data source prepares at once and plays for
		// half a minute, so the app's own player path prepares, plays, moves on and completes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(mediaDuration, 0));
		// A TV has no touch screen: its windows start out of touch mode.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		// The window manager sizes each window as its view asks (a dialog wraps its content) and
		// places it by its gravity, x and y, as Robolectric's does with this setting.
		System.setProperty("robolectric.windowManager.useRequestedSize", "true");
		// The alarm manager sends each alarm's intent when its time comes.
		ShadowAlarmManager.setAutoSchedule(true);
		// settle may follow redirects, so the activity returned is whatever is in front
		// afterwards, not necessarily the one launched.
		front = launch(intent);
		settle();
		return front;
	}

	@SuppressWarnings("unchecked")
	Activity launch(Intent intent) throws Exception {
		// The intent must name its component; one without it throws a NullPointerException here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, postCreate, resume and visible, as a
		// launch does.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// It is added last, so it is the top of the stack that followActivities and close walk
		// from.
		started.add(controller);
		final Activity activity = controller.get();
		// Robolectric's Activity.getCurrentFocus answers only what its shadow was told; as on a
		// device, it is kept to the view that holds the window's focus.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
				(oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
		return activity;
	}

	/**
	 * Matches by identity and returns null for an activity this host did not start.
	 */
	ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> controller : started)
			if (controller.get() == activity)
				return controller;
		return null;
	}

	/**
	 * As the platform's activity stack does: a started activity comes in front and the one behind
	 * it stops; a finished one is destroyed, and when it was in front, the one under it comes back.
	 */
	void followActivities() throws Exception {
		// Drains every recorded service start before activities are handled, so a service started
		// during onCreate runs before the next screen appears.
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			startService(service);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// broadcastsSeen indexes the application's growing broadcast list, so each broadcast is
		// sorted only once. A broadcast sent through send is matched by Intent.equals, which is
		// identity, and is removed from hostBroadcasts instead of being counted as the app's.
		for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++)
			if (!hostBroadcasts.remove(broadcasts.get(broadcastsSeen)))
				appBroadcasts.add(broadcasts.get(broadcastsSeen));
		// Only one started activity is taken per call; settle's repeated calls pick up any others.
		Intent next = shadowOf(front).getNextStartedActivity();
		// An intent with no component or with another package's component is never launched;
		// handOver records it.
		if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(front.getPackageName())))
			handOver(next);
		else if (next != null) {
			ActivityController<? extends Activity> previous = controllerOf(front);
			// The old activity is paused, the new one launched, and only then is the old one
			// stopped, as the platform orders a switch.
			previous.pause();
			front = launch(next);
			previous.stop();
		}
		// The walk goes newest first, so removing index i does not shift the entries still to
		// visit.
		for (int i = started.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = started.get(i);
			if (!controller.get().isFinishing())
				continue;
			started.remove(i);
			// A finishing front activity is taken through pause, stop and destroy. The newest
			// remaining one is restarted and resumed, and its decor is made visible again so that
			// isShown and windows() count it.
			if (controller.get() == front) {
				controller.pause().stop().destroy();
				if (!started.isEmpty()) {
					front = started.get(started.size() - 1).restart().resume().get();
					front.getWindow().getDecorView().setVisibility(View.VISIBLE);
				}
			}
			else
				controller.destroy();
		}
		// With no activity left there is no window to compose or focus.
		if (exited())
			return;
		for (View window : windows())
			composeSurfaces(window);
		// The window in front has the input focus, as the window manager gives it.
		View top = window();
		// Window focus changes only when the top window differs. The old window loses focus first,
		// skipped if it has left its root, and then the new one gains it, so each change is heard
		// once.
		if (top != focusedWindow) {
			if (focusedWindow != null && focusedWindow.getViewRootImpl() != null)
				focusedWindow.getViewRootImpl().windowFocusChanged(false);
			top.getViewRootImpl().windowFocusChanged(true);
			focusedWindow = top;
		}
	}

	/** The intents the app sent to other apps (an installer, another app's screen), oldest first. */
	public final List<Intent> sent = new ArrayList<Intent>();
	/** The broadcasts the app sent, oldest first (those the host sent are not among them). */
	public final List<Intent> appBroadcasts = new ArrayList<Intent>();
	final List<Intent> hostBroadcasts = new ArrayList<Intent>();
	int broadcastsSeen;

	/** An intent to another app; the installer installs the apk that it is handed. */
	void handOver(Intent intent) throws Exception {
		// Every outside intent is recorded; one typed as an apk is also installed.
		sent.add(intent);
		if ("application/vnd.android.package-archive".equals(intent.getType()))
			install(new File(intent.getData().getPath()));
	}

	/**
	 * As the package installer does: the package that the apk's manifest names is installed at its
	 * version, with a launcher activity (PACKAGE.Main; the apk names none). The app's own apk
	 * would replace the running app, which the host does not play: it is left to the installer.
	 */
	void install(File apk) throws Exception {
		Properties manifest = new Properties();
		// The manifest entry is read as Java properties (key=value lines), and only package and
		// versionCode are used. versionCode defaults to 0 when absent.
		ZipFile zip = new ZipFile(apk);
		try {
			manifest.load(zip.getInputStream(zip.getEntry("AndroidManifest.xml")));
		} finally {
			zip.close();
		}
		PackageInfo info = new PackageInfo();
		info.packageName = manifest.getProperty("package");
		info.versionCode = Integer.parseInt(manifest.getProperty("versionCode", "0"));
		// Nothing is installed when the manifest names no package or names the running app.
		if (info.packageName == null || info.packageName.equals(RuntimeEnvironment.getApplication().getPackageName()))
			return;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		// Registering PACKAGE.Main with a MAIN and LAUNCHER filter lets a lookup for the package's
		// launcher activity find one.
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	/**
	 * As the platform starts a service: the first start creates it (onCreate), then each start
	 * hands it the intent (onStartCommand). Another app's service is left to that app.
	 */
	@SuppressWarnings("unchecked")
	void startService(Intent intent) throws Exception {
		// Another package's service is only recorded in sent and is never created.
		if (!intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			sent.add(intent);
			return;
		}
		String name = intent.getComponent().getClassName();
		// The service is created once per class name, and every later start reuses it. The result
		// of onStartCommand is not used.
		if (!services.containsKey(name))
			services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
		services.get(name).get().onStartCommand(intent, 0, ++startId);
	}
	/**
	 * The decor view that last received windowFocusChanged(true); it is null before the first
	 * followActivities.
	 */
	View focusedWindow;
	/**
	 * Weak keys let a SurfaceView from a destroyed window be collected without an explicit remove.
	 */
	final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

	/**
	 * As the display compositor does: a SurfaceView that is shown gets its surface (its holder's
	 * callbacks hear surfaceCreated and surfaceChanged), and one no longer shown loses it.
	 */
	void composeSurfaces(View window) {
		// Both the set and each callback list are copied before iterating, so a callback that
		// changes them cannot disturb the loop.
		for (SurfaceView view : new ArrayList<SurfaceView>(surfaces))
			if (!view.isShown()) {
				surfaces.remove(view);
				ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
					callback.surfaceDestroyed(holder);
			}
		for (View view : all(window))
			if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view)) {
				ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
				}
			}
	}

	/**
	 * Depth first, each parent before its children.
	 */
	static List<View> all(View view) {
		List<View> out = new ArrayList<View>();
		out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(all(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	/** Runs the main looper and lets background work finish, following started activities. */
	public void settle() throws Exception {
		// 50 rounds advance the looper clock by 5 s in total and sleep at least 2 s of real time
		// for background threads. Frames are drawn at i = 4, 9, … 49, which makes 10 frames.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(40);
			followActivities();
			// A frame each half second of the clock: enough for the views' short animations.
			if (i % 5 == 4 && !exited())
				frame();
		}
		// A final idle runs whatever is due now without moving the clock further.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap frameBuffer;

	/**
	 * Draws the screen as the display does on each frame; the views' animations advance as they
	 * are drawn (Robolectric's windows have no surface of their own to draw on).
	 */
	Bitmap frame() {
		View root = front.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, which the decor has before its first layout.
		int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
		// The buffer is reused while the decor's size is unchanged.
		if (frameBuffer == null || frameBuffer.getWidth() != width || frameBuffer.getHeight() != height)
			frameBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The buffer is cleared to transparent, so nothing from the last frame shows through.
		frameBuffer.eraseColor(0);
		Canvas canvas = new Canvas(frameBuffer);
		// Each window is drawn at its place on the screen, over the ones behind it, at this frame's
		// time (as ViewRootImpl.draw takes it from the choreographer), so animations run to their end.
		int[] place = new int[2];
		for (View window : windows()) {
			// Behind a window that asks for it, the compositor dims what is under it.
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			// The dim is drawn before the window itself. For example, a dimAmount of 0.6 gives
			// alpha round(153) = 153.
			if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
			ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			// The canvas is moved to the window's place on screen and restored afterwards, so each
			// window's offset stays its own.
			window.getLocationOnScreen(place);
			canvas.save();
			canvas.translate(place[0], place[1]);
			window.draw(canvas);
			canvas.restore();
		}
		return frameBuffer;
	}

	public Activity front() {
		return front;
	}

	/** The app has no activity left: it has exited. */
	public boolean exited() {
		// Counts only activities still in the started list; services do not keep the app from
		// exiting.
		return started.isEmpty();
	}

	/**
	 * A key name such as DPAD_DOWN, the same key pressed N times in quick succession (300 ms
	 * apart) as in "2xBACK", or text typed into the focused field.
	 */
	public void step(String step) throws Exception {
		// An "intent:" step is parsed as an intent URI and delivered by send instead of as a key.
		if (step.startsWith("intent:")) {
			send(Intent.parseUri(step, Intent.URI_INTENT_SCHEME));
			return;
		}
		// "3xBACK" gives times 3 and key BACK, and "1xBACK" gives times 1 and key BACK. "BACK"
		// stays as it is, and "2xabc" does not match, so it is typed as text.
		int times = step.matches("\\d+x[A-Z_0-9]+") ? Integer.parseInt(step.substring(0, step.indexOf('x'))) : 1;
		String key = times > 1 || step.matches("1x[A-Z_0-9]+") ? step.substring(step.indexOf('x') + 1) : step;
		// A name the platform does not know gives KEYCODE_UNKNOWN, which sends the step to the
		// text branch.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
		if (code != KeyEvent.KEYCODE_UNKNOWN) {
			for (int i = 0; i < times; i++) {
				// Between presses, 300 ms pass on the clock and activities are followed. If the
				// app has exited, the remaining presses are dropped.
				if (i > 0) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
					followActivities();
					if (exited())
						return;
				}
				// Through the window's input stages, as the platform delivers keys: they leave
				// touch mode and move focus when no view takes them.
				long now = SystemClock.uptimeMillis();
				// The window is looked up for every press, so a popup opened by one press takes
				// the next.
				ViewRootImpl root = window().getViewRootImpl();
				root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
				// The up event shares the down time and comes 50 ms later.
				root.dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
			}
		} else {
			// Text goes only to a focused EditText; otherwise the step does nothing.
			View focus = window().findFocus();
			if (focus instanceof EditText)
				((EditText) focus).append(step);
		}
		settle();
	}

	/**
	 * Another app's intent while the app runs, delivered as the platform does: to the activity
	 * that it names or that resolves it (which comes in front of the one in front), to the service
	 * that it names or that resolves it (started), or else as a broadcast to the manifest's
	 * receivers and the registered ones.
	 */
	public void send(Intent intent) throws Exception {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName component = intent.getComponent();
		// An explicit component is used as it is. Otherwise activity resolution is tried first,
		// then service resolution, and with neither the intent becomes a broadcast.
		ResolveInfo resolved = component != null ? null : packages.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (component == null && resolved == null)
			resolved = packages.resolveService(intent, 0);
		if (resolved != null)
			component = resolved.getComponentInfo().getComponentName();
		// The resolved class must be loadable in this JVM, or Class.forName throws.
		Class<?> type = component == null ? null : Class.forName(component.getClassName());
		if (type != null && Activity.class.isAssignableFrom(type)) {
			// The same pause, launch and stop order that followActivities uses.
			ActivityController<? extends Activity> previous = controllerOf(front);
			previous.pause();
			front = launch(new Intent(intent).setComponent(component));
			previous.stop();
		} else if (type != null && Service.class.isAssignableFrom(type))
			startService(new Intent(intent).setComponent(component));
		else {
			// It is recorded before sending, so followActivities recognises it and keeps it out of
			// appBroadcasts.
			hostBroadcasts.add(intent);
			RuntimeEnvironment.getApplication().sendBroadcast(intent);
		}
		settle();
	}

	/**
	 * The windows on screen, back to front: the front activity's window, then the popups and
	 * dialogs over it, as the window manager holds them.
	 */
	public List<View> windows() {
		List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
		List<View> out = new ArrayList<View>();
		// Windows added before the front's decor are skipped, and only shown ones are kept. If the
		// decor is not in the list, indexOf gives -1 and the scan starts at 0.
		for (int i = Math.max(0, all.indexOf(front.getWindow().getDecorView())); i < all.size(); i++)
			if (all.get(i).isShown())
				out.add(all.get(i));
		// The fallback keeps the list non-empty, so window() always has a last element.
		if (out.isEmpty())
			out.add(front.getWindow().getDecorView());
		return out;
	}

	/** The window in front, which takes the keys. */
	public View window() {
		// The last window is the topmost one.
		List<View> windows = windows();
		return windows.get(windows.size() - 1);
	}

	int toastsSeen;

	/** The texts of the toasts shown since the last call. */
	public List<String> toasts() {
		// toastsSeen moves forward, so each toast is reported only once. A toast with a custom
		// view is read by its views' own visibility, and a plain one from the shadow's private
		// text field.
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		List<String> out = new ArrayList<String>();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			Toast toast = shown.get(toastsSeen);
			if (toast.getView() != null)
				collect(toast.getView(), out, false);
			else
				out.add(String.valueOf((Object) ReflectionHelpers.getField(shadowOf(toast), "text")));
		}
		return out;
	}

	/** The focused view of the window in front: its class, id name and texts. */
	public String focus() {
		View view = window().findFocus();
		// When nothing has focus, the result describes the front window's focusables, window focus
		// and touch mode instead.
		if (view == null)
			return "none focusables=" + front.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN).size() + " wf=" + front.getWindow().getDecorView().hasWindowFocus() + " touch=" + front.getWindow().getDecorView().isInTouchMode();
		List<String> texts = new ArrayList<String>();
		collect(view, texts, true);
		// The id's entry name is looked up only when an id is set; NO_ID gives an empty name.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		return view.getClass().getSimpleName() + " " + id + " " + texts;
	}

	/** The texts on screen, window by window, back to front. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View window : windows())
			collect(window, out, true);
		return out;
	}

	public static void collect(View view, List<String> out, boolean shownOnly) {
		// With shownOnly, a view counts only if it and all its ancestors are visible and attached.
		// Otherwise only the view's own visibility is checked, and a hidden view hides its whole
		// subtree either way.
		if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped, so the lists hold only words a user can read.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out, shownOnly);
	}

	public void screenshot(File file) throws Exception {
		// The frame is drawn fresh for the shot, and the parent directories are created as needed.
		// PNG is lossless, so the quality value 100 does not change the output.
		Bitmap bitmap = frame();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
