/*
 * Shows the user's video feeds in a four-column focusable grid and keeps that grid in step with
 * the stored history and favorites. Loading crosses threads: reloadData starts a background
 * HistoryModeTask, the load methods read the database or a cached HTTP feed, and showList hands
 * the result back to the UI thread through UpdateHistoryUiTask. Observer notifications only set
 * needRefresh, and the reload waits for the next onResume, while handleEvent and refresh reload at
 * once. An owner-supplied TriFunction listener receives numeric commands, and the view reports
 * focus rectangles for a shared indicator through ObserverManager.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.HttpLoader;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.adapter.VideoFeedAdapter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedFavorite;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.view.widget.MRBaseFrameLayout;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;

import java.util.ArrayList;

public class PlayHistoryView extends MRBaseFrameLayout implements MRObserver {

	MoliRecyclerView recyclerView;
	ImageView headerImage;

	TextView titleView;
	VideoFeedAdapter adapter;

	ImageView focusButton;

	/**
	 * Receives commands from this view as (code, source, argument); it is cleared on detach, so
	 * every call site checks it for null first.
	 */
	TriFunction listener = null;

	/**
	 * Current list mode; 26 is the default and the only mode in which canExit and focusContent use
	 * the focus button, and onResume skips pending refreshes in mode 30.
	 */
	int mode = 26;

	View footerView;

	View emptyView;

	private boolean attached = false;
	
	// set once data was requested, so that attaching later still reloads it
	private boolean dataLoaded = false;
	/**
	 * Focus and list position are captured in onPause and restored once in onResume; a
	 * savedPosition of -1 means no position was saved.
	 */
	private View savedFocus = null;
	private int savedPosition = -1;
	
	public PlayHistoryView(Context context) {
		super(context);
	}

	public PlayHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		this.searchLayout = (SearchFocusRelativeLayout) this.findViewById(R.id.search_layout);
		this.recyclerView = (MoliRecyclerView) this.findViewById(R.id.history_recycler_view);
		this.titleView = (TextView) this.findViewById(R.id.tab_title_tv);
		this.headerImage = (ImageView) this.findViewById(R.id.header_icon);
		this.emptyView = this.findViewById(R.id.empty_tv);
		// The empty message and the bottom panel start hidden; isEmpty, canExit and focusContent
		// read the bottom panel's visibility to decide where focus goes.
		this.emptyView.setVisibility(View.INVISIBLE);
		this.footerView = this.findViewById(R.id.history_grid_footer);

		this.tempFocusView = (TempFocusableView) this.findViewById(R.id.history_temp_focusable_view);

		bottomView = this.findViewById(R.id.bottom_layout);

		focusButton = (ImageView) this.findViewById(R.id.focus_button);

		rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);

		this.bottomView.setVisibility(View.INVISIBLE);
		
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow() {
		attached = true;
		// Each attach rebuilds this setup with a new four-span grid manager and a new adapter, so
		// a view that is detached and attached again starts with an empty adapter.
		GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(),
				4, GridLayoutManager.VERTICAL, false);
		layoutManager.setSpanSizeLookup(new HistorySpanSizeLookup(this));
		this.recyclerView.setLayoutManager(layoutManager);

		this.adapter = new VideoFeedAdapter(this.recyclerView, DisplayUtil.scale(252));
		// The adapter must exist before reloadData, because the background load it starts fills
		// this adapter; dataLoaded makes a reattached view fetch its data again.
		if (dataLoaded)
			reloadData();
		this.recyclerView.setAdapter(this.adapter);

		HistoryItemDecoration decoration = new HistoryItemDecoration(this);
		this.recyclerView.addItemDecoration(decoration);
		this.recyclerView.setHasFixedSize(true);
		
		this.recyclerView.initHelpers();

		this.recyclerView.setMargins(DisplayUtil.scale(0), DisplayUtil.scale(48));
		this.recyclerView.setFocusViews(this.recyclerView, this.recyclerView, this.recyclerView, this.recyclerView);
		this.adapter.setListener(new HistoryItemClickListener(this));
		this.recyclerView.setOnSelectionChangedListener(new HistoryViewClickAdapter(this));

		View.OnFocusChangeListener focusChangeListener = new HistoryFocusChangeListener(this);
		this.focusButton.setOnFocusChangeListener(focusChangeListener);
		this.focusButton.setOnClickListener(new HistoryClickListener(this));
		super.onAttachedToWindow();
		// Both keys only mark needRefresh in notify; removeObserver in onDetachedFromWindow drops
		// these registrations again.
		ObserverManager.getInstance().addObserver("notify_fvideofeedhistory_changed", this);
		ObserverManager.getInstance().addObserver("notify_fvideofeedfavorite_change", this);
	}

	@Override
	protected void onDetachedFromWindow() {
        this.listener = null;
		this.containerLayout = null;
		this.attached = false;
		// dataLoaded is kept, so a later attach reloads the data that was shown before.
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
	}
	
	FVideoFeed feed;

	// The feed the focus button opens when the history is empty; set by RandomFeedCallback.
	FVideoFeed randomFeed;
		
	/**
	 * Both tasks run on the UI thread, so the background loaders may call this; the list update is
	 * queued before the menu is hidden.
	 */
	void showList(ArrayList feed) {
		Runnable runnable = new UpdateHistoryUiTask(this, feed);
		Utility.runInUIThread(runnable);
		Utility.runInUIThread(new ActivityHideMenuTask(this));
	}

	void loadHistoryInBackground() {
		Utility.runInBackground(new LoadHistoryTask(this));
	}

	/**
	 * Runs on the calling thread and reads the database, so it belongs on a background thread;
	 * each history row is mapped by its fid to a full feed in history order, then shown and
	 * returned.
	 */
	ArrayList loadHistory() {
		ArrayList list = new ArrayList();
		ArrayList history = FVideoFeedHistory.getHistoryFromDB();
		for (int i = 0; i < history.size(); i++) {
			list.add(FVideoFeed.getFVideoFeedFromDB(((FVideoFeedHistory) history.get(i)).fid));
		}
		showList(list);
		return list;
	}
	
	/**
	 * Marks data as requested, shows the menu on the UI thread and starts HistoryModeTask
	 * asynchronously, so it returns before any data is read.
	 */
	private void reloadData() {
		dataLoaded = true;
		Utility.runInUIThread(new ActivityShowMenuTask(this));
		Runnable runnable = new HistoryModeTask(this);
		Utility.runInBackgroundAsync(runnable);
	}

	/**
	 * A null favorites result is shown as an empty list rather than skipped.
	 */
	void loadFavorites() {
		ArrayList list = new ArrayList();
		ArrayList favorites = FVideoFeedFavorite.getFVideoFeedInFavorite();
		if (favorites != null) {
			for (Object obj : favorites) {
				list.add((FVideoFeed) obj);
			}
		}
		showList(list);
	}

	void loadFollows() {
		// Builds the cache key "fvideolist_follows"; the response goes to FollowsCallback.
		String cacheKey = String.format("fvideolist_%s", "follows");
		HttpLoader.loadCached(AppConfig.getHighQualityFeedUrl(), new FollowsCallback(this), cacheKey, false);
	}

	void hideList() {
		// If the grid holds focus, the temporary focusable view records the grid as its target
		// before the grid is hidden, so focus has somewhere to return.
		if (this.recyclerView.isFocused())
			this.tempFocusView.setFocusTarget(this.recyclerView);
		this.recyclerView.setVisibility(View.INVISIBLE);
		Utility.runInUIThread(new ShowHistoryPanelTask(this));
	}
	
	public final void setMode(int value) {
		this.mode = value;
	}

	/**
	 * Reports the focused view's screen rectangle widened by the container's padding on every
	 * side. For a 300x150 view at (100, 200) with left padding 10 and top padding 20, the start is
	 * (90, 180) and the end (410, 370). Does nothing while containerLayout is null, which
	 * onDetachedFromWindow forces.
	 */
	public final void notifyFocusRect(View focusedView) {
		if (this.containerLayout == null || focusedView == null)
			return;
		int[] startPt = new int[2];
		int[] endPt = new int[2];

		int[] p = new int[2];
		focusedView.getLocationOnScreen(p);
		startPt[0] = p[0] - this.containerLayout.getPaddingLeft();
		startPt[1] = p[1] - this.containerLayout.getPaddingTop();

		endPt[0] = p[0] + this.containerLayout.getPaddingLeft() + focusedView.getWidth();
		endPt[1] = p[1] + this.containerLayout.getPaddingTop() + focusedView.getHeight();

		ArrayList point = new ArrayList();
		point.add(startPt);
		point.add(endPt);
		ObserverManager.getInstance().notify("notify_recommendlist_focuschanged", this, point);
	}
	
	public final void setListener(TriFunction listener) {
		this.listener = listener;
	}
	
	@Override
	public final void handleEvent(Object object, Object userdata) {
		// Sets dataLoaded even while detached, so the next onAttachedToWindow loads the data; the
		// listener is told with code 15 and argument 3.
		dataLoaded = true;
		if (attached)
			reloadData();
		if (this.listener != null)
			this.listener.apply(15, null, 3);
	}
	
	/**
	 * Returns true when the back key was used to move focus inside this view instead of leaving
	 * it. On TV, with focus outside the search bar, focus first goes to the grid if it has items,
	 * or to the visible focus button in mode 26; next a grid past its first item returns to
	 * position 0; only then does the base class decide.
	 */
	@Override
	public final boolean canExit() {
		MRBaseActivity activity = (MRBaseActivity) this.getContext();
		View currentFocused = activity.getCurrentFocus();
		if (!DisplayUtil.containsView(this.searchLayout, currentFocused)) {
			boolean isTv = Utility.isTV();
			if (isTv) {
				if (adapter.getRealItemCount() > 0) {
					if (!recyclerView.isFocused()) {
						// Re-applies the grid's own selected position before taking focus, so
						// focus lands on the item that was selected.
						recyclerView.setSelectedPosition(recyclerView.getSelectedPosition());
						recyclerView.requestFocus();
						return true;
					}
				} else if (mode == 26) {
					if (bottomView.getVisibility() == View.VISIBLE) {
						if (!focusButton.isFocused()) {
							notifyFocusRect(focusButton);
							focusButton.requestFocus();
							return true;
						}
					}
				}
			}
			
		}
		if (this.recyclerView.isFocused() && this.recyclerView.getSelectedPosition() > 0) {
			this.recyclerView.setSelectedPosition(0);
			return true;
		} else {
			return super.canExit();
		}
	}
	
	public final int getType() {
		return this.mode;
	}
	
	/**
	 * True while focus is on a view inside this one, such as a grid item or the focus button.
	 */
	public final boolean hasFocusedItem() {
		return hasFocus();
	}

	public final boolean isEmpty() {
        // False until the adapter exists; an empty grid counts as empty only while the bottom
        // panel is hidden.
        return this.adapter != null && this.adapter.getRealItemCount() <= 0 && this.bottomView.getVisibility() != View.VISIBLE;
    }
	
	@Override
	public final void onPause() {
		MRBaseActivity activity = (MRBaseActivity)this.getContext();
		// The focused view and the position returned for code 28 are kept for onResume; a
		// non-Integer reply leaves savedPosition unchanged.
		savedFocus = activity.getCurrentFocus();

		if (listener != null) {
			Object ret = listener.apply(28, this, null);
			if (ret != null && ret instanceof Integer) {
				savedPosition = (Integer) ret;
			}
		}
	}
	
	@Override
	public final void onResume() {
		// The saved position goes back to the listener with code 15 and is reset to -1, so it is
		// restored only once.
		if (savedPosition != -1 && listener != null) {
			listener.apply(15, null, savedPosition);
			savedPosition = -1;
		}
		if (savedFocus != null) {
			savedFocus.requestFocus();
			savedFocus = null;
		} else {
			recyclerView.requestFocus();
		}
		
		// Changes flagged by notify while paused are reloaded here, except in mode 30, where the
		// flag stays set.
		if (mode != 30 && needRefresh) {
			needRefresh = false;
			reloadData();
			if (this.listener != null)
				this.listener.apply(15, this, 3);
		}
	}
	
	public final void refresh() {
		// Pointing the temporary focus view at the grid first gives focus a place to return while
		// the list reloads.
		tempFocusView.setFocusTarget(recyclerView);
		reloadData();
		if (this.listener != null)
			this.listener.apply(15, null, 3);
	}
		
	@Override
	public View focusSearch(View focused, int direction) {
		View nextFocused = super.focusSearch(focused, direction);
		// Moving right or down out of the search bar, or off the visible focus button, is handed
		// to the listener with code 15 and argument 5; returning null keeps focus from moving
		// inside this view.
		if (((DisplayUtil.containsView(this.searchLayout, focused) && !DisplayUtil.containsView(this.searchLayout, nextFocused))
				|| (focused == this.focusButton && this.focusButton.getVisibility() == View.VISIBLE))
				&& (direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN)
				&& this.listener != null) {
			this.listener.apply(15, this, 5);
			return null;
		}
		return nextFocused;
	}

	public final void focusContent() {
		View focusedView = null;
		// Mode 26 with the bottom panel visible focuses the button, otherwise the grid; only the
		// button reports its rectangle here.
		if (this.mode == 26 && this.bottomView.getVisibility() == View.VISIBLE) {
			focusedView = this.focusButton;
		} else {
			focusedView = this.recyclerView;
		}
		if (focusedView != null) {
			if (focusedView != this.recyclerView)
				this.notifyFocusRect(focusedView);
			focusedView.requestFocus();
		}
	}
	
	@Override
	public void notify(String key, Object param, Object userdata) {
		if ("notify_fvideofeedhistory_changed".equals(key) || "notify_fvideofeedfavorite_change".equals(key)) {
			// Only marks the view stale; onResume performs the reload, so several changes while
			// paused cause a single reload.
			this.needRefresh = true;
		}
	}
	
	boolean needRefresh = false;

	TempFocusableView tempFocusView;
	
	RelativeLayout containerLayout;
	
	SearchFocusRelativeLayout searchLayout;
	
	View bottomView;
	
	RelativeLayout rootLayout;
	
}
