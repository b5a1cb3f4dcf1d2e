/*
 * Runs the main screen: a player view, a horizontal index strip and a date list, kept in step
 * through listener callbacks and ObserverManager events. Once the player library is ready, either
 * at attach time or on notify_lib_ready, the home list is requested with a ten-minute version. Its
 * response fills the date list and the index strip and requests the first day's play list.
 * Play-list replies arrive in RequestComplete or RequestError, tagged with the list id times ten,
 * and are posted to handler to update the date list and schedule playback. Lifecycle calls
 * suspend, resume and release the player and unregister the observers.
 */
package com.jalronor.android.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnobex.android.R;
import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.CommonService;
import com.jalronor.android.DataLoader;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.WebVideoListLoader;
import com.jalronor.android.api.ServerUrls;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.view.DateListCallback;
import com.jalronor.android.view.DateListView;
import com.jalronor.android.view.IndexListListener;
import com.jalronor.android.view.IndexListView;
import com.jalronor.android.view.IndexPlayerView;
import com.jalronor.android.view.LayoutListener;
import com.jalronor.android.view.player.PlayerModeListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MRBaseActivity implements
		AsyncRequest, MRObserver, IndexListListener, DateListCallback, LayoutListener, PlayerModeListener {
	IndexPlayerView indexPlayerView;
	IndexListView indexListView;
	DateListView dateListView;
	/**
	 * Version string sent with list requests; taken from the home response's dv field or from the
	 * ten-minute bucket of the clock.
	 */
	String dataVersion = "";
	private ImageView bgImageView;
	/**
	 * Tag of the home list request; play-list requests are tagged id times ten, so any other tag
	 * below 10 is ignored.
	 */
	private final int dataRequestCode = 1;
	/**
	 * Ids already requested by prefetchNeighbors or selectDateItem; never cleared, so those two
	 * paths request each id at most once.
	 */
	ArrayList requestedIds = new ArrayList();
	private View bgLayout;
	/**
	 * -1 until setPanelVisible first runs, then the strip's original top margin that both panel
	 * states are measured from.
	 */
	private int baseTopMargin = -1;
	/**
	 * Set by whichever of notify_lib_ready or onAttachedToWindow runs first, so the cached start
	 * item is replayed only once.
	 */
	boolean hasLoaded = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

		indexPlayerView = (IndexPlayerView) findViewById(R.id.IndexPlayerView);
		indexListView = (IndexListView) findViewById(R.id.IndexListView);
		indexListView.setListener(this);
		
		bgImageView = (ImageView) findViewById(R.id.BgImageView);
		bgLayout = findViewById(R.id.BgLayout);
		dateListView = (DateListView) findViewById(R.id.DateListView);
		dateListView.setListener(this);

		final View overlay = findViewById(R.id.OverlayLayout);

		indexPlayerView.setOverlayView(overlay);
		indexPlayerView.setModeListener(this);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
		layoutParams.height = ErrorReporter.scaleSize(432);
		bgImageView.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
		layoutParams2.height = ErrorReporter.scaleSize(180);
		overlay.setLayoutParams(layoutParams2);

		// Registered here and removed in onDestroy through removeObserver(this).
		ObserverManager.getInstance().addObserver(
				"notify_player_playitem_changed", this);
		// The lists load once the player's libraries are ready (notify below).
		if (!DataLoader.isReady())
			ObserverManager.getInstance().addObserver("notify_lib_ready", this);

		runInBackgroundIfNeeded(new Runnable() {
			public void run() {
			}
		});

		Intent intent = new Intent(this.getApplicationContext(), CommonService.class);
		intent.setAction("wakeup");
		PendingIntent pending = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every onCreate,
		// so the alarm is replaced rather than added; the first trigger is 5 s of elapsed time
		// since boot and the interval is 15 minutes.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000 * 5, 1000 * 60 * 15, pending);
	}
	
	/**
	 * On a parsed body, dv becomes the version used in later play-list URLs. If the date list is
	 * still empty afterwards, a loading popup is shown, the web video data is reloaded through
	 * DataLoader and an error is reported; otherwise the first day's play list is requested with
	 * tag id times ten, e.g. id 7 gives tag 70.
	 */
	private void handleListResponse(String responseString) {
		JSONObject response = HeaderJsonConverter.parse( responseString);
		if (response != null) {
			this.dataVersion = HeaderJsonConverter.getString( response, "dv", "");
			dateListView.setData(HeaderJsonConverter.getArray( response, "data"));
		}

		if (dateListView.getCount() == 0) {
			showLoadingPopupSafely();
			DataLoader.load( ServerUrls.webVideoDataUrl(), CacheType.WebVideoData);
			ErrorReporter.reportError();
		} else {
			// The strip shows the same day lists as the date list.
			indexListView.setData(dateListView.getPlayLists());
			int videoId = dateListView.getItem(0).getId();
			WebVideoListLoader.request(ServerUrls.playListUrl(videoId, dataVersion), this,
					Integer.valueOf(videoId * 10), true);
		}
	}
	
	@Override
	public void RequestComplete(Object requestTag, final Object response) {
		if(isActivityDestroyed())
			return;
		// Tag 1 is the home list; other tags are id times ten, so intTag / 10 recovers that number
		// (tag 70 gives 7), and tags 0 or 2 to 9 are dropped.
		int intTag = (Integer)requestTag;
		if (intTag == dataRequestCode) {
			handleListResponse((String)response);
		} else {
			if(intTag < 10)
				return;
			int listPosition = intTag / 10;
			// Parsing happens on the calling thread; only the view updates are posted.
			ShortVideoPlayList playList = new ShortVideoPlayList((String)response);
			postPlayList(playList, listPosition);
		}
	}

	@Override
	public void RequestError(Object requestTag, int responseCode, String responseMessage) {
		if(isActivityDestroyed())
			return;
		int intTag = (Integer)requestTag;
		if (intTag == dataRequestCode) {
			// A failed home request reuses handleListResponse with a null body instead of a
			// separate error path.
			handleListResponse(null);
		} else {
			if(intTag < 10)
				return;
			int listPosition = intTag / 10;
			// A failed play list posts null, which postPlayList treats as a load error.
			postPlayList(null, listPosition);
		}
	}
	
	/**
	 * All view work runs inside the posted Runnable; if handler is null the result is dropped.
	 */
	private void postPlayList(final ShortVideoPlayList pl, final int pos) {
		if(handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if(pl != null 
							&& pl.getPlayCount() > 0) {						
						dateListView.updateItem(dateListView.indexOf(pl), pos, pl);
						indexPlayerView.schedulePlay(pl, pos);
						// The strip shows the day's videos now loaded.
						indexListView.refreshSelection();
					} else {
						// With pl null this matches only when the player holds no list.
						if (indexPlayerView.getPlayList() == pl) {
							indexPlayerView.showLoadError();
						}
					}
				}
				
			});
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The player gets first claim on every key; normal dispatch runs only if it declines.
		if(indexPlayerView.handleKeyEvent(event))
			return true;
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Undoes the observer registration made in onCreate and releases the player before the
		// base teardown.
		dismissLoadingPopup();
		ObserverManager.getInstance().removeObserver(this);
		indexPlayerView.release();
		super.onDestroy();
	}

	// An embedded player: its error prompt takes the keys only while it is full screen.
	@Override
	public final boolean isStandalonePlayer() {
		return false;
	}

	// The day's list has played to its end: the player leaves full screen.
	@Override
	public final void refreshUI() {
		if (indexPlayerView.isCollapsed())
			indexPlayerView.setMode(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// Requests the given play list and its neighbours in the date list if they are not loaded yet
	@Override
	public final void prefetchNeighbors(ShortVideoPlayList playList) {
		// Skipped without a real network and for lists not in the date list. The list, its
		// previous and its next neighbour are each requested only if they have no items and their
		// id is not in requestedIds; the null checks skip a missing neighbour.
		if (playList != null && Utility.checkRealNetwork()) {
			int index = dateListView.indexOf(playList);
			if (index >= 0) {
				if (playList.getPlayCount() == 0
						&& !requestedIds.contains(playList.getId())) {
					requestedIds.add(playList.getId());
					WebVideoListLoader.request(ServerUrls.playListUrl(playList.getId(),dataVersion), this,
							Integer.valueOf(playList.getId() * 10), true);
				}
				ShortVideoPlayList preplaylist = dateListView.getItem(index - 1);
				ShortVideoPlayList nextplaylist = dateListView.getItem(index + 1);
				
				if (preplaylist != null && preplaylist.getPlayCount() == 0
						&& !requestedIds.contains(preplaylist.getId())) {
					requestedIds.add(preplaylist.getId());
					WebVideoListLoader.request(ServerUrls.playListUrl(preplaylist.getId(),dataVersion), this,
							Integer.valueOf(preplaylist.getId() * 10), true);
				}
				
				if (nextplaylist != null && nextplaylist.getPlayCount() == 0
						&& !requestedIds.contains(nextplaylist.getId())) {
					requestedIds.add(nextplaylist.getId());
					WebVideoListLoader.request(ServerUrls.playListUrl(nextplaylist.getId(),dataVersion), this,
							Integer.valueOf(nextplaylist.getId() * 10), true);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		 // Before suspending, the selected date item and the player's start item are announced on
		 // notify_switch_playitem.
		 ObserverManager.getInstance().notify("notify_switch_playitem", dateListView.getSelectedItem(),
				 indexPlayerView.getStartItem());
		indexPlayerView.suspend();
		super.onPause();
	}

	@Override
	protected void onResume() {
		indexPlayerView.resume();
		super.onResume();
	}

	@Override
	public void onIndexItemSelected(ShortVideoPlayList playList, int index) {
		// Selection only schedules playback; null or empty lists are ignored.
		if(playList == null || playList.getPlayCount() == 0)
			return;
		Utility.LogD("my", "onIndexItemSelected " + playList.getId() + " "
				+ index);
		dateListView.updateItem(dateListView.indexOf(playList), index, playList);
		indexPlayerView.schedulePlay(playList, index);

	}

	@Override
	public void onIndexItemClick(ShortVideoPlayList playList, int index) {
		// In touch mode the click also moves the strip's selection, even for an empty list, before
		// the early return below.
		if (indexListView.isInTouchMode()) {
			int pos = indexListView.getPositionOf(playList, index);
			indexListView.selectItem(pos, true);
		}

		if (playList == null || playList.getPlayCount() == 0) {
			return;
		}
		Utility.LogD("my", "onIndexItemClick " + playList.getId() + " "
				+ index);
		// Unlike onIndexItemSelected, a click plays at once through playItem instead of
		// scheduling.
		indexPlayerView.playItem(playList, index);

	}

	@Override
	public void onBackPressed() {
		// Back first returns an expanded player's current item to the strip selection, then moves
		// focus off the date list; only when neither applies does default handling run.
		if (indexPlayerView.isExpanded()) {
			ShortVideoPlayList sl = indexPlayerView.getPlayList();
			if (sl != null) {
				if (dateListView.isFocused())
					indexListView.requestFocus();
				int pos = indexListView.getPositionOf(sl,
						sl.getCurrentPos());
				indexListView.selectItem(pos, true);
				return;
			}
		}
		if(dateListView.isFocused()) {
			indexListView.requestFocus();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void setListFocusable(int focusable) {
		// Any non-zero value makes the date list focusable.
		if (focusable == 0)
			dateListView.setFocusable(false);
		else
			dateListView.setFocusable(true);
	}

	@Override
	public void selectDateItem(int index) {
		ShortVideoPlayList playList = dateListView.getItem(index);
		// Nothing happens if the day is already the strip's list; otherwise the strip jumps to
		// that day's first item and the day's videos are requested if not yet loaded or requested.
		if (playList != null && playList != indexListView.getPlayList()) {
			int pos = indexListView.getPositionOf(playList, 0);
			indexListView.selectItem(pos, true);

			if (playList.getPlayCount() == 0
					&& !requestedIds.contains(playList.getId())) {
				requestedIds.add(playList.getId());
				WebVideoListLoader.request(ServerUrls.playListUrl(playList.getId(),dataVersion), this,
						Integer.valueOf(playList.getId() * 10), true);
			}
		}
	}

	@Override
	public void onLayoutReady() {
		if(handler != null) {
			// Playback queued earlier by schedulePlay starts here, after the current message
			// finishes.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					indexPlayerView.playSchedule();
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setPanelVisible(boolean visible) {
		// Clearing running animations first lets a quick toggle start from the current layout.
		indexListView.clearAnimation();
		bgLayout.clearAnimation();
		bgLayout.setVisibility(View.VISIBLE);
		int moveHeight = getResources().getDimensionPixelSize(
				R.dimen.dp_54);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexListView.getLayoutParams();
		int topMargin = layoutParams.topMargin;
		if(baseTopMargin == -1)
			baseTopMargin = topMargin;
		// The margin moves at once and the animation starts from the old spot: if moveHeight is 81
		// px, showing sets base+81 and animates from -81 to 0, so the strip slides down 81 px over
		// 150 ms.
		layoutParams.topMargin = visible?baseTopMargin+moveHeight:baseTopMargin;
		
		indexListView.setLayoutParams(layoutParams);
		
		TranslateAnimation tAnimator;
		if(visible) {
			tAnimator = new TranslateAnimation(0, 0, -moveHeight, 0);
		} else {
			tAnimator = new TranslateAnimation(0, 0, moveHeight, 0);
		}
		tAnimator.setDuration(150);
		
		indexListView.startAnimation(tAnimator);
		indexPlayerView.setSlideOffset(visible?moveHeight:0);

		AlphaAnimation aa;
		if(visible) {
			aa = new AlphaAnimation(0f, 1f);
		} else {
			aa = new AlphaAnimation(1f, 0f);
		}
		// fillAfter keeps the final alpha, so after hiding the background stays transparent
		// although its visibility is VISIBLE.
		aa.setFillAfter(true);
		aa.setDuration(150);
		bgLayout.startAnimation(aa);
	}

	@Override
	public void notify(String event, final Object arg1, Object arg2) {
		if ("notify_player_playitem_changed".equals(event)
				&& arg1 != null && arg1 instanceof ShortVideoPlayList) {
			// Ignored while paused; on handler the strip switches to the new list and its
			// neighbours are prefetched.
			if(isPaused() || handler == null)
				return;
			handler.post(new Runnable() {

				@Override
				public void run() {
					ShortVideoPlayList spl = (ShortVideoPlayList) arg1;
					indexListView
							.setPlayList(spl);
					prefetchNeighbors(spl);
				}
			});

		} else if ("notify_lib_ready".equals(event)) {
			if(isPaused())
				return;
			// Hops to the UI thread, starts any scheduled playback, then on handler replays the
			// cached start item once at position -1 and requests the home list.
			Utility.runInUIThread(new Runnable() {

				@Override
				public void run() {
					if(isActivityDestroyed())
						return;
					onLayoutReady();
					if(handler != null) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if (!hasLoaded) {
									String startPlay = CacheManager.readCache("home_age_playitem", CacheType.WebVideoData, false);
									
									if (startPlay != null) {
										try {
											indexPlayerView.schedulePlay(new ShortVideoPlayList(new JSONObject(startPlay)), -1);
										} catch (JSONException e) {
										}
									}
									
									hasLoaded =  true;
								}
								
								// version changes every ten minutes
								dataVersion = String.valueOf((System.currentTimeMillis()/(10*60*1000))*(10*60*1000));
								// Tagged with dataRequestCode, so the reply comes back through
								// handleListResponse.
								WebVideoListLoader.requestWithVersion(ServerUrls.homeListUrl(), dataVersion, MainActivity.this, dataRequestCode, false);
							}
						});
						
					}
				}
			});
		}

	}

	@Override
    public void onAttachedToWindow () {
		super.onAttachedToWindow();
		if(handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(DataLoader.isReady()) {
						onLayoutReady();
						if (!hasLoaded) {
							String homeData = CacheManager.readCache("home_date", CacheType.WebVideoData, false);
							if (homeData != null)
								handleListResponse(homeData);
							
							String startPlay = CacheManager.readCache("home_age_playitem", CacheType.WebVideoData, false);
							
							if (startPlay != null) {
								try {
									indexPlayerView.schedulePlay(new ShortVideoPlayList(new JSONObject(startPlay)), -1);
								} catch (JSONException e) {
								}
							}
							
							hasLoaded =  true;
						}
						// Flooring to ten minutes: 1,234,567 ms / 600,000 = 2, times 600,000 gives
						// 1,200,000, so any time in the same ten minutes yields the same string.
						dataVersion = String.valueOf((System.currentTimeMillis()/(10*60*1000))*(10*60*1000));
						WebVideoListLoader.requestWithVersion(ServerUrls.homeListUrl(), dataVersion, MainActivity.this, dataRequestCode, false);
					}
				}
			});
		}
	}
}
