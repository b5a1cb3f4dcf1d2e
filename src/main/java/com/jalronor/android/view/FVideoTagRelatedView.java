/*
 * Shows a video's tags as tabs beside a paged grid of videos for one tag feed. `loadVideoList`
 * starts a background load for each page, keyed by the last id and the feed id. Results return
 * through `onVideoListLoaded` on the UI thread, and `loadNextPage` continues from the last loaded
 * page's next id. A request for the first page clears the saved keys, the pages and the adapter,
 * and focus is steered between the tabs and the grid.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.view.widget.FocusTargetProvider;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;

public class FVideoTagRelatedView extends SearchFocusRelativeLayout implements MRObserver, FocusTargetProvider {
	private TabListView tagTabs;
	MoliRecyclerView centerRecycler;
	TextView navTextView;
	View emptyTextView;
	FVideo currentVideo;
	FVideoFeed feed;
	VideoListAdapter listAdapter = null;
	/**
	 * Records every requested page key, so the same page is never requested twice until a
	 * first-page request clears it.
	 */
	ArrayList loadedKeys = new ArrayList();
	/**
	 * Loaded pages in order; `loadNextPage` reads the last one.
	 */
	ArrayList pages = new ArrayList();
	/**
	 * `loadNextPage` does nothing while this is true.
	 */
	boolean loading = false;
	ChannelLoader callback = null;
	private View highlightView = null;
	boolean attached = true;
	public FVideoTagRelatedView(Context context) {
		super(context);
	}

	public FVideoTagRelatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FVideoTagRelatedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	static void onVideoListLoaded(FVideoTagRelatedView view, String key, FVideoPage page) {
		// Hands the loaded page over to the UI thread for processing.
		Utility.runInUIThread(new VideoListLoadedTask(view, key, page));
	}

	static void loadNextPage(FVideoTagRelatedView view) {
		// Needs the view attached, a video and feed, no load running and at least one page. It
		// stops once the last page reports itself as the final page.
		if (view.attached && view.currentVideo != null && view.feed != null && !view.loading && view.pages.size() != 0) {
			FVideoPage page = (FVideoPage) view.pages.get(view.pages.size() - 1);
			if (!page.isLastPage()) {
				view.loadVideoList(page.getNextId());
			}
		}
	}

	@Override
	public final View getFocusTarget(View nextFocus, int direction) {
		// Prefers the grid when it has real items, then the tabs, and otherwise returns null.
		return listAdapter.getRealItemCount() > 0 ? centerRecycler : tagTabs.getTabCount() > 0 ? tagTabs : null;
	}
	
	public final void loadVideoList(long lastId) {
		if (attached && currentVideo != null && feed != null) {
			// A last id of 0 with a feed id "abc" gives the key "videolist_0_abc".
			final String key = String.format("videolist_%d_%s", lastId, feed.getId());
			if (!loadedKeys.contains(key)) {
				emptyTextView.setVisibility(GONE);
				// A first-page request (last id 0) resets the keys, the pages and the grid before
				// it is recorded.
				if (lastId == 0l) {
					loadedKeys.clear();
					pages.clear();
					listAdapter.setItems((ArrayList)null);
				}
				loadedKeys.add(key);
				Utility.runInBackground(new LoadVideoListTask(this, lastId, key));
			}
		}
	}
	
	/**
	 * A null video is ignored. A negative tag index falls back to the first tab, and the `feed`
	 * parameter hides the field, which is not changed here.
	 */
	public final void selectTag(FVideo video, FVideoFeed feed) {
		if (video != null){
            currentVideo = video;
            int pos = video.getTagIndex(feed);
            if(pos < 0){
                pos =0;
            }
            tagTabs.setTabs(video.getTagTitles(), pos);
        }
	}

	public final void setCallback(ChannelLoader callback) {
		this.callback = callback;
	}
	
	@Override
	public View focusSearch(View nextFocus, int direction) {
		// Right from inside the tabs goes to the grid when it has items. Left from the grid
		// returns to the tabs, or null without tabs. Right from the grid uses the default search,
		// and all other cases return null so focus stays put.
		if (ErrorReporter.isDescendant(tagTabs, nextFocus)) {
			if (direction == FOCUS_RIGHT) {
				return listAdapter.getRealItemCount() > 0 ? centerRecycler : super.focusSearch(nextFocus, direction);
			}
		} else if (nextFocus == centerRecycler) {
			if (direction == FOCUS_LEFT) {
				return tagTabs.getTabCount() > 0 ? tagTabs : null;
			} else if (direction == FOCUS_RIGHT) {
				return super.focusSearch(nextFocus, direction);
			}
		}
		return null;
	}

	@Override
	public void notify(String event, Object target, Object userInfo) {
		if ("notify_player_playitem_changed".equals(event)) {
			Utility.runInUIThread(new PlayItemChangedTask(this));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		ObserverManager.getInstance().removeObserver(this);
		attached = false;
		callback = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			tagTabs = (TabListView)findViewById(R.id.TabListView);
			tagTabs.setItemLayout(R.layout.fvideochannelnav_item, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
			tagTabs.setItemSpacing(this.getResources().getDimensionPixelSize(R.dimen.dp_4));
			tagTabs.setArrowViews(findViewById(R.id.UpArrow), findViewById(R.id.DownArrow));
			tagTabs.setOnTabSelectListener(new TagTabSelectListener(this));
			
			RelativeLayout rightLayout = (RelativeLayout)findViewById(R.id.RightLayout);
			// An empty bordered box, hidden at first, that the grid uses as its indicator view.
			highlightView = new RelativeLayout(getContext());
			highlightView.setBackgroundResource(R.drawable.bg_border_white);
			highlightView.setVisibility(INVISIBLE);
			rightLayout.addView(highlightView, ErrorReporter.scale(60), ErrorReporter.scale(60));
			
			centerRecycler = (MoliRecyclerView)findViewById(R.id.CenterRecyclerView);

			GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, 1, false);
			// A custom span lookup decides each item's column span.
			gridLayoutManager.setSpanSizeLookup(new TagVideoSpanLookup(this));
			centerRecycler.setLayoutManager(gridLayoutManager);
			listAdapter = new VideoListAdapter(centerRecycler, ErrorReporter.scale(228));

			centerRecycler.setAdapter(listAdapter);
			centerRecycler.addItemDecoration(new SpacingDecoration(this));
			centerRecycler.setHasFixedSize(true);
			centerRecycler.setMargins(ErrorReporter.scale(30), ErrorReporter.scale(30));
			centerRecycler.setIndicatorView(highlightView);
			centerRecycler.initHelpers();
			// Leaving the grid on one side hands focus back to the tag tabs.
			centerRecycler.setFocusViews(tagTabs, null, centerRecycler, null);
			listAdapter.setListener(new TagVideoClickListener(this));
			listAdapter.setCallback(new TagVideoFocusListener(this));
			navTextView = (TextView)findViewById(R.id.NavTextView);
			emptyTextView = findViewById(R.id.EmptyTextView);
		}
	}
}
