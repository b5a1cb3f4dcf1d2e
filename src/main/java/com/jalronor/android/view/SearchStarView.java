/*
 * Shows search results for a star name, with a tab list on the left, a video grid on the right,
 * and title and status text. searchStar resets the paging state and starts the first load.
 * loadNextPage moves to the next page while more results remain, and finishLoading clears the
 * loading flag. The load and result steps are wrapped in task objects and handed to Utility's
 * runInBackground and runInUIThread. The page, query, total, loading and endReached fields are
 * package-private state, read and written by the static helpers and by the tasks built around this
 * view.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.StatsReporter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.view.widget.CustomGridView;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;
import java.util.List;

public class SearchStarView extends RelativeLayout {

	public SearchStarView(Context context) {
		super(context);
	}

	public SearchStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchStarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	TabListView tabList;
	CustomGridView videoGrid;
	TextView titleView;
	TextView descView;
	
	/**
	 * Paging state: page counts from 1, and total is compared with page times the page size to
	 * decide whether another page exists. loading blocks a second request while one is queued, and
	 * endReached stops all further paging.
	 */
	int page = 1;
	String query = null;
	int total = 0;
	boolean loading = false;
	boolean endReached = false;
	
	/**
	 * Sets loading before queuing the task, so loadNextPage refuses to start another request until
	 * finishLoading clears the flag.
	 */
	final void loadStars()
	{
		loading = true;
		Utility.runInBackground(new SearchStarLoadTask(this));
	}

	/**
	 * Wraps the result, keyword and count in a SearchStarResultTask and gives it to
	 * Utility.runInUIThread, instead of touching the views from the caller.
	 */
	static void postSearchResult(SearchStarView view, WebVideoList list, String keyword, int count) {
		Utility.runInUIThread(new SearchStarResultTask(view, keyword, list, count));
	}

	/**
	 * Empty star names are ignored. Otherwise the query is stored lower-cased and trimmed, so "
	 * Foo " becomes "foo". Paging is reset to page 1 with total 0 before the grid is cleared and
	 * shown as loading, because hasMorePages and loadNextPage read these fields.
	 */
	static void searchStar(SearchStarView view, String star) {
		if(!Utility.stringIsEmpty(star)) {
			StatsReporter.logEvent("SearchStar", new String[]{"star"}, new String[]{star});
			if(view.titleView != null) {
				view.titleView.setText(star);
			}
			if(view.descView != null) {
				view.descView.setText(R.string.searchresult_searching);
			}
			view.page = 1;
			view.query = star.toLowerCase().trim();
			view.total = 0;
			view.endReached = false;
			view.videoGrid.setData((List) null);
			view.videoGrid.setLoading(true);
			view.loadStars();
		}
	}

	// more results remain while the total exceeds the pages already loaded
	static boolean hasMorePages(SearchStarView view) {
		// Example with a page size of 20: total 45 on page 2 gives 45 > 40, so another page
		// exists; on page 3, 45 > 60 fails.
		return !view.endReached && view.total > view.page * ApiConfig.getPageSize();
	}

	/**
	 * Uses the same test as hasMorePages and also refuses while a load is in flight. Returns true
	 * only when it actually advanced the page and queued a load.
	 */
	static boolean loadNextPage(SearchStarView view) {
		boolean started = false;
		if(!view.loading && !view.endReached && view.total > view.page * ApiConfig.getPageSize()) {
			view.page++;
			view.loadStars();
			started = true;
		}
		return started;
	}

	/**
	 * Always returns false, so callers get only the effect of letting the next loadNextPage
	 * through.
	 */
	static boolean finishLoading(SearchStarView view) {
		view.loading = false;
		return false;
	}

	/**
	 * Tabs are set only after onFinishInflate has found both the tab list and the grid.
	 */
	public final void setTabData(ArrayList arrayList, int n) {
		if(tabList != null && videoGrid != null) {
			tabList.setTabs(arrayList, n);
		}
	}

	/**
	 * Moves D-pad focus between the two panes. Right from a focused tab goes to the grid only if
	 * its adapter holds at least one item, and left from a focused grid cell goes to the tab list.
	 * Every other case returns null.
	 */
	@Override
	public View focusSearch(View focused, int direction) {
		if(direction == View.FOCUS_RIGHT) {
			if(tabList.getFocusedChild()!=null) {
				if(videoGrid.getGridAdapter()!=null
					&& videoGrid.getGridAdapter().getCount() > 0)
					return videoGrid;
			}
		} else if(direction == View.FOCUS_LEFT) {
			if(videoGrid.getFocusedChild()!=null)
				return tabList;
		}
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode none of the children are looked up, so all view fields stay null.
		if(!isInEditMode()) {
			tabList = (TabListView)this.findViewById(R.id.TabListView);
			tabList.setItemLayout(R.layout.fliptopic_tag_category_item, getContext().getResources().getDimensionPixelSize(R.dimen.dp_64));
			tabList.setArrowViews(this.findViewById(R.id.UpArrow), this.findViewById(R.id.DownArrow));
			tabList.setOnTabSelectListener(new SearchStarTabListener(this));
			videoGrid = (CustomGridView)this.findViewById(R.id.VideoListView);
			videoGrid.setLeftView(tabList);
			videoGrid.setItemSize(getResources().getDimensionPixelSize(R.dimen.dp_186),getResources().getDimensionPixelSize(R.dimen.dp_312),getResources().getDimensionPixelSize(R.dimen.dp_16), getResources().getDimensionPixelSize(R.dimen.dp_164), getResources().getDimensionPixelSize(R.dimen.dp_240));
			videoGrid.setItemClickListener(new SearchStarItemClickListener(this));
			videoGrid.setGridListener(new SearchStarLoadMoreListener(this));
			titleView = (TextView)this.findViewById(R.id.TitleTextView);
			descView = (TextView)this.findViewById(R.id.DescTextView);
		}
	}
}
