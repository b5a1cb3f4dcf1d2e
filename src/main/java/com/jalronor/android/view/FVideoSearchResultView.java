/*
 * Shows video search results in a vertical recycler list beside a container of keyword TextViews,
 * with a progress view that follows the focused keyword. loadSearchPage builds a request key from
 * the page's next id and the keyword, skips keys already requested and starts a SearchTask in the
 * background. applySearchPage shows a page through SearchResultTask on the handler and then passes
 * the page to the result listener. loadMoreResults asks for the page after the last loaded one.
 * focusLocked, set when a result item gains focus, decides whether moving to a keyword also posts
 * SearchShowTask. The handler exists only while attached.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;

import java.util.ArrayList;

public class FVideoSearchResultView extends SearchFocusRelativeLayout {
    View hintView;
    View loadingView;
    TextView titleText;
    TextView countView;
    VideoListAdapter resultAdapter = null;
    /**
     * Keys of every page requested since the last new search. A key stored here is not requested
     * again.
     */
    ArrayList requestedKeys = new ArrayList<>();
    ArrayList loadedPages = new ArrayList();
    boolean loadingMore = false;
    private boolean attached = false;
    private MoliRecyclerView recyclerView;
    Handler handler = null;
    private RelativeLayout focusContainer;
    private RelativeLayout panelLayout;
    LinearLayout itemContainer;
    View progressView;
    private ViewPositionAnimator focusIndicator;
    /**
     * Set by onItemFocusGained and cleared by unlockFocus. While it is set, focusItem only moves
     * the indicator.
     */
    boolean focusLocked;
    String keyword;
    private TriFunction feedListener;
    View.OnClickListener clickListener;
    ValueCallback resultListener;
    View.OnFocusChangeListener focusListener;

    static void applySearchPage(FVideoSearchResultView view, String pageKey, FVideoPage page) {
        // Showing the page is posted to the handler first, and is dropped while detached, because
        // the handler is null then. The result callback then runs on the calling thread, so what
        // it posts (the first item's selection) comes after the page's rows.
        if(view.handler != null) {
            view.handler.post(new SearchResultTask(view, pageKey, page));
        }
        if(view.resultListener != null) {
            view.resultListener.accept(page);
        }
    }

    /**
     * Continues the current keyword from the last loaded page. Nothing happens before the first
     * page arrives, while loadingMore is set, or once the last page is reached. A repeated call
     * for the same page is dropped by the key check in loadSearchPage.
     */
    static void loadMoreResults(FVideoSearchResultView view) {
        if(!view.loadingMore && view.loadedPages.size() != 0) {
            FVideoPage page = (FVideoPage) view.loadedPages.get(view.loadedPages.size() - 1);
            if(!page.isLastPage()) {
                view.loadSearchPage(page, view.keyword);
            }
        }
    }

    /**
     * Returns false whatever the lock state was.
     */
    static boolean unlockFocus(FVideoSearchResultView view) {
        view.focusLocked = false;
        return false;
    }

    @Override
    public final View focusSearchSuper(View focused, int direction) {
        return super.focusSearchSuper(focused, direction);
    }

    final boolean isDetached() {
        return !attached;
    }

    public final void clearResults() {
        Utility.runInUIThread(new SearchClearTask(this));
    }

    public final void clearResult() {
        clearResults();
    }


    public final void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }

    /**
     * The progress view is hidden and SearchShowTask is posted only when the lock is off.
     */
    public final void focusItem(View view, boolean immediate) {
        if(!focusLocked) {
            progressView.setVisibility(View.INVISIBLE);
            post(new SearchShowTask(this, view, immediate));
        }
        if(focusIndicator != null) {
            // The target is the view's position inside its parent plus the parent's own offset, so
            // it is measured in the coordinates of the parent's parent. With immediate true the
            // move animates over 200 ms; with false the duration is 0.
            focusIndicator
                    .saveLayout()
                    .setTargetLeft(view.getLeft() + ((View)view.getParent()).getLeft())
                    .setTargetTop(view.getTop() + ((View)view.getParent()).getTop())
                    .setTargetWidth(view.getWidth())
                    .setTargetHeight(view.getHeight())
                    .setDuration2(immediate ? 200 : 0)
                    .apply();
        }
    }

    public FVideoSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FVideoSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FVideoSearchResultView(Context context) {
        super(context);
    }

    /**
     * A null page starts a new search; any other page asks for the page that follows it.
     */
    public final void loadSearchPage(final FVideoPage page, final String keyword) {
        if(isDetached()) {
            return;
        }
        this.keyword = keyword;
        // Example: a new search for "news" gives videolist_0_news, and the page after one whose
        // next id is 12 gives videolist_12_news.
        String pageKey = String.format("videolist_%d_%s", page == null ? 0L : page.getNextId(), this.keyword);
        // This check runs before the null-page reset. Repeating a new search for a keyword whose
        // first-page key is still stored therefore returns here.
        if(requestedKeys.contains(pageKey)) {
            return;
        }
        // With no pages loaded, the recycler view's child views are removed.
        if(recyclerView != null && loadedPages != null && loadedPages.size() == 0) {
            recyclerView.removeAllViews();
        }
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A new search drops every stored key, page, row and keyword view before the request goes
        // out.
        if(page == null) {
            requestedKeys.clear();
            loadedPages.clear();
            resultAdapter.setItems((ArrayList) null);
            if(itemContainer != null) {
                itemContainer.removeAllViews();
            }
        }
        if(titleText != null && page == null) {
            titleText.setText(getContext().getString(R.string.search_title_result));
        }
        // The key is stored before the background task starts, so a second call for the same page
        // is dropped even while the first is still running.
        requestedKeys.add(pageKey);

        Utility.runInBackground(new SearchTask(this, pageKey, page));
    }

    public final void setResultListener(ValueCallback listener) {
        this.resultListener = listener;
    }

    /**
     * Empty lists are ignored, and so is a missing keyword container (as after detach).
     * SearchKeywordsTask builds the views on the UI thread.
     */
    public final void showItems(final ArrayList items) {
        if(items == null || items.size() == 0) {
            return;
        }
        if(itemContainer == null ) {
            return;
        }
        Utility.runInUIThread(new SearchKeywordsTask(this, items));
    }
    private boolean keepFocus = false;

    public final void setKeepFocus(boolean isKeepFocus) {
        this.keepFocus = isKeepFocus;
    }

    public final boolean isEmpty() {
        // True when no page has been loaded, which is also the state right after a new search
        // clears loadedPages.
        return loadedPages == null || loadedPages != null && loadedPages.size() == 0;
    }


    public final boolean focusFirstItem() {
        if(resultAdapter != null && resultAdapter.getItemCount() > 0) {
            // Selects the adapter position that findVideoPosition gives for video index 0.
            recyclerView.setSelectedPosition(resultAdapter.findVideoPosition(0));
            return true;
        }
        return false;
    }

    public final void onItemFocusGained() {
        // The same runnable instance onItemFocusLost posts is removed here, so locking cancels a
        // pending focus. The progress view is shown only on the change from unlocked to locked.
        removeCallbacks(focusRunnable);
        if(!focusLocked) {
            focusLocked = true;
            if(progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    private long lastKeyTime = 0L;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events are timed, so key-up events always pass. Example: with downs at
            // 0, 150 and 250 ms, the one at 150 is swallowed without updating lastKeyTime, so 250
            // is measured from 0 and passes.
            long now = System.currentTimeMillis();
            // swallow key presses that repeat faster than 200 ms
            if(now - lastKeyTime < 200) {
                return true;
            }
            lastKeyTime = now;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Kept as one instance so removeCallbacks in onItemFocusGained can find it.
     */
    private Runnable focusRunnable = new SearchHideTask(this);

    public final void onItemFocusLost() {
        post(focusRunnable);
    }

    public final boolean isItemContainerEmpty() {
        return itemContainer == null || (itemContainer != null && itemContainer.getChildCount() == 0);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Moving left from the result list goes to the first keyword view, or to no view when the
        // container is empty. Moving right from any view inside the keyword container returns to
        // the list.
        if(focused != null && recyclerView != null && focused == recyclerView && direction == FOCUS_LEFT) {
            View ret = getFirstItemView();
            return ret;
        }else if(focused != null && itemContainer != null && DisplayUtil.isDescendant(itemContainer, focused) && direction == FOCUS_RIGHT) {
            return recyclerView;
        }else {
            return super.focusSearch(focused, direction);
        }
    }

    public final boolean isHintVisible() {
        // Reports the panel's visibility, not hintView's. It is false after detach because
        // panelLayout is cleared.
        return panelLayout != null && panelLayout.getVisibility() == View.VISIBLE;
    }

    public final boolean isRelatedKeywordsShown() {
        return isHintVisible();
    }

    /**
     * Whether the result list holds rows of a loaded page.
     */
    public final boolean hasResults() {
        return resultAdapter != null && resultAdapter.getRealItemCount() > 0;
    }

    public final boolean isKeepFocus() {
        return this.keepFocus;
    }

    public final void showResults() {
        if(getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public final void hideResults() {
        if(getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public final boolean isResultShown() {
        return getVisibility() == View.VISIBLE;
    }

    public final void setResultShown(boolean shown) {
        if(shown) {
            showResults();
        } else {
            hideResults();
        }
    }

    /**
     * Selects the first video of a new search's first page. applySearchPage queues the page's rows
     * (SearchResultTask) on the handler before the result callback leads here, so the selection is
     * queued behind them.
     */
    public final void onFirstPageLoaded() {
        if(handler != null) {
            handler.post(new SearchFirstItemTask(this));
        }
    }

    public final void showPanel() {
        if(panelLayout != null) {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showRelatedKeywords() {
        showPanel();
    }

    public final void hidePanel() {
        if(panelLayout != null) {
            panelLayout.setVisibility(View.GONE);
        }
    }

    public final void hideRelatedKeywords() {
        hidePanel();
    }

    public final View getFirstItemView() {
        // Null when the container is missing, as after detach, or has no children.
        return itemContainer == null || (itemContainer != null && itemContainer.getChildCount() == 0) ? null : itemContainer.getChildAt(0);
    }

    public final View getRelatedKeywordsView() {
        return getFirstItemView();
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        // The handler is created here, so posts made through it before the first attach are
        // skipped.
        if(handler == null) {
            handler = new Handler();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending handler posts are removed and the handler is dropped, so later page results are
        // not shown. The callbacks and keyword views are released as well, which makes showItems
        // return early and isItemContainerEmpty report true.
        feedListener = null;
        attached = false;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(resultAdapter != null) resultAdapter.release();
        focusIndicator = null;
        progressView = null;
        itemContainer = null;
        panelLayout = null;
        clickListener = null;
        resultListener = null;
        focusListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            loadingView = findViewById(R.id.video_search_result_loading);
            titleText = (TextView) findViewById(R.id.search_result_title);
            countView = (TextView) findViewById(R.id.search_result_count);
            recyclerView = (MoliRecyclerView) findViewById(R.id.search_result_recycler_view);
            focusContainer = (RelativeLayout) findViewById(R.id.search_result_focus_container);
            hintView = findViewById(R.id.search_result_hint_view);
            // hintView starts hidden.
            hintView.setVisibility(View.GONE);
            final RelativeLayout indicator = new RelativeLayout(getContext());
            indicator.setBackgroundResource(R.drawable.ic_list_cur_mark);
            indicator.setVisibility(View.INVISIBLE);
            // An 82-pixel (scaled) marker, invisible at first, placed in the focus container and
            // handed to the recycler view as its indicator.
            focusContainer.addView(indicator, DisplayUtil.scale(82), DisplayUtil.scale(82));
            // One span, vertical orientation, with the span per position given by
            // SearchSpanSizeLookup.
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 1, 1, false);
            manager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
            recyclerView.setLayoutManager(manager);
            resultAdapter = new VideoListAdapter(recyclerView, DisplayUtil.scale(216));
            recyclerView.setAdapter(resultAdapter);
            recyclerView.addItemDecoration(new SearchItemDecoration(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setMargins(DisplayUtil.scale(78), DisplayUtil.scale(48));
            recyclerView.setIndicatorView(indicator);
            recyclerView.initHelpers();
            recyclerView.setFocusViews(recyclerView, recyclerView, null, null);
            panelLayout = (RelativeLayout) findViewById(R.id.search_result_panel);
            itemContainer = (LinearLayout) findViewById(R.id.search_result_item_container);
            progressView = findViewById(R.id.search_result_progress_view);
            // The animator moves the progress view, so focusItem repositions that view.
            focusIndicator = new ViewPositionAnimator(progressView);

            // Item clicks and scrolling are reported to listener objects that hold this view.
            resultAdapter.setListener(new SearchItemClickListener(this));
            resultAdapter.setCallback(new SearchScrollListener(this));
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Only TextViews inside the keyword container move the indicator. The lock state is passed
        // as immediate, so while locked the move animates over 200 ms.
        if(focused != null && itemContainer != null && DisplayUtil.isDescendant(itemContainer, focused) && (focused instanceof TextView)) {
            focusItem(focused, focusLocked);
        }
        super.requestChildFocus(child, focused);
    }
}
