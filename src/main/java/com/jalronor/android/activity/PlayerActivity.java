/*
 * Full-screen landscape video player. onCreate builds a PlayerManager on the surface view, links
 * it to the PlayerController widget, and gives it the PlayItem extra or, without one, the item
 * PlaybackLauncher last started. Keys go first to the Player UI plugin, then to the manager's key
 * handler, then to the controller, and only then to the base screen. Lifecycle steps are forwarded
 * to the plugin; onPause pauses or suspends playback, and onStart resumes or reloads it. Exiting
 * takes two BACK presses within 2100 ms, tracked by exitPending.
 */
package com.jalronor.android.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IPlayerUIPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.UIPluginManager;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.PlaybackLauncher;
import com.jalronor.android.R;
import com.jalronor.android.view.player.PlayerCallback;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.player.PlayerView;

import java.util.Timer;

public class PlayerActivity extends MRBaseActivity implements PlayerCallback
{
	PlayerManager playerPresenter;
	int savedPosition = 0;
	boolean exitRequested = false;
	/**
	 * True from the first BACK press until the timer task or the exit task clears it.
	 */
	boolean exitPending = false;
	private Runnable exitRunnable = new PlayerExitTask(this);
	/**
	 * Set at the start of onCreate and cleared near the end of onDestroy.
	 */
	private static PlayerActivity instance;
	private int sdkVersion;
	private PlayerController playerController;
	
	public static PlayerActivity getInstance() {
		return instance;
	}

	/**
	 * The player screen that is open, or null; PlaybackLauncher closes it before it plays anew.
	 */
	public static PlayerActivity isPopupShowing() {
		return instance;
	}

	/**
	 * Ends the wait for a second BACK press: PlayerTimerTask when the wait times out,
	 * PlayerExitTask when the screen exits.
	 */
	static void access$1900(PlayerActivity activity) {
		activity.exitPending = false;
	}
	
	public final PlayerController getPlayerController() {
		return playerController;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first handler that consumes the event stops the chain; for example, if the plugin
		// returns true, the controller never sees the key.
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null && baseUIPlugin.handleKeyEvent(event))
			return true;
		if (playerPresenter != null && playerPresenter.getKeyHandler() != null && playerPresenter.getKeyHandler().handleKeyEvent(event))
			return true;
		if (this.getPlayerController() != null && this.getPlayerController().handleKeyEvent(event))
			return true;
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	// PlayerCallback's names for onPlaybackFinished and isFullscreen.
	@Override
	public final void refreshUI() {
		onPlaybackFinished();
	}

	@Override
	public final boolean isStandalonePlayer() {
		return isFullscreen();
	}

	public final void onPlaybackFinished() {
		// The plugin can keep the screen open by returning true from onPlayerEnd; otherwise the
		// play-list-complete notice goes out and the screen finishes.
		IPlayerUIPlugin playerUIPlugin = PluginFactory.single().getPlayerUIPlugin();
		boolean bReturn = false;
		if (playerUIPlugin != null)
		{
			if (playerUIPlugin.onPlayerEnd())
				bReturn = true;
		}
		if (!bReturn)
		{
			ObserverManager.getInstance().notify("notify_fliptopic_playwebvideolist_complete",null,null);
			this.finish();
		}
	}
	
	/**
	 * Always true, so isStandalonePlayer is true as well.
	 */
	public final boolean isFullscreen() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Utility.LogD("Trace", "PlayerActivity onCreate");
		instance = this;
		super.onCreate(savedInstanceState);
		try
		{
			sdkVersion = Build.VERSION.SDK_INT;
			// Sensor landscape is requested only above API 8, and any failure to set it is
			// ignored.
			if (sdkVersion > 8) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} catch (Exception ex) {
		}
		Window window = getWindow();
		// Full screen and keep-screen-on are set before the layout is inflated.
		window.setFlags(
    			WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Utility.LogD("Trace", "PlayerActivity setContentView");
		setContentView(R.layout.main_player_compatible);
		playerPresenter = new PlayerManager(this, this, (PlayerView)this.findViewById(R.id.surface_view));
		playerController = (PlayerController)this.findViewById(R.id.playercontroller);
		playerController.setPlayerManager(playerPresenter);
		// The controller shows the opening-file text, with arg1 80, before any item is set.
		Message message = Message.obtain();
		message.arg1 = 80;
		message.obj = getString(R.string.message_openfile);
		playerController.showMessage(message);

		Bundle bundle_tmp = getIntent().getExtras();
    	Object object_ = null;
		// An item in the extras wins over the one PlaybackLauncher last started.
		if( bundle_tmp != null && bundle_tmp.containsKey("PlayItem")) {
			object_ = bundle_tmp.getSerializable("PlayItem");
		} else {
			object_ = PlaybackLauncher.getInstance().getLastStarted();
		}
		if (playerPresenter != null) {
			playerPresenter.setPlayItem(object_, playerController);
		}
		// An item the manager can't use closes the screen at once, and the plugin's create hook is
		// skipped.
		if (!playerPresenter.isValid()) {
			finish();
		} else {
			// A recreated screen starts from the saved position; Bundle.getInt gives 0 if none was
			// saved.
			if (savedInstanceState != null)
				playerPresenter.setStartPosition(savedInstanceState.getInt("position"));
			ObserverManager.getInstance().notify("notify_suspendrefreshmediainfothread",null,null);
			ObserverManager.getInstance().notify("notify_activityend_fromouter",null,null);
			Utility.LogD("Trace", "PlayerActivity onCreate completed");
			BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
			if (baseUIPlugin != null)
			{
				baseUIPlugin.onActivityCreate(this);
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Teardown order: plugin hook, the controller's static release, then stop and release of
		// the manager, then the end notices. The instance is cleared just before super.onDestroy.
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null)
		{
			baseUIPlugin.onActivityDestory();
		}
		if (this.playerController != null) 
		{
			PlayerController.release();
			this.playerController = null;
		}
		if (playerPresenter != null) {
			this.playerPresenter.stop();
			this.playerPresenter.release();
			this.playerPresenter = null;
		}
		Utility.LogD("Trace", "PlayerActivity onDestroy");
		ObserverManager.getInstance().notify("notify_playactivity_end",null,null);
		ObserverManager.getInstance().notify("notify_activityend_fromouter",null,null);
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		Utility.LogD("Trace", String.format("PlayerActivity onKeyDown %d %d", event.getKeyCode(), event.getAction()));
		// SEARCH is swallowed.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		// Volume keys still reach the superclass, and each also posts a player task 10 ms later:
		// up posts PlayerResumeTask, down PlayerPauseTask, mute PlayerStopTask.
		if( keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if ( handler != null ) {
				handler.postDelayed(new PlayerResumeTask(this), 10);
			}
			return super.onKeyDown(keyCode, event);
		}
		if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if ( handler != null ) {
				handler.postDelayed(new PlayerPauseTask(this), 10);
			}
			return super.onKeyDown(keyCode, event);
		}
		if ( keyCode == KeyEvent.KEYCODE_VOLUME_MUTE ) {
			if ( handler != null ) {
				handler.postDelayed(new PlayerStopTask(this), 10);
			}
			return super.onKeyDown(keyCode, event);
		}
		// The headset or play/pause key toggles: command 1001 while playing, 1000 otherwise.
		if( keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			if ( this.getPlayerController() != null) {
				if (this.getPlayerController().isPlaying()) 
				{
					this.getPlayerController().sendCommand(1001, null);
				}
				else
				{
					this.getPlayerController().sendCommand(1000, null);
				}
			}
			return true;
		}
		if( keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ) {
			if ( this.getPlayerController() != null)
				this.getPlayerController().sendCommand(1005, true);
			return true;
		}
		if( keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ) {
			// PREVIOUS replays the play list's current position, and only when a preview entry
			// exists; the key is consumed either way.
			if ( this.getPlayerController() != null && playerPresenter.getPlayListProvider() != null
					&& playerPresenter.getPlayListProvider().getPreview() != null ) {
				playerPresenter.playAt(playerPresenter.getPlayListProvider().getCurrentPos());
				this.getPlayerController().showControls();
			}
			return true;
		}
		// BACK and MENU are consumed on press; their actions run in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// BACK release goes to the plugin first, then to the controller; exit handling runs
			// only if neither handled it, the screen isn't finishing, and the plugin won't finish
			// it.
			BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
			if (baseUIPlugin != null)
			{
				if (baseUIPlugin.onBackPressed())
				{
					return true;
				}
			}
			if (this.getPlayerController() != null) {
				if (!this.getPlayerController().handleBackKey()) {
					if (handler != null) {
						if ( !isFinishing() && ( baseUIPlugin == null || !baseUIPlugin.willActivityFinish() ) ) {
							// Any exit already posted is removed before this press is judged.
							handler.removeCallbacks(exitRunnable);
							// the first press only shows a hint, a second press within the timeout exits
							if (!exitPending) {
								exitPending = true;
								String toastReason = getString(R.string.lable_player_exit_after_press_back_again);
								showToast(toastReason);
								// Daemon timer: after 2100 ms PlayerTimerTask ends the wait, so a
								// later press counts as a first press again.
								Timer timer = new Timer(true);
								timer.schedule(new PlayerTimerTask(this), 2100);
							} else {
								// The hint toast is cancelled before the exit is posted.
								if (toast != null) {
									toast.cancel();
									toast = null;
								}
								handler.post(exitRunnable);
							}
						}
					}
				}
			}
			// BACK release is always consumed, whether or not anything handled it.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.getPlayerController() != null)
				this.getPlayerController().onMenuKey();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}
	
	@Override
	protected void onPause() {
		
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null)
		{
			baseUIPlugin.onActivityPause();
		}
		
		super.onPause();
		Utility.LogD("Trace", "PlayerActivity onPause");
		// Playback is left alone when it has completed or the screen is finishing; otherwise the
		// controller chooses between suspend and pause(false).
		if ( playerPresenter != null && !playerPresenter.isCompleted() && !isFinishing()) {
			if (this.getPlayerController() != null && this.getPlayerController().shouldSuspend())
				playerPresenter.suspend();
			else
				playerPresenter.pause(false);
		}
	}

	@Override
	protected void onRestart() {
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null)
		{
			baseUIPlugin.onActivityRestart();
		}
		
		Utility.LogD("Trace", "PlayerActivity onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null)
		{
			baseUIPlugin.onActivityResume();
		}
		
		super.onResume();
		Utility.LogD("Trace", "PlayerActivity onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Utility.LogD("Trace", "PlayerActivity onSaveInstanceState");
		// The position is saved only once the media is prepared.
		if (playerPresenter != null && playerPresenter.isPrepared()) {
			outState.putInt("position", playerPresenter.getCurrentPosition());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null)
		{
			baseUIPlugin.onActivityStart();
		}
		
		super.onStart();
		Utility.LogD("Trace", "PlayerActivity onStart");
		if ( playerPresenter != null ) {
			// A prepared player whose controller wants suspension resumes where it was suspended;
			// in any other state the item reloads, and a NullPointerException from reload is only
			// printed.
			if ( playerPresenter != null && playerPresenter.isPrepared() && this.getPlayerController() != null && this.getPlayerController().shouldSuspend()) {
				if ( playerPresenter != null ) {
					playerPresenter.resumeSuspended();
					Utility.LogD("Trace", "PlayerActivity onStart1");
				}
			} else {
				try {
					playerPresenter.reload();
				} catch ( NullPointerException e ) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		BaseUIPlugin baseUIPlugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		if (baseUIPlugin != null)
		{
			baseUIPlugin.onActivityStop();
		}
		
		super.onStop();
		Utility.LogD("Trace", "PlayerActivity onStop");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Utility.LogD("Trace", "PlayerActivity onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		// The manager is told only when focus is gained.
		if (hasFocus && playerPresenter != null) {
			playerPresenter.onWindowFocused();
		}
	}

}
