/*
 * Shows the detail page of one video feed: a header with title, cover image, favorite and action
 * buttons, then a tab strip and a horizontally scrolling list of sections. handleEventWithExtra
 * receives the feed and the player view. Once the view is attached, applyFeed loads the cover and
 * calls loadPage. loadPage keys each page request and fetches it on a background thread;
 * onPageResult hands a fetched page back through the handler. onPageLoaded can instead fill an
 * empty view from a play list that arrives as a "notify_fvideoplayprovider_ready" event.
 * focusSearch and the static helpers move D-pad focus between the header, the tabs and the list,
 * tracking the row in focusRow.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.HomeTab;
import com.jalronor.android.feed.TriFunction;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedFavorite;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.view.widget.MRBaseFrameLayout;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.TabHorizontalView;

import java.util.ArrayList;

/**
 * Implements MRObserver so that ObserverManager can deliver the play-provider ready event to
 * notify. Package-private fields and static helpers are reached by the helper task and listener
 * classes, which each receive this view.
 */
public class MoliFVideoFeedDetailView extends MRBaseFrameLayout implements MRObserver {

    @Override
    public void handleEvent(Object state, Object arg1) {
        // A plain event passes true as extra, so it counts as cache-only: no ready observer is
        // registered, and applyFeed goes straight to loadPage.
        handleEventWithExtra(state, arg1, true);
    }

    @Override
    public void handleEventWithExtra(Object state, Object arg1, Object extra) {
        // Marks that a feed was handed over, so onAttachedToWindow posts the deferred runnable
        // even if this call came before attachment.
        pendingAttach = true;
        // Any state that is not an FVideoFeed becomes null, which clears feed and skips the header
        // update below.
        FVideoFeed f = (state != null && state instanceof FVideoFeed) ? (FVideoFeed) state : null;
        // The player view is replaced only when a HomePlayerView is passed; otherwise the previous
        // one is kept and handed to the scroll view again.
        if (arg1 != null && arg1 instanceof HomePlayerView) {
            playerView = (HomePlayerView) arg1;
        }
        // A missing or non-Boolean extra means live mode (false), which registers for the ready
        // event below.
        boolean cacheOnly = (extra != null && extra instanceof Boolean) ? (Boolean) extra : false;
        
        if (scrollView != null) {
            scrollView.setPlayerView(playerView);
        }
        
        feed = f;
        this.cacheOnly = cacheOnly;
        
        // Removing first means a cache-only call drops any registration left from an earlier live
        // call.
        ObserverManager.getInstance().removeObserver("notify_fvideoplayprovider_ready", this);
        if (!cacheOnly) {
            ObserverManager.getInstance().addObserver("notify_fvideoplayprovider_ready", this);
        }
        
        // While detached, applying the feed is left to the runnable posted from
        // onAttachedToWindow.
        if (attached) {
            applyFeed();
        }
        
        if (feed != null) {
            titleView.setText(Utility.checkNullString(feed.getTitle()));
            // Feeds that are themselves favorites hide the favorite button.
            if (feed.isFavoriteFeed()) {
                favoriteButton.setVisibility(View.GONE);
            } else {
                favoriteButton.setVisibility(View.VISIBLE);
            }
            // A null id counts as not favorite. setFavoriteIcon only changes the icon while the
            // button is visible, so a hidden button keeps its old icon.
            setFavoriteIcon(feed.getId() != null && FVideoFeedFavorite.hasFavorite(feed.getId()));
            // Both tab containers stay hidden until updateTabs sees the first page and picks one.
            tabContainer.setVisibility(View.GONE);
            noTabContainer.setVisibility(View.GONE);
            scrollView.setFeed(feed);
            scrollView.resetSectionViews();
        }
    }

    /**
     * The listener is stored for applyFeed, onResume and the static helpers, and is also forwarded
     * to the scroll view once that view exists.
     */
    public void setListener(TriFunction listener) {
        this.listener = listener;
        if (scrollView != null) {
            scrollView.setListener(this.listener);
        }
    }

    @Override
    public boolean canExit() {
        if (tabView != null && tabView.hasFocus()) {
            tabView.relayoutItems(focusRow);
            tabView.post(new FocusRowSelectTask(this));
            scrollView.getRecyclerView().setSelectedPosition(scrollView.getRecyclerView().getSelectedPosition());
            scrollView.getRecyclerView().requestFocus();
            return true;
        }
        boolean useDefault = false;
        if (scrollView != null && scrollView.getRecyclerView() != null && scrollView.getAdapter() != null) {
            if (scrollView.getRecyclerView().isFocused() && scrollView.getAdapter().countVideosUpTo(scrollView.getRecyclerView().getSelectedPosition()) > 0) {
                scrollView.getRecyclerView().setSelectedPosition(scrollView.getAdapter().findVideoPosition(0));
                useDefault = true;
            } if ((!scrollView.getRecyclerView().isFocused()) && !useDefault && Utility.isTV()) {
                if (scrollView.getAdapter().getRealItemCount() > 0) {
                    scrollView.getRecyclerView().setSelectedPosition(scrollView.getRecyclerView().getSelectedPosition());
                    scrollView.getRecyclerView().requestFocus();
                    useDefault = true;
                }
            }
        }
        return useDefault;
    }

    public View getListView() {
        // Both branches yield the scroll view's recycler view, which serves as the list's focus
        // target.
        return scrollView.getRecyclerView() != null ? scrollView.getRecyclerView() : (View) scrollView.getRecyclerView();
    }

    public void markReady() {
        // Until this is called, notify ignores ready events.
        readyForNotify = true;
    }

    @Override
    public void onPause() {
        // The context must be an MRBaseActivity, or this cast throws ClassCastException. Focus and
        // player style are saved here for onResume.
        savedFocus = ((MRBaseActivity) getContext()).getCurrentFocus();
        if (playerView != null) {
            savedPlayerState = playerView.getStyle();
        }
    }

    @Override
    public void onResume() {
        // -1 means no style was saved at pause, so the listener gets no style code 15.
        if (savedPlayerState != -1 && listener != null) {
            listener.apply(15, this, savedPlayerState);
        }
        if (savedFocus != null && savedPlayerState == 1 && !isVisible(savedFocus) && playerView != null) {
            playerView.getDefaultFocus().requestFocus();
            savedFocus = null;
        } else if (savedFocus != null && savedFocus != focusGuard) {
            savedFocus.requestFocus();
            savedFocus = null;
        } else if (scrollView.getAdapter() != null && scrollView.getAdapter().getRealItemCount() > 0) {
            getListView().requestFocus();
        } else {
            primaryButton.requestFocus();
        }
        // Resetting to -1 makes the restore happen once per pause.
        savedPlayerState = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every observer registration and the listener, so no events or callbacks reach a
        // detached view.
        ObserverManager.getInstance().removeObserver(this);
        listener = null;
        attached = false;
        if (handler != null) {
            // Clearing pending callbacks and then nulling the handler makes notify and
            // onPageResult drop any result that arrives later.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingKeys.clear();
        pages.clear();
        feed = null;
        // Stops the repeating loading animation started by showLoading.
        hideLoading();
        super.onDetachedFromWindow();
    }

    static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean isListEmpty() {
        // Emptiness is judged by loaded pages, not by adapter items.
        return pages.size() <= 0;
    }

    @Override
    public View focusSearch(View currentFocus, int direction) {
        View result = null;
        // Computed up front because the scroll-view exit test and the default case both need it.
        View next = super.focusSearch(currentFocus, direction);
        if (currentFocus == favoriteButton) {
            if (direction == View.FOCUS_DOWN) {
                // Down from a header button goes to the tab strip when its container is visible
                // (and the tabs are laid out for focus). Otherwise it goes to the list unless the
                // empty view is showing.
                if (tabContainer.getVisibility() == View.VISIBLE) {
                    showTabs(true);
                    result = tabView.getScrollView();
                } else if (!isVisible(emptyView)) {
                    result = scrollView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (primaryButton.isFocusable()) {
                    result = primaryButton;
                } else if (secondaryButton.isFocusable()) {
                    result = secondaryButton;
                } else if (moreButton.isFocusable() && isVisible(moreButton)) {
                    result = moreButton;
                }
            }
        } else if (currentFocus == secondaryButton) {
            if (direction == View.FOCUS_DOWN) {
                if (isVisible(tabContainer)) {
                    showTabs(true);
                    result = tabView.getScrollView();
                } else if (!isVisible(emptyView)) {
                    result = scrollView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (primaryButton.isFocusable()) {
                    result = primaryButton;
                } else if (favoriteButton.isFocusable()) {
                    result = favoriteButton;
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (moreButton.isFocusable() && isVisible(moreButton)) {
                    result = moreButton;
                }
            }
        } else if (currentFocus == primaryButton) {
            if (direction == View.FOCUS_DOWN) {
                if (isVisible(tabContainer)) {
                    showTabs(true);
                    result = tabView.getScrollView();
                } else if (!isVisible(emptyView)) {
                    result = scrollView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (favoriteButton.isFocusable()) {
                    result = favoriteButton;
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (secondaryButton.isFocusable()) {
                    result = secondaryButton;
                } else if (moreButton.isFocusable() && isVisible(moreButton)) {
                    result = moreButton;
                }
            }
        } else if (currentFocus == moreButton) {
            if (direction == View.FOCUS_DOWN) {
                if (isVisible(tabContainer)) {
                    showTabs(true);
                    result = tabView.getScrollView();
                } else if (!isVisible(emptyView)) {
                    result = scrollView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (secondaryButton.isFocusable()) {
                    result = secondaryButton;
                } else if (primaryButton.isFocusable()) {
                    result = primaryButton;
                } else if (favoriteButton.isFocusable() && isVisible(favoriteButton)) {
                    result = favoriteButton;
                }
            }
        } else if (DisplayUtil.isDescendant(scrollView, currentFocus) && !DisplayUtil.isDescendant(scrollView, next) && direction == View.FOCUS_UP) {
            if (isVisible(tabContainer)) {
                showTabs(true);
                result = tabView.getScrollView();
            } else if (favoriteButton.isFocusable() && isVisible(favoriteButton)) {
                result = favoriteButton;
            } else if (primaryButton.isFocusable() && isVisible(primaryButton)) {
                result = primaryButton;
            } else if (secondaryButton.isFocusable() && isVisible(secondaryButton)) {
                result = secondaryButton;
            } else if (moreButton.isFocusable() && isVisible(moreButton)) {
                result = moreButton;
            }
        } else {
            // Focus from tabs or other views, and moves inside the list, keep the framework's
            // result.
            result = next;
        }
        return result;
    }

    public void focusContent() {
        // Does nothing if the scroll view has recorded no last focused child. Otherwise it
        // refocuses that child and tells the scroll view so it can update for the change.
        if (scrollView.getLastFocusedView() != null) {
            scrollView.getLastFocusedView().requestFocus();
            scrollView.notifyFocusChanged(scrollView.getLastFocusedView());
        }
    }

    public void focusTop() {
        // Same priority order as an upward exit from the list in focusSearch.
        View focusTarget = null;
        if (isVisible(tabContainer)) {
            showTabs(true);
            focusTarget = tabView.getScrollView();
        } else if (favoriteButton.isFocusable() && isVisible(favoriteButton)) {
            focusTarget = favoriteButton;
        } else if (primaryButton.isFocusable() && isVisible(primaryButton)) {
            focusTarget = primaryButton;
        } else if (secondaryButton.isFocusable() && isVisible(secondaryButton)) {
            focusTarget = secondaryButton;
        } else if (moreButton.isFocusable() && isVisible(moreButton)) {
            focusTarget = moreButton;
        }
        if (focusTarget != null) {
            focusTarget.requestFocus();
        }
    }

    public void reloadFeed() {
        // pageReset makes updatePlayerStyle send style 1 in its firstRowLocked branch.
        pageReset = true;
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        // Row 1 becomes the current row, and the tab strip selection is moved to match it.
        focusRow = 1;
        tabView.setSelectedIndex(focusRow);
        // Focus falls back to the favorite button when the empty view is showing.
        if (scrollView.getRecyclerView() != null && emptyView.getVisibility() != View.VISIBLE) {
            scrollView.getRecyclerView().requestFocus();
        } else {
            favoriteButton.requestFocus();
        }
    }

    @Override
    public void notify(String event, Object source, Object data) {
        // All four must hold: the ready event name, FeedPlayList data, a live handler (attached)
        // and markReady already called. The play list is handled 50 ms later on the handler's
        // thread.
        if ("notify_fvideoplayprovider_ready".equals(event) && data != null && data instanceof FeedPlayList && handler != null && readyForNotify) {
            handler.postDelayed(new FeedItemTask(this, data), 50L);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        // attached must be set before the deferred runnable runs, because applyFeed decides with
        // it whether to request the first page.
        attached = true;
        if (handler == null) {
            // new Handler() binds to the Looper of the thread doing the attach. The handler
            // survives until onDetachedFromWindow.
            handler = new Handler();
        }
        // The info text's left margin is set again on every attach, from a size passed through
        // DisplayUtil.scaleSize.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoTextView.getLayoutParams();
        params.leftMargin = DisplayUtil.scaleSize(893);
        infoTextView.setLayoutParams(params);
        super.onAttachedToWindow();
        // pendingAttach stays true once set, so every later attach posts the deferred runnable
        // again.
        if (pendingAttach && handler != null) {
            handler.post(new FeedDetailRunnable(this));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookups and wiring are skipped in the layout editor, where isInEditMode is true.
        if (!isInEditMode()) {
            emptyView = findViewById(R.id.emptyView);
            loadingView = findViewById(R.id.loadingView);
            coverImage = (ImageView) findViewById(R.id.coverImageView);
            titleView = (TextView) findViewById(R.id.titleTextView);
            favoriteButton = (ImageView) findViewById(R.id.favoriteButton);
            // Starts with the same icon that setFavoriteIcon(false) uses.
            favoriteButton.setImageResource(2130837720);
            focusGuard = (TempFocusableView) findViewById(R.id.tempFocusScrollView);
            tabContainer = findViewById(R.id.tabContainerFrameLayout);
            noTabContainer = findViewById(R.id.noTabTextView);
            infoTextView = (TextView) findViewById(R.id.infoTextView);
            coverBackground = findViewById(R.id.imageViewLayout);
            primaryButton = (ImageView) findViewById(R.id.primaryButton);
            secondaryButton = (ImageView) findViewById(R.id.secondaryButton);
            moreButton = (ImageView) findViewById(R.id.moreButton);
            // On TV the more button is GONE. The focus routes check its visibility, so they skip
            // it.
            if (Utility.isTV()) {
                moreButton.setVisibility(View.GONE);
            }
            scrollView = (MoliFVideoDetailsScrollView) findViewById(R.id.scrollView);
            // The scroll view and the focus guard point at each other: the guard takes focus for
            // the scroll view during scrolling, with the scroll view set as its target.
            scrollView.initScrollStateListener();
            scrollView.setTempFocusView(focusGuard);
            scrollView.setSmoothScrollingEnabled(true);
            focusGuard.setFocusTarget(scrollView);
            tabView = (TabHorizontalView) findViewById(R.id.triTabLayout);
            tabView.unlock();
            tabView.setSpacing(getResources().getDimensionPixelSize(2131296379),
                    getResources().getDimensionPixelSize(2131296364), getResources().getDimensionPixelSize(2131296364));
            // One click listener serves all four header buttons; the other listeners each get this
            // view so they can call its static helpers.
            DetailClickListener clickListener = new DetailClickListener(this);
            favoriteButton.setOnClickListener(clickListener);
            secondaryButton.setOnClickListener(clickListener);
            primaryButton.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);
            favoriteButton.setOnFocusChangeListener(new MoliDetailFocusListener(this));
            scrollView.setCallback(new DetailCallback(this));
            tabView.setOnItemSelectedListener(new DetailItemSelectListener(this));
            tabView.setOnTabFocusListener(new DetailTabFocusListener(this));
            scrollView.setScrollController(new DetailSelectionHandler(this));
            tabView.setOffsetProvider(new DetailPositionProvider(this));
        }
    }

    final void applyFeed() {
        // Reads the field once into a local, so a later change to feed does not affect this pass.
        FVideoFeed feed = this.feed;
        if (feed != null) {
            if (listener != null) {
                // Code 15 with value 1 is sent first. Code 8 with the feed follows only when the
                // player is playing a different feed, since equals is called on this feed with the
                // player's feed, which may be null.
                listener.apply(15, this, 1);
                if (playerView != null) {
                    FVideoFeed cur = playerView.getCurrentFeed();
                    if (!feed.equals(cur)) {
                        listener.apply(8, this, feed);
                    }
                }
            }
            String imageUrl = feed.getImageUrl();
            // An empty URL hides the cover and shows a solid grey background. A new URL gets the
            // same grey as a placeholder and is recorded in the view's tag before loading in the
            // background. A URL equal to the tag is not loaded again.
            if (Utility.stringIsEmpty(imageUrl)) {
                coverImage.setVisibility(View.GONE);
                coverBackground.setBackgroundColor(Color.argb(255, 136, 136, 136));
            } else if (!imageUrl.equals(coverImage.getTag())) {
                coverBackground.setBackgroundColor(Color.argb(255, 136, 136, 136));
                coverImage.setTag(imageUrl);
                Utility.runInBackground(new FeedImageLoadTask(this, imageUrl));
            }
            // In cache-only mode or once attached, the first page is requested. Otherwise the list
            // is cleared and the loading view shown, leaving pages and pendingKeys empty: the
            // state onPageLoaded requires before it takes a ready play list.
            if (this.cacheOnly || attached) {
                loadPage(null, false);
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                pendingKeys.clear();
                pages.clear();
                if (scrollView.getAdapter() != null) {
                    scrollView.getAdapter().setItems((ArrayList) null);
                }
                showLoading();
            }
        }
    }

    /**
     * Request keys look like "videolist_<nextId>_<feedId>", with 0 for the first page. Example: a
     * page whose getNextId is 40, in feed "abc", gives "videolist_40_abc". A key already in
     * pendingKeys is ignored, so repeated triggers for the same page do not fetch twice. Without a
     * feed, nothing is requested.
     */
    public void loadPage(FVideoPage pageInfo, boolean saveCache) {
        if (feed != null) {
            String key = String.format("videolist_%d_%s", pageInfo == null ? 0L : pageInfo.getNextId(), feed.getId());
            if (!pendingKeys.contains(key)) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                // A null pageInfo means start over: clear keys, pages and adapter items, set
                // pageReset and show the loading view.
                if (pageInfo == null) {
                    pendingKeys.clear();
                    pages.clear();
                    if (scrollView.getAdapter() != null) {
                        scrollView.getAdapter().setItems((ArrayList) null);
                    }
                    pageReset = true;
                    showLoading();
                }
                // The key is recorded before the background task starts, so a second call made
                // while it runs is already blocked.
                pendingKeys.add(key);
                Utility.runInBackground(new FeedLoadTask(this, key, saveCache, pageInfo));
            }
        }
    }

    void setFavoriteIcon(boolean favorite) {
        // The icon changes only while the button is visible and focusable, for example not for
        // favorite feeds, whose button is GONE.
        if (favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE && favoriteButton.isFocusable()) {
            favoriteButton.setImageResource(favorite ? 2130837655 : 2130837720);
        }
    }

    public void onPageLoaded(FeedPlayList playList) {
        // Taken only by an attached, live-mode view that has no pages and no requests yet, and
        // only for the play list of its own feed. Once loadPage has started, later play lists are
        // ignored. Here isDetached is this class's own check of attached.
        if (attached && !isDetached() && !cacheOnly && pages.size() == 0 && pendingKeys.size() == 0 && 
                feed != null && playList != null && feed.equals(playList.getFeed())) {
            ArrayList<FVideoPage> pageList = playList.getPageList();
            // A missing or empty list, or a first page with a count of zero, falls back to a
            // normal first-page request.
            if (pageList != null && pageList.size() > 0 && pageList.get(0).getCount() > 0) {
                ArrayList<FVideoPage> newPages = scrollView.addPlayListPages(playList);
                pages.addAll(newPages);
                updateTabs(pageList.get(0));
                if (pages.size() > 0) {
                    // lastPageReached follows the last page added and stops loadNextPage.
                    lastPageReached = pages.get(pages.size() - 1).isLastPage();
                }
                if (pages.size() == 0 && emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Focus moves to the content after 30 ms, and only when the empty view is not
                // showing.
                if (handler != null && emptyView.getVisibility() != View.VISIBLE) {
                    handler.postDelayed(new FeedFocusTask(this), 30L);
                }
                hideLoading();
            } else {
                loadPage(null, false);
            }
        }
    }

    public FVideoFeed getFeed() {
        return feed;
    }

    void updateTabs(FVideoPage page) {
        // Only the first page rebuilds tabs. The strip starts with two fixed string titles, then
        // each tab's title. A tab with an empty title gets no strip entry but is still passed to
        // bindSections.
        if (page != null && page.isFirstPage()) {
            scrollView.smoothScrollTo(0, 0);
            ArrayList<String> titles = new ArrayList<>();
            titles.add(getContext().getResources().getString(2131362280));
            titles.add(getContext().getResources().getString(2131362266));
            if (page.getTabs().size() > 0) {
                scrollView.updateRecyclerMargin(true);
                for (int i = 0; i < page.getTabs().size(); i++) {
                    HomeTab tab = (HomeTab) page.getTabs().get(i);
                    if (!Utility.stringIsEmpty(tab.title)) {
                        titles.add(tab.title);
                    }
                }
                scrollView.bindSections(page.getTabs());
                tabContainer.setVisibility(View.VISIBLE);
                noTabContainer.setVisibility(View.GONE);
                // INVISIBLE, not GONE, so the strip is still measured and laid out with its new
                // items before the task posted next runs.
                tabView.setVisibility(View.INVISIBLE);
                tabView.setItems(titles);
                tabView.post(new FeedProgressTask(this));
                return;
            }
            // Without tabs, the no-tab text shows and the list margin is set for the no-tab
            // layout.
            tabContainer.setVisibility(View.GONE);
            noTabContainer.setVisibility(View.VISIBLE);
            scrollView.updateRecyclerMargin(false);
        }
    }

    final boolean isDetached() {
        return !attached;
    }

    void showTabs(boolean shouldShow) {
        // Showing lays the items out at once and posts a refresh. Hiding only posts the scroll
        // restore, so both tasks run after the current layout pass.
        if (tabView != null) {
            if (shouldShow) {
                tabView.layoutItems();
                tabView.post(new DetailRefreshTask(this));
            } else {
                tabView.post(new DetailScrollRestoreTask(this));
            }
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // A repeat count of -1 is Animation.INFINITE. With the linear interpolator the animation
        // runs at a constant rate until hideLoading clears it.
        Animation anim = AnimationUtils.loadAnimation(getContext(), 2131034114);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(-1);
        loadingView.startAnimation(anim);
    }

    final void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    // Scrolls the details view to the given row and returns the resulting horizontal offset.
    static int scrollToRow(MoliFVideoFeedDetailView view, int row, int scrollX) {
        int result = 0;
        // On TV, the first move from row 0 to row 1 only records the row; it does not scroll and
        // returns 0.
        if (view.focusRow == 0 && row == 1 && Utility.isTV()) {
            view.focusRow = row;
        } else {
            if (row == 0) {
                view.scrollView.smoothScrollTo(0, 0);
                scrollX = 0;
            } else {
                int direction;
                // Direction is left only when moving to a lower row while the scroll view holds
                // focus; every other move counts as rightward.
                if (view.focusRow > row && view.scrollView.hasFocus()) {
                    direction = View.FOCUS_LEFT;
                } else {
                    direction = View.FOCUS_RIGHT;
                }
                View section = view.scrollView.findSectionView(row, direction);
                if (section != null) {
                    if (direction == View.FOCUS_RIGHT) {
                        // Row 1 already at scroll 0 records the row and returns 0. Otherwise the
                        // section's left edge is placed 30 scaled pixels from the left: a section
                        // at left 500, with scaleSize(30) giving 30, scrolls to 470.
                        if (row == 1) {
                            if (view.scrollView.getScrollX() == 0) {
                                view.focusRow = row;
                                return result;
                            }
                            scrollX = section.getLeft() - DisplayUtil.scaleSize(30);
                            view.scrollView.smoothScrollTo(scrollX, 0);
                        } else if (row == 2 && view.scrollView.getRecyclerView() != null
                                && view.scrollView.getScrollX() < view.scrollView.getRecyclerView().getLeft() - DisplayUtil.scaleSize(30)) {
                            scrollX = view.scrollView.getRecyclerView().getLeft() - DisplayUtil.scaleSize(30);
                            view.scrollView.smoothScrollTo(scrollX, 0);
                        }
                    } else if (section instanceof MoliRecyclerView) {
                        scrollX = section.getLeft() - DisplayUtil.scaleSize(30);
                        view.scrollView.smoothScrollTo(scrollX, 0);
                    }
                }
            }
            view.focusRow = row;
            result = scrollX;
        }
        return result;
    }

    // Tells the listener which player style fits the newly focused row.
    static void updatePlayerStyle(MoliFVideoFeedDetailView view, int row) {
        int style = 1;
        // On TV, refocusing the same row sends nothing.
        if (view.focusRow != row || !Utility.isTV()) {
            if (view.firstRowLocked && view.listener != null) {
                // In the firstRowLocked branch, style 3 is sent except for row 0, the first TV
                // move from row 0 to 1, or while pageReset is set; those cases send 1. Code 28 is
                // queried before style 3 is sent.
                if (row != 0 && (view.focusRow != 0 || row != 1 || !view.firstRowLocked || !Utility.isTV()) && !view.pageReset) {
                    ((Integer) view.listener.apply(28, view, null)).intValue();
                    view.listener.apply(15, view, 3);
                } else {
                    view.listener.apply(15, view, 1);
                }
            } else {
                // Otherwise row 0 maps to style 1 and every other row to style 3.
                if (row != 0) {
                    style = 3;
                }
                if (view.listener != null) {
                    view.listener.apply(15, view, style);
                }
            }
        }
    }

    static void onPageResult(MoliFVideoFeedDetailView view, String key, FVideoPage page, boolean saveCache) {
        // Posts the fetched page to the handler's thread. With no handler (before the first attach
        // or after detach) the page is dropped.
        if (view.handler != null) {
            view.handler.post(new FeedPageTask(view, key, saveCache, page));
        }
    }

    static void scrollToSection(MoliFVideoFeedDetailView view, int row) {
        // Same row on TV does nothing. On TV, the first move from row 0 to 1 with firstRowLocked
        // skips the scroll but still records the row.
        if (view.focusRow != row || !Utility.isTV()) {
            if (view.focusRow != 0 || row != 1 || !Utility.isTV() || !view.firstRowLocked) {
                if (row == 0) {
                    view.scrollView.smoothScrollTo(0, 0);
                } else {
                    int direction = view.focusRow > row && view.scrollView.hasFocus() ? View.FOCUS_LEFT : View.FOCUS_FORWARD;
                    View section = view.scrollView.findSectionView(row, direction);
                    if (section != null) {
                        // Recycler sections align 30 scaled pixels from the left, other sections
                        // 90. Example: a non-recycler section at left 1000 scrolls to 910 if
                        // scaleSize(90) gives 90.
                        int offset = section instanceof MoliRecyclerView ? section.getLeft() - DisplayUtil.scaleSize(30)
                                : section.getLeft() - DisplayUtil.scaleSize(90);
                        view.scrollView.smoothScrollTo(offset, 0);
                    }
                }
            }
            view.focusRow = row;
        }
    }

    // Restores the scroll position shortly after focus moved away from the list.
    static void scheduleScrollRestore(MoliFVideoFeedDetailView view, int row) {
        int scrollX = view.scrollView.getScrollX();
        // Runs only for rows past 1 while focus is inside the scroll view but not on the recycler
        // itself. The scroll position captured now goes to a check task posted 50 ms later.
        if (row > 1 && view.scrollView.hasFocus() && view.scrollView.getRecyclerView() != null
                && !view.scrollView.getRecyclerView().isFocused() && view.scrollView.findFocus() != null) {
            view.handler.postDelayed(new DetailScrollCheckTask(view, scrollX, row), 50L);
        }
    }

    // The list to focus once pages are shown, or null while it has no items.
    static View getFocusTarget(MoliFVideoFeedDetailView view) {
        if (view.scrollView.getAdapter() != null && view.scrollView.getAdapter().getRealItemCount() > 0) {
            return view.getListView();
        }
        return null;
    }

    // Lays the tabs out for their current state: in a row while they hold focus, otherwise lined
    // up with the sections.
    static void refreshTabs(MoliFVideoFeedDetailView view) {
        view.showTabs(view.tabView.hasFocus());
    }

    static void loadNextPage(MoliFVideoFeedDetailView view) {
        // Uses the last loaded page as the cursor. loadPage's key check blocks a repeat request
        // for the same next id.
        if (view.feed != null && !view.lastPageReached && view.pages.size() != 0) {
            FVideoPage page = view.pages.get(view.pages.size() - 1);
            if (!page.isLastPage()) {
                view.loadPage(page, false);
            }
        }
    }

    /**
     * The three constructors set identical defaults, so a change to one must be copied to the
     * other two. cacheOnly starts true, and -1 means no player style saved.
     */
    public MoliFVideoFeedDetailView(Context context) {
        super(context);
        cacheOnly = true;
        pendingKeys = new ArrayList<>();
        pages = new ArrayList<>();
        lastPageReached = false;
        attached = false;
        pendingAttach = false;
        handler = null;
        timeoutMs = 200;
        savedFocus = null;
        savedPlayerState = -1;
        playerView = null;
        readyForNotify = false;
        focusRow = 0;
        firstRowLocked = false;
        pageReset = false;
    }

    public MoliFVideoFeedDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cacheOnly = true;
        pendingKeys = new ArrayList<>();
        pages = new ArrayList<>();
        lastPageReached = false;
        attached = false;
        pendingAttach = false;
        handler = null;
        timeoutMs = 200;
        savedFocus = null;
        savedPlayerState = -1;
        playerView = null;
        readyForNotify = false;
        focusRow = 0;
        firstRowLocked = false;
        pageReset = false;
    }

    public MoliFVideoFeedDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cacheOnly = true;
        pendingKeys = new ArrayList<>();
        pages = new ArrayList<>();
        lastPageReached = false;
        attached = false;
        pendingAttach = false;
        handler = null;
        timeoutMs = 200;
        savedFocus = null;
        savedPlayerState = -1;
        playerView = null;
        readyForNotify = false;
        focusRow = 0;
        firstRowLocked = false;
        pageReset = false;
    }

    private TextView titleView;
    ImageView favoriteButton;
    ImageView primaryButton;
    ImageView secondaryButton;
    ImageView moreButton;
    TempFocusableView focusGuard;
    ImageView coverImage;
    View emptyView;
    TabHorizontalView tabView;
    MoliFVideoDetailsScrollView scrollView;
    private View tabContainer;
    private View loadingView;
    private View coverBackground;
    private TextView infoTextView;
    private View noTabContainer;
    TriFunction listener;
    /**
     * When true, the ready observer is not registered and onPageLoaded ignores play lists.
     */
    private boolean cacheOnly;
    /**
     * Keys of page requests started by loadPage; a key already present blocks a second request.
     */
    ArrayList<String> pendingKeys;
    /**
     * Loaded pages in load order; the last one is the cursor for loadNextPage.
     */
    ArrayList<FVideoPage> pages;
    boolean lastPageReached;
    FVideoFeed feed;
    /**
     * True from onAttachedToWindow until onDetachedFromWindow.
     */
    private boolean attached;
    private boolean pendingAttach;
    /**
     * Created on attach and nulled on detach; delayed tasks and page results are posted only while
     * it exists.
     */
    Handler handler;
    private final int timeoutMs;
    /**
     * Focused view saved by onPause; cleared once onResume restores it.
     */
    private View savedFocus;
    private int savedPlayerState;
    HomePlayerView playerView;
    boolean readyForNotify;
    /**
     * Row last scrolled to by scrollToRow or scrollToSection; 0 means scrolled to the start, and
     * reloadFeed sets 1.
     */
    int focusRow;
    boolean firstRowLocked;
    /**
     * Set by loadPage for a first page and by reloadFeed; while true, updatePlayerStyle's
     * firstRowLocked branch sends style 1.
     */
    boolean pageReset;
}
