/*
 * Shows one channel's videos in a two-column grid under a tab strip of navs, fetching pages in
 * background tasks and posting their results back through the view's Handler. The Handler exists
 * only while the view is attached: detaching drops pending posts and observers, and the post
 * helpers discard results once it is null. loadedKeys stops duplicate page requests, and pages
 * keeps the loaded pages in order, the last of which drives loadNextPage. Player and history
 * notifications trigger UI refreshes.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.model.FVideoChannel;
import com.jalronor.android.model.FVideoChannelNav;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;

public class FVideoChannelListView extends SearchFocusRelativeLayout implements MRObserver {

	ImageView thumbImage;
	TextView titleView;
	TextView navView;
	TabListView tabList;

	MoliRecyclerView recyclerView = null;
	VideoListAdapter adapter = null;

	int channelId;
	FVideoChannel channel;
	FVideoChannelNav nav;
	/**
	 * Keys of requested pages, added before the fetch starts, so a second request for the same
	 * page and nav is dropped even while the first is still running.
	 */
	ArrayList loadedKeys = new ArrayList();
	/**
	 * Loaded FVideoPage objects in load order; the last one supplies the next page id.
	 */
	ArrayList pages = new ArrayList();
	TextView timeView, countView;
	int loadedCount;

	/**
	 * While true, loadNextPage starts nothing.
	 */
	boolean loading = false;
	ChannelLoader channelLoader = null;
	View placeholderView = null;
	View emptyView = null;
	private View highlightView = null;

	private boolean attached = false;
	/**
	 * Created on attach and set to null on detach; post helpers check it, so results that arrive
	 * after detach never touch the views.
	 */
	Handler handler = null;

	// true while the view is detached from its window
	final boolean isDetached() {
		return !attached;
	}

	private boolean viewsInitialized = false;

	public FVideoChannelListView(Context context) {
		super(context);
	}

	public FVideoChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FVideoChannelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Kept as fields so loadPage can cancel these exact instances with removeCallbacks.
	 */
	Runnable hideLoadingTask = new HideLoadingTask(this);
	Runnable retryLoadTask = new RetryLoadTask(this);

	static void loadChannel(FVideoChannelListView view, int id) {
		Utility.runInBackground(new ChannelLoadTask(view, id));
	}

	static void postPageLoaded(FVideoChannelListView view, String key, FVideoPage page) {
		// A null handler means the view is detached, and the loaded page is discarded.
		if (view.handler != null) {
			view.handler.post(new PageLoadedTask(view, key, page));
		}
	}

	static void postLoadResult(FVideoChannelListView view, String key, Object result) {
		if (view.handler != null) {
			view.handler.post(new LoadResultTask(view, key, result));
		}
	}

	static void postRefresh(FVideoChannelListView view) {
		if (view.handler != null) {
			view.handler.post(new RefreshTask(view));
		}
	}

	static void loadNextPage(FVideoChannelListView view) {
		// Needs an attached view, a channel and a nav, no load in progress, and at least one page
		// already loaded.
		if (view.isDetached() || view.channel == null || view.nav == null || view.loading || view.pages.size() == 0) return;
		FVideoPage page = (FVideoPage) view.pages.get(view.pages.size() - 1);
		if (!page.isLastPage()) {
			// The last page's next id becomes the position of the next request, loaded as a
			// non-sub page.
			view.loadPage(page.getNextId(), false);
		}
	}

	public final void loadPage(final long pos, final boolean isSub) {
		if (isDetached()) return;
		if (channel == null || nav == null) return;
		// For example, pos 0 with nav id 3 gives "videolist_0_3", so the same position under
		// another nav is a separate key.
		final String key = String.format("videolist_%d_%d", pos, nav.getId());
		if (loadedKeys.contains(key)) return;
		// emptyView and adapter are created on first attach, which the isDetached check above
		// guarantees has happened.
		emptyView.setVisibility(GONE);
		// Position 0 starts the list over: keys, pages, adapter items and count are cleared,
		// pending retry and hide tasks are cancelled, and the time and count labels are reset.
		if (pos == 0) {
			loadedKeys.clear();
			pages.clear();
			adapter.setItems((ArrayList)null);
			loadedCount = 0;
			if (handler != null) {
				handler.removeCallbacks(retryLoadTask);
				handler.removeCallbacks(hideLoadingTask);
			}
			if (timeView != null && countView != null) {
				if (timeView.getAnimation() != null) timeView.getAnimation().cancel();
				if (countView.getAnimation() != null) countView.getAnimation().cancel();
				timeView.setVisibility(VISIBLE);
				countView.setVisibility(GONE);
			}
		}
		// Recorded after the reset above, so a fresh start keeps its own key.
		loadedKeys.add(key);
		Utility.runInBackground(new ChannelPageLoadTask(this, key, pos, isSub));
	}

	/** The channel to show, or only its id (then it is fetched), and the screen its videos open in. */
	public final void setChannel(FVideoChannel channel, int channelId, ChannelLoader loader) {
		this.channel = channel;
		this.channelId = channelId;
		this.channelLoader = loader;
	}

	/** Loads the videos of the nav shown anew from pos. */
	public final void reload(long pos, boolean isSub) {
		// Clearing the keys lets a page that was already loaded for this nav be fetched again.
		loadedKeys.clear();
		loadPage(pos, isSub);
	}

	@Override
	public void notify(String key, Object sender, final Object arg) {
		if ("notify_player_playitem_changed".equals(key)) {
			// Runs through runInUIThread, not the handler, so it does not depend on the view being
			// attached.
			Utility.runInUIThread(new PlayItemChangedTask(this));
		} else if ("notify_fvideohistory_changed".equals(key)) {
			// History changes matter only while nav id 0 is shown; a null arg applies to every
			// channel, and any other arg must be an Integer equal to channelId.
			if (nav == null || nav.getId() != 0) return;
			if (arg != null && !(arg instanceof Integer && ((Integer)arg).intValue() == channelId)) return;
			if (handler != null) handler.post(new HistoryChangedTask(this, arg));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// An existing handler is reused; after a detach a new one is created.
		if (handler == null) handler = new Handler();
		attached = true;
		// Views, adapter and listeners are set up once; a later re-attach reuses them.
		if (!viewsInitialized) {
			viewsInitialized = true;
			thumbImage = (ImageView) findViewById(R.id.ThumbImageView);
			titleView = (TextView) findViewById(R.id.TitleTextView);
			navView = (TextView) findViewById(R.id.NavTextView);
			emptyView = findViewById(R.id.EmptyTextView);
			timeView = (TextView) findViewById(R.id.TimeTextView);
			countView = (TextView) findViewById(R.id.CountTextView);
			tabList = (TabListView) findViewById(R.id.TabListView);
			tabList.setItemLayout(R.layout.fvideochannelnav_item, getResources().getDimensionPixelSize(R.dimen.dp_56));
			tabList.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.dp_4));
			RelativeLayout centerLayout = (RelativeLayout)findViewById(R.id.CenterLayout);
			highlightView = new RelativeLayout(getContext());
			highlightView.setBackgroundResource(R.drawable.bg_border_white);
			highlightView.setVisibility(INVISIBLE);
			// The 60x60 scaled highlight starts invisible and is handed to the recycler below as
			// its focus indicator.
			centerLayout.addView(highlightView, ErrorReporter.scaleSize(60), ErrorReporter.scaleSize(60));
			recyclerView = (MoliRecyclerView)findViewById(R.id.CenterRecyclerView);
			// Two spans in vertical orientation (1); GridSpanLookup decides how many spans each
			// item takes.
			final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, 1, false);
			gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(this));
			recyclerView.setLayoutManager(gridLayoutManager);
			adapter = new VideoListAdapter(recyclerView, ErrorReporter.scaleSize(228));
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new SpacingDecoration(this));
			recyclerView.setHasFixedSize(true);
			recyclerView.setMargins(ErrorReporter.scaleSize(30), ErrorReporter.scaleSize(30));
			recyclerView.setIndicatorView(highlightView);
			tabList.setOnTabSelectListener(new TabSelectListener(this));
			// Called after the layout manager, adapter and indicator view are set.
			recyclerView.initHelpers();
			recyclerView.setFocusViews(tabList, null, recyclerView, null);
			adapter.setListener(new ItemClickListener(this));
			adapter.setCallback(new AdapterChangeListener(this));
		}
		// Added on each attach, since each detach removes them.
		ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
		ObserverManager.getInstance().addObserver("notify_fvideohistory_changed", this);
		if (handler != null) {
			// start the initial load shortly after attaching
			handler.postDelayed(new DelayedInitTask(this), 150);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		if (handler != null) {
			// Removes every pending post, including the delayed init task and any queued page
			// results.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Drops both observer registrations made on attach.
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
	}
}
