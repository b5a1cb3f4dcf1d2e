/*
 * Acts as the home screen: it turns launch intents and notifications into a pending feed and open
 * mode, and routes integer action codes from its content, container and player views into
 * playback, container navigation, focus moves and menus. onCreate finds the views, registers this
 * activity as their action handler and as an observer of several named notifications, and
 * onAttachedToWindow opens the first home data source. Data sources are always applied through the
 * handler, and openDataSource delays them so the splash stays up for at least minSplashMillis
 * after startTime. pendingFeed and pendingTab are shared between onCreate, onNewIntent, notify,
 * onResume and startDefaultPlayback, and each consumer resets them.
 */
package com.jalronor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belnovio.android.util.BitmapUtil;
import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.DialogHelper;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.R;
import com.jalronor.android.TransferDataHandler;
import com.jalronor.android.UpgradeDialogHelper;
import com.jalronor.android.feed.HomeDataCache;
import com.jalronor.android.feed.HomePage;
import com.jalronor.android.homedata.ActionHandler;
import com.jalronor.android.homedata.HomeDataSource;
import com.jalronor.android.homedata.HomeInfo;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.PlayList.PlayListStyle;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.view.ContainerFrameLayout;
import com.jalronor.android.view.HomeContentView;
import com.jalronor.android.view.HomePlayerView;
import com.jalronor.android.view.MenuSetPopup;
import com.jalronor.android.view.MoliCenterScreenView;
import com.jalronor.android.view.MoliFVideoFeedDetailView;
import com.jalronor.android.view.MoliMineChannelView;
import com.jalronor.android.view.NetworkStatusView;
import com.jalronor.android.view.PlayHistoryView;
import com.jalronor.android.view.ScreenManager;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.widget.ExitPopup;
import com.jalronor.android.view.widget.MenuListener;
import com.jalronor.android.view.widget.SearchFocusFrameLayout;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class HomeActivity extends MRBaseActivity  implements MRObserver, ActionHandler, MenuListener {
	/**
	 * Constant false, so isFeatureEnabled returns false on every call.
	 */
	private static final boolean FeatureEnabled = false;
	
	public static boolean isFeatureEnabled() {
		return FeatureEnabled;
	}

	/**
	 * Feed and open mode taken from the latest intent or open-feed notification; they stay set
	 * until onResume (after the first), startDefaultPlayback or the notification handler consumes
	 * them and resets them to null and 0.
	 */
	FVideoFeed pendingFeed = null;
	int pendingTab = 0;
	
	/**
	 * The "fid" extra wins over "feed": with "fid" the feed is built from id, name and image, and
	 * "firstvideo" JSON becomes its first video only when the parsed video has a non-empty title.
	 * With only "feed", the whole feed is parsed from JSON. A null intent, neither extra, or any
	 * throwable while parsing gives null, because feed is assigned only after construction
	 * succeeds.
	 */
	private static FVideoFeed parseFeedFromIntent(Intent intent){
		FVideoFeed feed = null;
		if (intent != null) {
			try {
				if (intent.hasExtra("fid")) {
					String id = intent.getStringExtra("fid");
					String title = intent.getStringExtra("name");
					String image = intent.getStringExtra("image");
					FVideoFeed idFeed = new FVideoFeed(id, title, image);
					String firstVideo = intent.getStringExtra("firstvideo");
					if (!Utility.stringIsEmpty(firstVideo))
					{
						FVideo fv = new FVideo(HeaderJsonConverter.parse(firstVideo), id);
						if (!Utility.stringIsEmpty(fv.title)) {
							idFeed.setFirstVideo(fv);
						}
					}
					feed = idFeed;
				}
				else if (intent.hasExtra("feed")) {
					String dataString = intent.getStringExtra("feed");
					feed = new FVideoFeed(HeaderJsonConverter.parse(dataString));
				}
			}
			catch (Throwable e) {
				
			}
		}
		return feed;
		
	}
	
	/**
	 * Reads "act" of any extra type through Utility.parseInt; a null intent or bundle leaves 0.
	 * The result is the open mode that shouldShowPendingFeed and openFeedWithMode interpret.
	 */
	private static int parseActTab(Intent intent){
		int result = 0;
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				Object actObject = bundle.get("act");
				result = Utility.parseInt(actObject);
			}
		}
		return result;
		
	}
	
	/**
	 * Null when the intent is null, lacks "starttabname", or reading it throws.
	 */
	private static String parseStartTabName(Intent intent){
		String tabName = null;
		try {
			if (intent != null) {
				if (intent.hasExtra("starttabname")) {
					tabName = intent.getStringExtra("starttabname");
				}
			}
		}
		catch (Exception e) {
			
		}
		return tabName;
	}
	
	/**
	 * A parsed tag of 0 keeps the default 0, and any exception also yields 0, so the content view
	 * always receives 0 when no usable tag is present.
	 */
	private static int parseStartTabTag(Intent intent){
		int startTabTag = 0;
		try {
			if (intent != null) {
				if (intent.hasExtra("starttabtag")) {
					int tag = Utility.parseInt(intent.getExtras().get("starttabtag"));
					if (tag != 0) {
						startTabTag = tag;
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		return startTabTag;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent replaces both pending values, even with null and 0 when it carries no feed;
		// onResume, which follows for a running activity, then acts on them.
		pendingFeed = parseFeedFromIntent(intent);
		pendingTab = parseActTab(intent);
		super.onNewIntent(intent);
	}

	/**
	 * True only for a pending feed with mode 1, 2 or 3. A feed with act 0, for example, is not
	 * opened here but later played by startDefaultPlayback through openFeedWithMode's default
	 * branch.
	 */
	private boolean shouldShowPendingFeed(){
		if (pendingFeed != null && (pendingTab == 1 || pendingTab == 2 || pendingTab == 3)) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(0x400, 0x400);	//full screen
		getWindow().setFlags(0x80, 0x80);	//keep screen on
		
		setContentView(R.layout.activity_main);
		// Start of the minimum splash period that openDataSource measures against.
		startTime = System.currentTimeMillis();
		
		// Parsing must come before the splash decision and the startup post below, since both
		// depend on shouldShowPendingFeed.
		pendingFeed = parseFeedFromIntent(getIntent());
		pendingTab = parseActTab(getIntent());
		searchContainer = (SearchFocusFrameLayout)findViewById(R.id.search_container);
		secondarySearchContainer = (SearchFocusFrameLayout)findViewById(R.id.secondary_search_container);
		screenManager = ScreenManager.getInstance((Context)this);
		screenManager.setActionHandler((ActionHandler)this);
		screenManager.setSearchLayout(searchContainer);

		networkStatusView = (NetworkStatusView)findViewById(R.id.home_network_status);
		backgroundImage = (ImageView)findViewById(R.id.background_image);
		splashView = (ImageView)findViewById(R.id.splash_view);

		// The splash is dropped at once when isRoot() holds or a pending feed will be opened
		// directly.
		if (isRoot() || shouldShowPendingFeed()) {
			hideSplash();
		}

		containerLayout = (ContainerFrameLayout)findViewById(R.id.container_view);
		containerLayout.setActionHandler(this);

		contentView = (HomeContentView)findViewById(R.id.content_view);
		contentView.setActionHandler(this);
		contentView.setHandler(handler);
		contentView.setStartTab(parseStartTabName(getIntent()), parseStartTabTag(getIntent()));
		
		playerView = (HomePlayerView)findViewById(R.id.player_view);
		playerView.setPlayListStyle(PlayListStyle.Circle);
		playerView.setActionHandler(this);
		playerView.setPlayerListener(new HomePlayerListener(this));
		// Player starts in mode 3; switchPlayerMode only changes anything if the view's current
		// mode differs.
		switchPlayerMode(3);
		
		ObserverManager.getInstance().addObserver("notify_fvideofeedhistory_changed", this);
		ObserverManager.getInstance().addObserver("notify_homedata_changed", this);
		// The library-ready notification is needed only while native libraries are still loading.
		if(!NativeLibManager.allLoaded())
			ObserverManager.getInstance().addObserver("notify_lib_ready", this);
		
		// Startup work is skipped when a pending feed is to be shown, otherwise it runs after
		// startupDelayMillis (4000 ms).
		if (!shouldShowPendingFeed())
			handler.postDelayed(new HomeStartupRunnable(this), startupDelayMillis);
		ObserverManager.getInstance().addObserver("notify_menupup_show", this);
		ObserverManager.getInstance().addObserver("notify_exitpup_show", this);
		ObserverManager.getInstance().addObserver("notify_minechannel_refresh", this);
		ObserverManager.getInstance().addObserver("notify_backhome", this);
		ObserverManager.getInstance().addObserver("notify_open_fvideofeed", this);
		runInBackgroundIfNeeded(null);
	}
	
	/**
	 * Set by releaseResources; isReleased combines it with the destroyed state so a late
	 * library-ready notification is ignored.
	 */
	private boolean released = false;

	// True once releaseResources ran or the activity is destroyed.
	final boolean isReleased() {
		return released || isActivityDestroyed();
	}

	// Runs before the activity finishes on exit: observers are dropped and playback stops.
	static void releaseResources(HomeActivity activity) {
		activity.released = true;
		ObserverManager.getInstance().removeObserver(activity);
		activity.playerView.stopPlayer();
	}

	// Result of a home data refresh (null when it failed): the loading popup closes and a page
	// that arrived is opened.
	static void onHomePageLoaded(HomeActivity activity, HomePage page) {
		activity.dismissLoadingPopup();
		if (page != null)
			activity.openDataSource(page);
	}
	
	/**
	 * Removes the splash from the search container once; nulling splashView is also what stops
	 * openDataSource from delaying data sources.
	 */
	final void hideSplash() {
		if (splashView != null) {
			searchContainer.removeView(splashView);
			splashView = null;
		}
	}
	
	private SearchFocusFrameLayout searchContainer;
	private SearchFocusFrameLayout secondarySearchContainer;
	
	private ScreenManager screenManager = null;
	ContainerFrameLayout containerLayout;
	
	HomeContentView contentView;
	HomePlayerView playerView;
	private NetworkStatusView networkStatusView;
	
	ImageView backgroundImage;
	ImageView splashView;

	@Override
	public final Bitmap createBackgroundBitmap() {
		View root = findViewById(android.R.id.content);
		long time1 = System.currentTimeMillis();
		final float scale = 20.0f;
		Bitmap bitmap = Bitmap.createBitmap((int)(root.getMeasuredWidth() / scale), (int)(root.getMeasuredHeight() / scale), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.scale(1.0f / scale, 1.0f / scale);
		root.draw(c);

		c.translate(((View)playerView.getVideoView().getParent()).getLeft(), (float)((View)playerView.getVideoView().getParent()).getTop() + playerView.getVideoView().getTop());
		playerView.getVideoView().draw(c);
		
		Utility.LogD("Debug", "snapshot: " + (System.currentTimeMillis() - time1));
		Bitmap bluredBm = BitmapUtil.blur(bitmap);
		bitmap.recycle();
		Utility.LogD("Debug", "snapshot: " + (System.currentTimeMillis() - time1));
		return bluredBm;
	}
	
	@Override
	public final Object handleAction(int action, Object sender, Object data) {
		// Tile click: the transfer data type picks the handler. Click logs are sent for video,
		// channel and feed types only, and any type not listed goes to TransferDataHandler.
		if (action == 1) {
			if (data == null || !(data instanceof TileData))
				return null;
			TileData tileData = (TileData)data;
			
			TransferData transferData = tileData.transferData;
			if (transferData == null)
				return null;
			
			if (transferData.type == TileDataType.FVideo.getValue()) {
				MoliLogHelper.sendLog(transferData.log_click);
				if(transferData.value != null && transferData.value instanceof FVideo)
					playerView.playVideo((FVideo)transferData.value);
			}
			else if (transferData.type == TileDataType.FVideoChannel.getValue()) {
				MoliLogHelper.sendLog(transferData.log_click);
				//not support the channel page
			}
			else if (transferData.type == TileDataType.FVideoFeed.getValue()
					|| transferData.type == TileDataType.FVideoFeedHistory.getValue()) {
				MoliLogHelper.sendLog(transferData.log_click);
				if(transferData.value != null && transferData.value instanceof FVideoFeed)
				{
					// The tile's "act" value picks the open mode, using the same codes as the
					// intent "act" extra.
					int act = Utility.parseInt(transferData.getValue("act"));
					openFeedWithMode((FVideoFeed)transferData.value, act);
				}
			}
			else if (transferData.type == TileDataType.MineChannel.getValue()) {
				if (containerLayout != null)
					containerLayout.openMineChannel(playerView);
			}
			else if (transferData.type == TileDataType.AllHistroryChannel.getValue() ||
					transferData.type == TileDataType.AllFollowChannel.getValue()) {
				// History tiles open container 26 and follow tiles container 14, the same codes
				// that actions 26 and 14 pass on directly.
				if (transferData.type == TileDataType.AllHistroryChannel.getValue()) {
					openContainerTab(26);
				} else {
					openContainerTab(14);
				}
			}
			else {
				TransferDataHandler.handle(this, transferData);
			}
		}
		else if (action == 5) {
			// Asks the data source for the feed after the given one; without a data source the
			// method returns false.
			if (dataSource != null)
				return dataSource.getFeedAfter((FVideoFeed)data);
		}
		else if (action == 6) {
			// Returned boxed as a Boolean; false when data is not a tile.
			boolean started = false;
			if (data != null && data instanceof TileData)
				started = playerView.playTile((TileData)data);
			return started;
		}
		else if (action == 9) {
			if (data != null && data instanceof HomeInfo)
				playerView.showInfo((HomeInfo)data);
		}
		else if (action == 8) {
			if (data != null && data instanceof FVideoFeed)
				playerView.playFeed((FVideoFeed)data);
		}
		else if (action == 26 || action == 14) {
			// The action code itself is used as the container type.
			openContainerTab(action);
		}
		else if (action == 13) {
			if (containerLayout != null)
				containerLayout.openMineChannel(playerView);
		}
		else if (action == 18) {
			showMenuPopup();
		}
		else if(action == 21)
		{
			// The blurred background goes into the shared static field, where SearchActivity takes
			// it as its background and clears it.
			if(MRBaseActivity.savedBitmap == null)
				MRBaseActivity.savedBitmap = getBackgroundBitmap();
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		}
		else if (action == 16) {
			// Refreshes the open container according to its type: 2 cancels creation, 4 refreshes
			// the mine channel view, 5 the history view. Data only has to be non-null; the menu
			// passes true.
			if (data != null && containerLayout != null) {
				if (containerLayout.getContainerType() == 2) {
					containerLayout.cancelCreate();
				}
				else if (containerLayout.getContainerType() == 4) {
					((MoliMineChannelView)containerLayout.getCurrentView()).refresh();
				}
				else if (containerLayout.getContainerType() == 5) {
					((PlayHistoryView)containerLayout.getCurrentView()).refresh();
				}
			}
		}
		else if (action == 15) {
			// Location request: data is the requested location, and sender, when it is an Integer,
			// is the previous location.
			if (data != null && data instanceof Integer) {
				int requestLocation = (Integer)data;
				if (sender != null && sender instanceof Integer) {
					int lastLoacation = (Integer)sender;
					// Coming from location 17 or 33, focus returns to the open container's
					// content, or else to the tile the content view last focused, which is also
					// scrolled into view.
					if (lastLoacation == 17 || lastLoacation == 33) {
						if (containerLayout != null && containerLayout.getContainerType() == 2) {
							MoliFVideoFeedDetailView detailView = (MoliFVideoFeedDetailView)containerLayout.getCurrentView();
							if (detailView == null)
								return null;
							detailView.focusContent();
						}
						else if(containerLayout != null && containerLayout.getContainerType() == 4) {
							MoliMineChannelView mineChannelView = (MoliMineChannelView)containerLayout.getCurrentView();
							mineChannelView.focusContent();
						}
						else if (containerLayout != null && containerLayout.getContainerType() == 5) {
							PlayHistoryView playHistoryView = (PlayHistoryView)containerLayout.getCurrentView();
							if (!playHistoryView.hasFocusedItem())
								playHistoryView.focusContent();
						}
						else if (contentView.getLastFocusView() != null) {
							contentView.getLastFocusView().requestFocus();
							contentView.getTileContainer().scrollToChild(contentView.getLastFocusView());
						}
					}
				}
				else if (requestLocation == 5 && sender != null) {
					// Location 5 with a non-Integer sender is handled later through a posted
					// runnable.
					handler.post(new HomeFocusRunnable(this, requestLocation));
				}
				else if (requestLocation == 2) {
					// With the player hidden (mode 0) outside split screen, the container shows
					// its player area; otherwise the player switches to mode 2 and a runnable is
					// posted.
					if (playerView.getMode() == 0 && !AppConfig.instance.isSplitScreen() &&
							containerLayout != null) {
						containerLayout.showPlayerArea();
					}
					else {
						switchPlayerMode(requestLocation);
						handler.post(new HomeShowPlayerRunnable(this));
					}
				}
				else {
					// Any other location becomes the player mode directly. For example, location 1
					// from mode 0 sets mode 1 and, on TV, moves focus to the player's focus view.
					boolean wasHide = (playerView.getMode() == 0 ? true:false);
					switchPlayerMode(requestLocation);
					if (wasHide && playerView.getMode() != 0) {
						if (Utility.isTV() && playerView.getFocusView() != null)
							playerView.getFocusView().requestFocus();
					}
				}
			}
		}
		else if (action == 28) {
			// Boxed as an Integer for the caller.
			return playerView.getMode();
		}
		else if (action == 29) {
			if (data != null && data instanceof FVideoFeed)
			{
				showFeedInContainer((FVideoFeed)data, true);
			}
		}
		else if (action == 25) {
			if (data != null && data instanceof FVideoFeed)
			{
				FVideoFeed feed = (FVideoFeed)data;
				// Plays the feed and tries to update the open container; when the container does
				// not take the update, the feed is shown and the player switches to mode 2. The
				// detail runnable is posted in both cases.
				playerView.playFeed(feed);
				if (!containerLayout.updateFeed(feed, playerView))
				{
					showFeed((FVideoFeed)data);
					switchPlayerMode(2);
				}
				
				handler.post(new HomeShowDetailRunnable(this));
			}
		}
		else if (action == 24) {
			if (data != null && data instanceof Integer) {
				// Direction 33 focuses the top of the detail or mine channel view, 130 does
				// nothing, 17 and 66 move focus toward an edge or into the container's content.
				int direction = (Integer)data;
				if (direction == 33) {
					if (containerLayout != null && containerLayout.getContainerType() == 2)
						((MoliFVideoFeedDetailView)containerLayout.getCurrentView()).focusTop();
					else if (containerLayout != null && containerLayout.getContainerType() == 4)
						((MoliMineChannelView)containerLayout.getCurrentView()).focusTop();
				}
				else if (direction != 130) {
					if (direction == 17) {
						if (containerLayout != null && containerLayout.getContainerType() == 3) {
							View focusView = ((MoliCenterScreenView)containerLayout.getCurrentView()).getEdgeView(direction == 17);
							if (focusView != null)
								focusView.requestFocus();
						}
					}
					else if (direction == 66) {
						if (containerLayout != null && containerLayout.getContainerType() == 3) {
							// In this branch direction is 66, so getEdgeView receives false, while
							// the 17 branch passes true.
							View focusView = ((MoliCenterScreenView)containerLayout.getCurrentView()).getEdgeView(direction == 17);
							if (focusView != null)
								focusView.requestFocus();
						}
						else if (containerLayout != null && containerLayout.getContainerType() == 2) {
							MoliFVideoFeedDetailView detailView = (MoliFVideoFeedDetailView)containerLayout.getCurrentView();
							// The list takes focus only when it has items.
							if (detailView != null && !detailView.isListEmpty())
								detailView.getListView().requestFocus();
						}
						else if (containerLayout != null && containerLayout.getContainerType() == 4) {
							((MoliMineChannelView)containerLayout.getCurrentView()).focusRight();
						}
					}
				}
			}
		}
		else if (action == 32) {
			if (data == null || !(data instanceof FVideoFeed))
				return null;
			showFeedInContainer((FVideoFeed)data, true);
		}
		else if (action == 31)
		{
			// Re-selection of a feed: for container types 2 and 4, a feed already shown is
			// reloaded in place with the player in mode 1; otherwise, and for types 1 and 5, the
			// feed is opened. Other types do nothing.
			if (data == null || !(data instanceof FVideoFeed) || containerLayout == null)
				return null;
			int containerType = containerLayout.getContainerType();
			FVideoFeed feed = (FVideoFeed)data;
			if (containerType == 1) {
				showFeedInContainer(feed, true);
			}
			else if (containerType == 2) {
				if(containerLayout.containsFeed(feed))
				{
					switchPlayerMode(1);
					((MoliFVideoFeedDetailView)containerLayout.getCurrentView()).reloadFeed();
				}
				else 
					showFeedInContainer(feed, true);
			}
			else if (containerType == 4)
			{
				if (containerLayout.containsFeed(feed)) {
					switchPlayerMode(1);
					((MoliMineChannelView)containerLayout.getCurrentView()).reloadFeed();
				}
				else 
					showFeedInContainer(feed, true);
			}
			else if (containerType == 5)
				showFeedInContainer(feed, true);
		}
		else if (action == 33) {
			if (data != null && data instanceof FVideoFeed) {
				// Split screen keeps the player and shows the feed beside it; otherwise the player
				// is hidden with mode 0.
				if (AppConfig.instance.isSplitScreen())
					showFeed((FVideoFeed)data);
				else
					switchPlayerMode(0);
			}
		}
		else if (action == 34) {
			if (containerLayout != null)
				containerLayout.closeAll();
		}
		else if (action == 30) {
			openContainerTab(action);
		}
		else if (action == 17) {
			// Refreshes the container (action 16) when it already holds the feed, otherwise opens
			// it (action 29); the inner return values are ignored.
			if (data != null && data instanceof FVideoFeed && containerLayout != null) {
				FVideoFeed feed = (FVideoFeed)data;
				if (containerLayout.containsFeed(feed))
					handleAction(16, this, feed);
				else
					handleAction(29, this, feed);
			}
		}
		else if (action == 35) {
			// Reloads the cached home data only when notify_homedata_changed arrived while a
			// container other than type 1 was open.
			if (homeDataDirty) {
				openDataSource(HomeDataCache.getInstance().getCache());
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Observers are removed before the player is released, then the feed and tile caches are
		// cleared.
		ObserverManager.getInstance().removeObserver(this);
		playerView.release();
		FeedCache.getInstance().clear();
		TileData.clearCache();
		screenManager.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops playback and network monitoring while paused and saves recorded action events in
		// the background.
		playerView.pause();
		networkStatusView.stopMonitor();
		MoliStatHelper.saveActionEventsAsync();
		super.onPause();
	}

	/**
	 * Set by notify_minechannel_refresh and cleared on the next resume after refreshing an open
	 * mine channel or history view.
	 */
	private boolean minechannelDirty = false;
	/**
	 * The first onResume follows onCreate and is skipped, so the back-home steps run only on
	 * returning to this activity.
	 */
	private boolean firstResume = true;
	@Override
	protected void onResume() {
		networkStatusView.startMonitor();
		
		if (containerLayout != null && minechannelDirty) {
			if (containerLayout.getContainerType() == 4) {
				MoliMineChannelView mineChannelView = (MoliMineChannelView)containerLayout.getCurrentView();
				mineChannelView.refresh();
			}
			else if (containerLayout.getContainerType() == 5) {
				PlayHistoryView playHistoryView = (PlayHistoryView)containerLayout.getCurrentView();
				playHistoryView.refresh();
			}
			minechannelDirty = false;
		}
		if (!firstResume)
		{
			// The player receives the pending feed, which may be null, before a feed with mode 1
			// to 3 is opened. Pending state is then cleared either way and notify_backhome is
			// broadcast, which this activity also observes.
			playerView.onBackHome(pendingFeed);
			if (shouldShowPendingFeed()) {
				showFeedInContainer(pendingFeed, true);
			}
			pendingFeed = null;
			pendingTab = 0;
			ObserverManager.getInstance().notify("notify_backhome", null, null);
		}
		firstResume = false;
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining window focus closes the exit popup.
		if (hasFocus) {
			ExitPopup.dismiss();
		}
	}
	
	@Override
	public void notify(String notifyName, Object sender, Object param) {
		if (notifyName.equals("notify_fvideofeedhistory_changed")) {
			if (handler != null)
				handler.post(new HomeFeedHistoryRunnable(this));
		}
		else if (notifyName.equals("notify_homedata_changed")) {
			// Home data is applied at once only while container type 1 is open; otherwise it is
			// marked dirty and reapplied by action 35.
			if (containerLayout.getContainerType() != 1) {
				homeDataDirty = true;
			}
			else
				openDataSource(HomeDataCache.getInstance().getCache());
		} else if("notify_lib_ready".equals(notifyName)) {
			// Ignored once released; otherwise the work is run through Utility.runInUIThread.
			if(!isReleased())
				Utility.runInUIThread(new HomeLibReadyRunnable(this));
		}
		else if("notify_menupup_show".equals(notifyName) || "notify_exitpup_show".equals(notifyName))
		{
			// Menu and exit popups share this path; only a Boolean param is acted on, and a
			// missing player controller is skipped.
			PlayerController popup = PlayerController.getInstance();
			if(popup != null && param != null && param instanceof Boolean)
			{
				boolean isMenuPup = (Boolean)param;
				if(isMenuPup) //menu打开时
				{
					if(popup.isPlaying())
						popup.pause(true);//弹出popup前
				}				
				else //menu关闭时
				{
					if(!popup.isPlaying())
						popup.resume();//如果popup已关闭，则需要重新播放视频
				}
			}
		}
		else if("notify_minechannel_refresh".equals(notifyName))
		{
			minechannelDirty = true;
		}
		else if("notify_backhome".equals(notifyName)) {
			handler.post(new HomeBackRunnable(this));
		}
		else if ("notify_open_fvideofeed".equals(notifyName)) {
			// Parses the Intent carried as the param like a launch intent. A feed with mode 1 to 3
			// opens at once and is cleared; otherwise it stays pending.
			if (param != null && param instanceof Intent) {
				pendingFeed = parseFeedFromIntent((Intent)param);
				pendingTab = parseActTab((Intent)param);
				if (shouldShowPendingFeed()) {
					showFeedInContainer(pendingFeed, true);
					pendingFeed = null;
					pendingTab = 0;
				}
			}
		}
	}
	
	/**
	 * Item lists depend on container type and on whether an upgrade is available: with one, item
	 * 13 (upgrade check) appears, otherwise item 12 (version dialog). Item 11 is always last,
	 * types 4 and history type 26 offer only 16 besides those, and the home list offers 10
	 * (refresh) where others offer 16.
	 */
	private void showMenuPopup(){
		if (UpgradeDialogHelper.isUpgradeAvailable()) {
			if (containerLayout != null && containerLayout.getContainerType() == 2)
				MenuSetPopup.show(this, new int[]{14, 15, 16, 13, 11}, this);
			else if (containerLayout != null && containerLayout.getContainerType() == 3)
				MenuSetPopup.show(this, new int[]{14, 15, 13, 11}, this);
			else if (containerLayout != null && containerLayout.getContainerType() == 4) {
				MenuSetPopup.show(this, new int[]{16, 13, 11}, this);
			}
			else if (containerLayout != null && containerLayout.getContainerType() == 5) {
				PlayHistoryView playHistoryView = (PlayHistoryView)containerLayout.getCurrentView();
				if (playHistoryView != null && playHistoryView.getType() == 26)
					MenuSetPopup.show(this, new int[]{16, 13, 11}, this);
				else
					MenuSetPopup.show(this, new int[]{14, 15, 16, 13, 11}, this);
			}
			else
				MenuSetPopup.show(this, new int[]{14, 15, 10, 13, 11}, this);
		} else {
			if (containerLayout != null && containerLayout.getContainerType() == 2)
				MenuSetPopup.show(this, new int[]{14, 15, 16, 12, 11}, this);
			else if (containerLayout != null && containerLayout.getContainerType() == 3)
				MenuSetPopup.show(this, new int[]{14, 15, 12, 11}, this);
			else if (containerLayout != null && containerLayout.getContainerType() == 4) {
				MenuSetPopup.show(this, new int[]{16, 12, 11}, this);
			}
			else if (containerLayout != null && containerLayout.getContainerType() == 5) {
				PlayHistoryView playHistoryView = (PlayHistoryView)containerLayout.getCurrentView();
				if (playHistoryView != null && playHistoryView.getType() == 26)
					MenuSetPopup.show(this, new int[]{16, 12, 11}, this);
				else
					MenuSetPopup.show(this, new int[]{14, 15, 16, 12, 11}, this);
			}
			else
				MenuSetPopup.show(this, new int[]{14, 15, 10, 12, 11}, this);
		}
	}


	@Override
	public final boolean onMenuPressed() {
		// Always consumes the key.
		showMenuPopup();
		return true;
	}

	// The base activity asks this on a menu key release: the key shows the menu popup.
	@Override
	public final boolean isMenuKeyEnabled() {
		return onMenuPressed();
	}
	
	long startTime;
	/**
	 * Minimum time, 2000 ms after startTime, before a data source is applied while the splash is
	 * showing.
	 */
	private final long minSplashMillis = 2000;
	/**
	 * Delay of the startup runnable posted in onCreate.
	 */
	private final long startupDelayMillis = 4000;
	/**
	 * Idle period of 2 minutes after which idleRunnable runs when no touch arrives in player mode
	 * 2.
	 */
	private final long idleTimeoutMillis = 2 * 60 * 1000;
	private final long maxIdleMillis = 5 * 60 * 1000;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// The first data source is opened once the window is attached, after onCreate has set
		// startTime and the views.
		openDataSource(new HomeActivityDataSource(this));
	}

	/**
	 * Read by action 5 and startDefaultPlayback, both of which allow it to be null.
	 */
	HomeDataSource dataSource;
	private View pendingView = null;
	/**
	 * Clears the dirty flag, then delays the source while the splash is up and minSplashMillis has
	 * not passed. For example, 600 ms after startTime the delay is 2000 - 600 + 0 = 1400 ms; once
	 * splashView is null the source is posted immediately.
	 */
	private void openDataSource(HomeDataSource ds) {
		homeDataDirty = false;
		long time = System.currentTimeMillis();
		if (splashView != null && time - startTime < minSplashMillis) {
			if (handler != null)
				handler.postDelayed(new HomeDataSourceDelayRunnable(this, ds), minSplashMillis - time + startTime);
		}
		else {
			postDataSource(ds);
		}
	}
	
	/**
	 * The source is always applied on a later handler turn, never inside the caller; without a
	 * handler it is dropped.
	 */
	private void postDataSource(final HomeDataSource ds) {
		if (handler != null)
			handler.post(new HomeDataSourceRunnable(this, ds));
	}
	
	/**
	 * Set true again when the menu refresh item is chosen.
	 */
	boolean needsRefresh = true;
	
	private void requestRefresh(boolean parallel) {
		if (handler != null)
			handler.post(new HomeResumeRunnable(this, parallel));
	}

	/**
	 * Set by the first back press at the task root; a further press, or any press when confirmQuit
	 * is false, posts the exit runnable instead.
	 */
	boolean exitPending = false;
	
	private Runnable exitRunnable = new HomeExitRunnable(this);
	
	@Override
	public void onBackPressed() {
		// An open container consumes back first, e.g. to close itself.
		if (containerLayout != null && containerLayout.handleBack())
			return;
		
		if (isRoot())
		{
			if(handler == null)
				return;
			// Dropping a queued exit keeps repeated presses from posting it twice.
			handler.removeCallbacks(exitRunnable);
			if (!exitPending && confirmQuit()) {
				exitPending = true;
				showToast(getString(R.string.home_exit_confirm));
				// HomeExitResetRunnable runs 2100 ms after the first press.
				handler.postDelayed(new HomeExitResetRunnable(this), 2100);
			}
			else {
				// The confirmation toast is cancelled so it does not outlive the exit.
				if (toast != null) {
					toast.cancel();
					toast = null;
				}
				handler.post(exitRunnable);
			}
		}
		else{
			ExitPopup.show(this);
		}
	}
	
	/**
	 * Posted by dispatchTouchEvent after each touch in player mode 2.
	 */
	private Runnable idleRunnable = new HomeTabAlphaRunnable(this);
	
	/**
	 * Set when home data changes while a non-home container is open; openDataSource clears it.
	 */
	private boolean homeDataDirty = false;
	
	/**
	 * No-op when the mode is unchanged. Entering mode 0 makes the container's current view
	 * transparent and leaving mode 0 makes it opaque again, before the player receives the new
	 * mode.
	 */
	private void switchPlayerMode(int mode) {
		if (mode != playerView.getMode()) {
			if (mode == 0) 
				ViewHelper.setAlpha(containerLayout.getCurrentView(), 0.0f);
			
			if (playerView.getMode() == 0 ? true:false) 
				ViewHelper.setAlpha(containerLayout.getCurrentView(), 1.0f);
			
			playerView.setMode(mode);
		}
	}
	
	/**
	 * Shows the feed without the open animation, through containerLayout.showFeed.
	 */
	private void showFeed(FVideoFeed feed) {
		if (feed == null || containerLayout == null)
			return;
		containerLayout.showFeed(feed, playerView);
	}
	
	/**
	 * Opens the feed in the container, animated when the flag is true; null feed or container does
	 * nothing.
	 */
	private void showFeedInContainer(FVideoFeed feed, boolean animation) {
		if (feed == null || containerLayout == null)
			return;
		
		containerLayout.openFeed(feed, playerView, animation);
	}
	
	/**
	 * Container types used here are 26, 14 and 30, the action codes that reach this method.
	 */
	private void openContainerTab(int containerType) {
		if (containerLayout != null)
			containerLayout.openContainer(playerView, containerType);
	}
	
	/**
	 * Mode 1 opens the feed animated, mode 2 opens it animated only if it is already the current
	 * feed, any other mode plays it. Mode 3 shows a toast for an empty favorites feed, plays a
	 * feed whose first video differs from the current video, and otherwise opens the feed if it is
	 * current or plays it if not.
	 */
	private void openFeedWithMode(FVideoFeed feed, int mode) {
		if (feed == null)
			return;
		
		if (mode == 1) {
			showFeedInContainer(feed, true);
		}else if (mode == 2) {
			showFeedInContainer(feed, feed.equals(playerView.getCurrentFeed()));
		}
		else if (mode == 3) {
			if (feed.isFavoriteFeed() && FVideoFavorite.isEmpty()) {
				DisplayUtil.showToast(this,
						getString(R.string.no_favorite_found));
				return;
			}
			if (feed.getFirstVideo() != null && !feed.getFirstVideo().equals(playerView.getCurrentVideo())) {
				playerView.playFeed(feed);
			} else {
				if (feed.equals(playerView.getCurrentFeed())) {
					showFeedInContainer(feed, true);
				}
				else {
					playerView.playFeed(feed);
				}
			}
		}
		else {
				playerView.playFeed(feed);
		}
	}

	// Opens the pending feed, otherwise plays the unwatched videos of the last (or first) feed
	void startDefaultPlayback() {
		// Runs only while nothing plays and all native libraries are loaded.
		if (!playerView.isPlaying() && NativeLibManager.allLoaded()) {
			if (pendingFeed != null) {
				openFeedWithMode(pendingFeed, pendingTab);
				pendingFeed = null;
				pendingTab = 0;
			}
			else {
				FVideoFeed lastFeed = FVideoFeedHistory.getLastFVideoFeed();
				// Without a last played feed, the data source's first feed is used, via
				// getFeedAfter(null).
				FVideoFeed feed = lastFeed == null && dataSource != null ? dataSource.getFeedAfter(null) : lastFeed;
				ArrayList<FVideo> unwatchedVideos;
				if (dataSource != null && dataSource.videoList != null) {
					unwatchedVideos = new ArrayList<>();
					// Walks the list from its end, so the unwatched videos are in reverse list
					// order; the list stays null without a data source or video list.
					for (int index = dataSource.videoList.size() - 1; index >= 0; index--) {
						FVideo video = (FVideo)dataSource.videoList.get(index);
						if (!FVideoHistory.hasHistory(video.id))
							unwatchedVideos.add(video);
					}
				}
				else {
					unwatchedVideos = null;
				}
				playerView.playVideos(unwatchedVideos, feed);
			}
		}
	}

	@Override
	public final void onMenuItemSelected(int value) {
		MenuSetPopup.dismiss();
		switch (value) {
		case 15:
			MoliStatHelper.recordAction("click_menu_myfav", "");
			handleAction(13, this, null);
			break;
		case 14:
			MoliStatHelper.recordAction("click_menu_feedlist", "");
			handleAction(26, this, null);
			break;
		case 10:
			MoliStatHelper.recordAction("click_menu_refresh", "");
			requestRefresh(true);
			needsRefresh = true;
			break;
		case 16:
			handleAction(16, this, true);
			break;
		case 12:
				MoliStatHelper.recordAction("click_menu_ver","");
				DialogHelper.show(5002, "", this);
			break;
		case 13:
				MoliStatHelper.recordAction("click_menu_newver", "");
				UpgradeDialogHelper.checkUpgrade(HeaderJsonConverter.parse(AppConfig.instance.getConfig("config_upgrade_json")), true);
			break;
		default:
			super.onIndexSelected(value);
		}
	}

	@Override
	public final Bitmap getBackgroundBitmap() {
		
		if(backgroundImage == null)
			return null;
		long time = System.currentTimeMillis();
		Bitmap gaussionBlurImage = null;
		Bitmap scaledBitmap = null;
		Drawable homeDrawable = backgroundImage.getDrawable();
		if (homeDrawable != null && homeDrawable instanceof BitmapDrawable) 
		{
			Bitmap bmp = ((BitmapDrawable)homeDrawable).getBitmap();
			if (bmp != null)
			{
				scaledBitmap = BitmapUtil.scale(bmp, Math.min(bmp.getWidth(), 54), Math.min(bmp.getHeight(), 36));
				if(scaledBitmap != null)
				{
					gaussionBlurImage = BitmapUtil.blur(scaledBitmap);
					if(bmp != scaledBitmap)
						scaledBitmap.recycle();
					Utility.LogE("my", "getGaussionBlurImage " + (System.currentTimeMillis() - time));
				}
			}
		}
		return gaussionBlurImage;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The player view gets first chance at every key event.
		if (playerView.handleKeyEvent(event))
			return true;
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (handler != null)
		{
			handler.removeCallbacks(idleRunnable);
			ViewHelper.setAlpha(playerView, 1.0f);
			if (playerView.getVisibility() == View.VISIBLE &&
					playerView.getMode() == 2)
				handler.postDelayed(idleRunnable, idleTimeoutMillis);
		}
		HomePlayerView.notifyTouch();
		
		return super.dispatchTouchEvent(ev);
	}
	
	
}
