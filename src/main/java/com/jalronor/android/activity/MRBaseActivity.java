/*
 * Base screen for the app. Each subclass gets a shared handler, session status reports, key tones
 * and input tracking, a full-screen loading popup, and support for launches from other apps.
 * onCreate reads two extras: isRoot decides whether finish hands back to the calling app's
 * callback, and launch decides whether work runs through a StartupTask and whether onDestroy
 * flushes stats. Each lifecycle step reports a status to BaseAppContext. A screen stays in
 * Utility's context list from onCreate to onDestroy; when none is current and CacheCleaner asks
 * for it, the process is killed.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieSyncManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.context.BaseAppContext;
import com.belnovio.android.model.AppInvoke;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppServiceProvider;
import com.jalronor.android.AppTracker;
import com.jalronor.android.CacheCleaner;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.JalroNorApp;
import com.jalronor.android.PushMessageHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.CurrentWebVideoObserver;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.view.MenuSetPopup;
import com.jalronor.android.view.widget.SelectionCallback;

public class MRBaseActivity extends FragmentActivity implements CurrentWebVideoObserver, SelectionCallback {
    /**
     * Created in onCreate and cleared in onDestroy after its pending posts are removed; callers
     * check it for null.
     */
    public com.belnovio.android.util.BaseHandler handler;
    private boolean destroyed = false;
    /**
     * True when the launch extras carry isRoot=1; finish then invokes the calling app's callback
     * once and clears the flag.
     */
    private boolean isRoot = false;
    /**
     * Taken from the launch extra; it routes runInBackgroundIfNeeded through a StartupTask and
     * makes onDestroy flush logs and store the quit time.
     */
    private boolean launchedFromLauncher = false;
    private boolean paused = false;
    protected Toast toast;
    /**
     * Background picture passed between screens: onIndexSelected fills it before opening settings,
     * and PlayHistoryActivity applies it and sets it back to null.
     */
    public static Bitmap savedBitmap = null;
    
    PopupWindow popupWindow;
    
    /**
     * Must run on the main thread; showLoadingPopupSafely posts calls from other threads through
     * the handler. The popup fills the root view, and on API 14 and up the status bar is hidden.
     */
    void showLoadingPopup() {
    	View v = findViewById(android.R.id.content).getRootView();
    	if (v == null)
    		return;
    	if (Build.VERSION.SDK_INT >= 14) {
    		v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    	}
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.loading, null, false);
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		try
		{
			// If showing fails, the catch skips the animation setup.
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.loading_progressbar_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			rotate.setInterpolator(lin);
			// The rotation repeats without end at a constant speed.
			rotate.setRepeatCount(Animation.INFINITE);
			View imgv = contentView.findViewById(R.id.img_progress);
			imgv.startAnimation(rotate);
		} catch (Exception e)
		{
		}
    }
    
    public static void onNoOp()
    {
    }
    
    private boolean isPopupShowing() {
    	return popupWindow != null && popupWindow.isShowing();
    }
    
    public Bitmap getBackgroundBitmap() {
    	return null;
    }

	@Override
	public void onIndexSelected(int index)
	{
		// Only index 11 does anything: it records the click and opens SettingActivity. Every other
		// index is ignored.
		switch (index)
		{
			case 11:
			{
				MoliStatHelper.recordAction("click_menu_set","");
				// The bitmap is built only while none is waiting; in this class
				// createBackgroundBitmap returns null unless overridden.
				if (MRBaseActivity.savedBitmap == null) {
					MRBaseActivity.savedBitmap = createBackgroundBitmap();
				}
				Intent intentSetting = new Intent(this, SettingActivity.class);
				this.startActivity(intentSetting);
			}
			break;
			default:
		}
		
	}
	
	/**
	 * With launch=1 the work is wrapped in a StartupTask for Utility.runInBackground; otherwise it
	 * runs at once on the caller's thread, and a null runnable is skipped.
	 */
	public final void runInBackgroundIfNeeded(Runnable runnable) {
		if (launchedFromLauncher)
			Utility.runInBackground(new StartupTask(this, runnable));
		else
			if (runnable != null)
				runnable.run();
	}
	
	/**
	 * The toast is posted 10 ms later through the handler, so any thread can call this; with no
	 * handler the message is dropped.
	 */
	public final void showToast(String msg) {
		if (this.handler != null)
			this.handler.postDelayed(new ToastTask(this, msg), 10);
	}
	
	public boolean isMenuKeyEnabled() {
		return false;
	}
	
	public Bitmap createBackgroundBitmap()
	{
		return null;
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// The key tone plays only on press, so a press and release give one tone, not two.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			((JalroNorApp)getApplication()).getComponent().playKeyTone(event.getKeyCode());
		}
    	// D-pad moves count as key input; touches are reported with true in dispatchTouchEvent.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || 
        		event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
        		event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
        		event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
    		Utility.onTouchORKeyEvent(false);
    	}
        // MENU release is consumed only when a subclass enables the menu key; here it is off, so
        // the event goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && isMenuKeyEnabled()) {
            MoliStatHelper.recordAction("show_menu","keymenu");
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Utility.onTouchORKeyEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	public final boolean isPaused() {
		return this.paused;
	}
	
	public final void clearRootFlag() {
		this.isRoot = false;
	}
	
	@Override
	public void finish() {
		MenuSetPopup.dismiss();
		super.finish();
		// A screen that another app opened hands back to that app's callback as it closes.
		if (this.isRoot && appInvoke() != null)
			appInvoke().invokeCallback(this, null);
		// Clearing the flag stops a second finish call from invoking the callback again.
		if (this.isRoot)
			this.isRoot = false;
	}
	
	public final boolean isRoot() {
		return this.isRoot;
	}

	/** The app's session follows each screen's life: 1 create ... 7 destroy (BaseAppContext). */
	private void onActivityStatus(int status) {
		// With no session, the status is dropped.
		if (BaseAppContext.getAppContext() != null)
			BaseAppContext.getAppContext().onActivityStatus(this, status);
	}

	/** The app that opened this one, as the launch kept it in the session; null for the app's own. */
	private static AppInvoke appInvoke() {
		BaseAppContext session = BaseAppContext.getAppContext();
		return session == null ? null : (AppInvoke) session.getContextValue("AppInvoke");
	}

	/** Quitting asks first, unless the app that opened this one asked for no confirmation. */
	public final boolean confirmQuit() {
		return appInvoke() == null || appInvoke().confirmQuit;
	}
	
	public final boolean isActivityDestroyed() {
		return this.destroyed;
	}
	
	public final void showLoadingPopupSafely() {
		// Nothing is shown on a finishing screen or while the popup is already up.
		if (this.isFinishing())
			return;
		if (this.isPopupShowing())
			return;
		// Off the main thread, an ActivityTask is posted to the front of the handler's queue; with
		// no handler the request is dropped.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (this.handler != null)
				this.handler.postAtFrontOfQueue(new ActivityTask(this));
		} else
			this.showLoadingPopup();
	}
	
	public final void dismissLoadingPopup() {
		if (!this.isPopupShowing())
			return;
		// With a handler, DismissDialogTask closes the popup 100 ms later; the direct path nulls
		// popupWindow, so isPopupShowing turns false.
		if (100 > 0 && this.handler != null)
			this.handler.postDelayed(new DismissDialogTask(this), 100);
		else
		{
			try {
				if (this.popupWindow != null) {
					this.popupWindow.dismiss();
					this.popupWindow = null;
				}
			} catch (Exception ex) {
			}
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View contentView = findViewById(android.R.id.content);
		if (contentView != null)
			Utility.isViewInTouchMode(contentView.isInTouchMode());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The provider is attached, the screen joins Utility's context list, and status 1 is
		// reported before super.onCreate runs.
		if (BaseContentProvider.Default == null)
			BaseContentProvider.Default = new AppServiceProvider();
		((AppServiceProvider)BaseContentProvider.Default).attachContext(this);
		Utility.addContext(this);
		onActivityStatus(1);
		Window window = getWindow();
		window.setBackgroundDrawable(null);
    	((JalroNorApp)getApplication()).getComponent().setKeyToneEnabled(AppConfig.getConfigBoolean("config_keytone", true));
		
		AppTracker.onAppCreated(this);
		super.onCreate(savedInstanceState);
		// The SmartBar theme applies only on API 11 and up, on a supported device, with
		// config_smartbar_enable on (default true).
		if(Build.VERSION.SDK_INT >= 11 && com.smartbar.compat.helper.SmartBarDevice.isSupported() && AppConfig.getConfigBoolean("config_smartbar_enable", true))
		{
			setTheme(R.style.SmartBar_Holo);
			com.smartbar.compat.helper.SmartBarTheme.apply(this.getWindow());
		}
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// Each flag is true only when its extra parses to 1; an intent without extras
				// leaves both false.
				this.isRoot = Utility.parseInt(bundle.get("isRoot")) == 1;
				this.launchedFromLauncher = Utility.parseInt(bundle.get("launch")) == 1;
			}
		}
		// The handler exists only from here on, so showToast or popup requests made earlier do
		// nothing.
		this.handler = new MRBaseHandler(this);
		
		PushMessageHelper.getInstance().notifyAppStart();
		CookieSyncManager.createInstance(this);	
	}

	@Override
	public void onCurrentWebVideoChanged(int arg1) {
	}

	@Override
	protected void onDestroy() {
		// Only a screen opened with launch=1 flushes stats and logs and stores the quit time in
		// milliseconds.
		if (launchedFromLauncher) {
			MoliStatHelper.flush(true);
			MoliLogHelper.flush();
			AppConfig.setConfig("config_lastquittime", String.valueOf(System.currentTimeMillis()));
		}
		if (this.handler != null) {
			// Pending toasts and popup tasks are dropped, so none of them runs after teardown.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		super.onDestroy();
		Utility.removeContext(this);
		onActivityStatus(7);
		// The process is killed only after this screen has left the context list and no current
		// context remains.
		if (CacheCleaner.shouldKillProcess() && Utility.getCurrentContext() == null) {
			AnalyticsHelper.onKillProcess(this);
			Process.killProcess(Process.myPid());
		}
		// Set last, so isActivityDestroyed stays false during the teardown above.
		this.destroyed = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent resets the root flag, which returns only if the new extras carry isRoot=1;
		// launchedFromLauncher is kept.
		this.isRoot = false;
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
				this.isRoot = Utility.parseInt(bundle.get("isRoot")) == 1;
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		this.paused = true;
		AppTracker.onAppPause(this);
		// The screen stops observing web video changes while paused; onResume registers it again.
		// Failures are ignored.
		try {
			WebVideoContext.shareInstance.unregisterObserver(this);
		} catch (Exception ex) {
		}
		super.onPause();
		onActivityStatus(5);
		AnalyticsHelper.onPause(this);
	}

	@Override
	protected void onResume() {
		this.paused = false;
		try {
			WebVideoContext.shareInstance.registerObserver(this);
		} catch (Exception ex) {
		}
		super.onResume();
		onActivityStatus(4);
		AnalyticsHelper.onResume(this);
		AppTracker.onAppResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		onActivityStatus(2);
	}

	@Override
	protected void onStop() {
		super.onStop();
		onActivityStatus(6);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		onActivityStatus(3);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Utility.LogD("Debug", "onWindowFocusChanged " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			MenuSetPopup.refreshPopup();
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

}
