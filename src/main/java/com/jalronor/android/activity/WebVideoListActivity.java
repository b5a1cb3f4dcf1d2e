/*
 * Lists the web videos of one category in a paged grid, with a tab list of filter conditions
 * beside it. Network replies arrive through RequestComplete and RequestError. An Integer tag marks
 * the condition request, and a ListRequestCallback tag marks a page request, which RequestComplete
 * accepts only if it equals the current requestCallback. pageNumber, totalCount, outOfDate and
 * loading decide whether another page may be requested, and UI changes run on the UI thread
 * through task objects.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AsyncRequestHelper;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.view.widget.CustomGridView;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;
import java.util.HashMap;

public class WebVideoListActivity extends MRBaseActivity implements AsyncRequest {

    /**
     * Used as the request tag, so RequestComplete and RequestError can route the reply to
     * showConditions.
     */
    private final int conditionRequestId = 1001;
    /**
     * Used when rebuilding the callback for a restart at page one.
     */
    final int firstPageRequestId = 1002;
    final int nextPageRequestId = 1003;
    private final String conditionKey = "jalronor_condition_key";

    TabListView tabListView;
	CustomGridView videoGridView;
	
	TextView titleView;
	TextView descView;
	int categoryId;
	int conditionId;
    int totalCount;
    View emptyView = null;
	/**
	 * Pages are counted from 1. Example: with 95 videos in total and a page size of 30, page 3
	 * covers 90, so there is more to load. At page 4 the coverage is 120, so paging stops.
	 */
	int pageNumber = 1;
	String timeLabel = null;
	/**
	 * Once the server marks the data out of date, no further pages are requested.
	 */
	boolean outOfDate = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webvideolist_activity);

        tabListView = (TabListView)findViewById(R.id.TabListView);
        tabListView.setItemLayout(R.layout.fliptopic_tag_category_item, getResources().getDimensionPixelSize(R.dimen.dp_64));
        tabListView.setArrowViews(findViewById(R.id.UpArrow), findViewById(R.id.DownArrow));
        tabListView.setOnTabSelectListener(new TabSelectListener(this));

        videoGridView = (CustomGridView)findViewById(R.id.VideoListView);
    	videoGridView.setLeftView(tabListView);
    	videoGridView.setItemSize(getResources().getDimensionPixelSize(R.dimen.dp_186),
    			getResources().getDimensionPixelSize(R.dimen.dp_312),
    			getResources().getDimensionPixelSize(R.dimen.dp_16),
    			getResources().getDimensionPixelSize(R.dimen.dp_164),
    			getResources().getDimensionPixelSize(R.dimen.dp_240));
    	videoGridView.setGridListener(new VideoGridListener(this));
        videoGridView.setItemClickListener(new VideoItemClickListener(this));
        
    	titleView = (TextView)findViewById(R.id.TitleTextView);
    	descView = (TextView)findViewById(R.id.DescTextView);
    	emptyView = findViewById(R.id.emptyMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(handler != null) {
			handler.post(new ListInitTask(this));
		}
	}

    void requestConditions() {
        showLoadingPopupSafely();
        AsyncRequestHelper.requestNavCondition(ApiConfig.getNavConditionUrl(categoryId), this, conditionRequestId);
    }

    void setEmptyVisible(boolean visible) {
        if(emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void requestFirstPage() {
        setLoading(false);
    }

    boolean hasMorePages() {
        // Uses the same test as requestNextPage, minus the loading check.
        return !outOfDate && totalCount > pageNumber * ApiConfig.getPageSize();
    }

    /**
     * Returns whether a request was started. It refuses while a load is running, when the data is
     * out of date, or when all pages are already covered.
     */
    boolean requestNextPage() {
        boolean requested = false;
        if(!loading && !outOfDate && totalCount > pageNumber * ApiConfig.getPageSize()) {
            setLoading(true);
            requested = true;
        }
        return requested;
    }

	@Override
	public void RequestComplete(Object requestTag, Object result) {
	    if (isActivityDestroyed()) return;
	    // A null reply is handled as an error with code 0.
	    if (result == null) {
	        RequestError(requestTag, 0, null);
	        return;
	    }
		if(requestTag instanceof Integer && conditionRequestId == (Integer)requestTag) {
			NavCondition data = (result != null && result instanceof NavCondition) ? (NavCondition)result : null;
			this.showConditions(data);
		} else if (requestTag instanceof ListRequestCallback && requestCallback != null && requestCallback.equals(requestTag)) {
			ArrayList videos = null;
			WebVideoList webVideoList = null;
			boolean out = false;
			if (result != null && result instanceof WebVideoList) {
				webVideoList = (WebVideoList) result;
				// Totals change only on a non-empty page. An empty reply leaves them unchanged and
				// passes null videos on.
				if (webVideoList != null && webVideoList.videos != null
						&& webVideoList.videos.size() > 0) {
					totalCount = webVideoList.totalCount;
					timeLabel = webVideoList.timeLabel;
					out = webVideoList.outofDate;
					videos = new ArrayList(webVideoList.videos);
				}
			}
			// When the server marks the data out of date and gives a time label, paging restarts
			// at page one. A new first-page callback that reuses the old task replaces
			// requestCallback, so replies to the old callback are dropped, and the page just
			// received is shown under the new tag.
			if (videos != null && videos.size() > 0
					&& !Utility.stringIsEmpty(timeLabel) && out) {
				pageNumber = 1;
				ListRequestCallback temp = new ListRequestCallback(this, firstPageRequestId, requestCallback.getTask());
				requestCallback = temp;
				if(Utility.DEBUG){
					showToast(getString(R.string.data_overdue_firstpage));
				}
				requestTag = temp;
			}
			showVideos(videos, (ListRequestCallback) requestTag);
		}
	}
	
	@Override
	public void RequestError(Object requestTag, final int errorCode, String description) {
	    if (isActivityDestroyed()) return;
	    ErrorReporter.reportError(errorCode);
		// A failed condition request ends up in showConditions(null), which only dismisses the
		// popup.
		if(requestTag instanceof Integer && conditionRequestId == (Integer)requestTag){
            showConditions(null);
		} else if (requestTag instanceof ListRequestCallback) {
			ListRequestCallback error = (ListRequestCallback) requestTag;
			showVideos(null, error);
		}
	}
	
	private void showConditions(final NavCondition navCondition) {
	    // With no condition items, the loading popup is closed and the tabs stay unfilled.
	    if (navCondition == null || navCondition.getConditionItems() == null
                || navCondition.getConditionItems().size() <= 0) {
	       dismissLoadingPopup();
	    } else {
	        Utility.runInUIThread(new ConditionShowTask(this, navCondition));
	    }
	}

	private void showVideos(final ArrayList webvideos, final ListRequestCallback requestTag) {
	    Utility.runInUIThread(new VideoListShowTask(this, requestTag, webvideos));
	}
	
	private void setLoading(final boolean flag) {
	    // loading is set here, on the calling thread, before the task is posted. This blocks a
	    // second requestNextPage call until the task runs.
	    loading = true;
	    Utility.runInUIThread(new ListRequestTask(this, flag));
	}
	
	/** The condition of each tab. */
	ArrayList conditions = null;
	HashMap conditionValues = new HashMap();
	/**
	 * The only page callback RequestComplete accepts. It is replaced when paging restarts at page
	 * one.
	 */
	ListRequestCallback requestCallback = null;
	boolean loading = false;
}
