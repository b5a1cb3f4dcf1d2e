/*
 * A horizontally scrolling details view that holds a one-column list of videos (the recycler) and
 * groups of tiles, and steers focus and scrolling between them. Video pages come in through
 * loadPages or loadPlayListPages. These fill the adapter and record each page in loadedPages, and
 * when the playing video sits past position 0 they hide the list and post a deferred scroll to it.
 * scrollToChild widens the focused child's rect by the side margins and scrolls by the resulting
 * delta unless the scroll guard takes the move, then moves the highlight helper. A child that has
 * no size yet is retried after layout. The handler is created in onAttachedToWindow and dropped on
 * detach, so touch handling and hideAndScrollTo rely on the view being attached.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.HomeTab;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.holder.TileActionListener;
import com.jalronor.android.holder.TileHolder;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.TileData;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.MoliHScrollView;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as an MRObserver for player notifications and as the TileActionListener that receives tile
 * click, focus and blur callbacks.
 */
public class FVideoDetailsScrollView extends MoliHScrollView implements MRObserver, TileActionListener {
    FVideoFeed feed;

    /**
     * scrollToChild consults this with the focused tile's group index; a true result means the
     * guard handled the move and this view does not scroll itself.
     */
    IntKeyHandler scrollGuard;
    ScrollStateListener gestureHandler;

    private RelativeLayout overlayLayout = null;
    boolean attached = true;
    /**
     * Tile holders laid out beside the list. Group index 0 stands for the recycler list itself,
     * and group g > 0 maps to sections.get(g - 1) in onTileClick.
     */
    ArrayList<TileHolder> tileViews = null;
    private ArrayList rowItems = null;
    private ArrayList<HomeTab> sections = null;
    TriFunction clickHandler = null;
    private final int sideMargin = DisplayUtil.dpToPx(30);
    private final int topMargin = DisplayUtil.dpToPx(24);
    /**
     * Applied as the recycler's fixed width in onFinishInflate.
     */
    final int columnWidth = DisplayUtil.dpToPx(930);
    /**
     * Created on attach and nulled on detach; posts made through it are removed when the view
     * detaches.
     */
    Handler handler = null;
    MoliRecyclerView recyclerView;
    VideoListAdapter adapter = null;
    /**
     * Pages in the same order as the adapter's items; a first page clears it and detaching clears
     * it.
     */
    ArrayList<FVideoPage> loadedPages = new ArrayList<FVideoPage>();

    OnTriggerListener selectionListener = null;
    private RelativeLayout highlightView = null;

    ScrollState scrollState = ScrollState.IDLE;
    int pendingScrollPosition = Integer.MIN_VALUE;
    int scrollThreshold = 50;

    TempFocusableView tempFocusView;

    /**
     * Posted when a touch is released and cancelled on every move, so it only runs once the finger
     * lifts without further scrolling.
     */
    private Runnable restoreFocusTask = new ScrollFlingRunnable(this);

    public FVideoDetailsScrollView(Context context) {
        super(context);
    }

    public FVideoDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FVideoDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The recycler is hidden before the jump, and an invisible view cannot keep focus, so when it
     * has focus the temp focus view is first told to return focus to it. The scroll itself is
     * posted so it runs after the current message.
     */
    private void hideAndScrollTo(final int i) {
        if (recyclerView.isFocused()) {
            tempFocusView.setFocusTarget(recyclerView);
        }
        recyclerView.setVisibility(INVISIBLE);
        handler.post(new DelayedSectionShow(this, i));
    }

    // Picks the focusable tile of the given group: the right-most one when moving left, otherwise the left-most one.
    public final View findFocusTarget(int groupIndex, int direct) {
        View foundView = null;
        // With no tiles, or with group 0, the recycler list is the target. A group that has no
        // focusable tile yields null.
        if (this.tileViews != null && groupIndex != 0) {
            TileHolder block;
            if (direct == View.FOCUS_LEFT) {
                block = null;
                for (TileHolder temp : this.tileViews) {
                    if (temp.itemView.isFocusable()) {
                        // A tile replaces the current pick only if it is in the group and its
                        // right edge is larger, or the right edges are equal and its top is
                        // smaller. For example, right edges of 300 and 500 pick the 500 tile.
                        if (groupIndex != temp.groupIndex || block != null && block.tile.left + block.tile.width >= temp.tile.left + temp.tile.width && (block.tile.left + block.tile.width != temp.tile.left + temp.tile.width || temp.tile.top >= block.tile.top)) {
                            temp = block;
                        }
                        block = temp;
                    }
                }
            } else {
                block = null;
                for (TileHolder temp : this.tileViews) {
                    if (temp.itemView.isFocusable()) {
                        // A tile replaces the current pick only if it is in the group and its left
                        // edge is smaller, or the left edges are equal and its top is smaller. For
                        // example, lefts of 200 and 0 pick the 0 tile.
                        if (temp.groupIndex != groupIndex || block != null && block.tile.left <= temp.tile.left && (block.tile.left != temp.tile.left || temp.tile.top >= block.tile.top)) {
                            temp = block;
                        }
                        block = temp;
                    }
                }
            }
            if (block != null) {
                foundView = block.itemView;
            }
        } else {
            foundView = this.recyclerView;
        }
        return foundView;
    }

    public final VideoListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * The first page replaces the adapter items and later pages append to them. The pages are
     * added to loadedPages without clearing it first, and the returned list is this view's own
     * loadedPages.
     */
    public final ArrayList<FVideoPage> loadPlayListPages(FeedPlayList provider) {
        ArrayList<FVideoPage> pages = provider.getPageList();
        int scrollToPosition = -1;
        if (pages != null && pages.size() > 0 && pages.get(0).getCount() > 0) {
            int offset = provider.getPageOffset();
            for (int i = 0; i < pages.size(); i++) {
                if (i == 0) {
                    this.adapter.setItems(pages.get(i).getItems());
                } else {
                    this.adapter.appendItems(pages.get(i).getItems());
                }
            }
            this.loadedPages.addAll(pages);
            // The playlist's page offset is mapped to an adapter position. A result of 0 or less
            // means no scroll, because the list already starts at the top.
            scrollToPosition = this.adapter.findVideoPosition(offset);
            if (scrollToPosition > 0) {
                hideAndScrollTo(scrollToPosition);
            }
        }
        return this.loadedPages;
    }

    /**
     * A first page resets the list and a later page appends to it. A null or empty page changes
     * nothing and returns the current list.
     */
    public final ArrayList<FVideoPage> loadPages(FVideoPage page) {
        if (page != null && page.getCount() > 0) {
            ArrayList<FVideoPage> pages = null;
            if (page.isFirstPage()) {
                // Stays -1 when no playing item is matched, and is then passed as-is to
                // findVideoPosition.
                int offset = -1;
                // Reuse the pages of the running feed playlist, or at least locate the playing item in this page
                if (PlayerManager.getPlayer() != null && !PlayerManager.getPlayer().isStopped()) {
                    PlayListProvider provider = PlayerManager.getPlayer().getPlayListProvider();
                    if (provider != null && (provider instanceof FeedPlayList)) {
                        FeedPlayList feedPlayList = (FeedPlayList) provider;
                        // The playlist's pages are reused only when it is at its end and belongs
                        // to the same feed id as this page's fid.
                        if (feedPlayList.isAtEnd() && feedPlayList.getFeed() != null && feedPlayList.getFeed().getId() != null && feedPlayList.getFeed().getId().equals(page.getFid())) {
                            pages = feedPlayList.getPageList();
                            // If the playlist's first page is empty or differs from this page,
                            // only this page is used, and the current item's index in it becomes
                            // the offset; for example, a match at index 4 gives offset 4.
                            if (pages.size() <= 0 || pages.get(0).getCount() <= 0 || !pages.get(0).equals(page)) {
                                pages = null;
                                PlayItem item = PlayerManager.getPlayer().getCurrentItem();
                                if (item != null && (item instanceof FVideo)) {
                                    int i = 0;
                                    while (i < page.getCount()) {
                                        if (item.equals(page.get(i))) {
                                            offset = i;
                                            break;
                                        }
                                        i++;
                                    }
                                }
                            } else {
                                offset = feedPlayList.getPageOffset();
                            }
                        }
                    }
                }
                // Cleared before refilling, so that loadedPages keeps mirroring the adapter from
                // the first page on.
                this.loadedPages.clear();
                if (pages != null) {
                    for (int i = 0; i < pages.size(); i++) {
                        if (i == 0) {
                            this.adapter.setItems(pages.get(i).getItems());
                        } else {
                            this.adapter.appendItems(pages.get(i).getItems());
                        }
                    }
                    this.loadedPages.addAll(pages);
                } else {
                    this.adapter.setItems(page.getItems());
                    this.loadedPages.add(page);
                }
                int scrollToPosition = this.adapter.findVideoPosition(offset);
                if (scrollToPosition > 0) {
                    hideAndScrollTo(scrollToPosition);
                }
            } else {
                // Later pages are appended without any duplicate check.
                this.adapter.appendItems(page.getItems());
                this.loadedPages.add(page);
            }
        }
        return this.loadedPages;
    }

    @Override
    protected final void scrollToChild(View child, boolean smooth) {
        child.getDrawingRect(this.childRect);
        if (this.childRect.width() != 0 || this.childRect.height() != 0) {
            offsetDescendantRectToMyCoords(child, this.childRect);
            int scrollDelta;
            // If the child is at least as wide as this view, no horizontal scroll is attempted.
            if (getWidth() > this.childRect.width()) {
                // Widen the child's rect by the side margins before computing the scroll delta
                this.scrollRect.left = this.childRect.left;
                this.scrollRect.top = this.childRect.top;
                this.scrollRect.right = this.childRect.right;
                this.scrollRect.bottom = this.childRect.bottom;
                // The margin is subtracted and the result clamped at 0. For example, with a left
                // of 40 and a leftMargin of 60, the left becomes 0 rather than -20.
                this.scrollRect.left = this.scrollRect.left - this.leftMargin;
                if (this.scrollRect.left < 0) {
                    this.scrollRect.left = 0;
                }
                this.scrollRect.right = this.scrollRect.right + this.rightMargin;
                scrollDelta = computeScrollDeltaToGetChildRectOnScreen(this.scrollRect);
            } else {
                scrollDelta = 0;
            }
            if (scrollDelta != 0) {
                // Stays 0 for the recycler, or for a child that is not found among the focusable
                // tiles.
                int groupIndex = 0;
                if (this.tileViews != null && this.tileViews.size() > 0 && child != this.recyclerView) {
                    Iterator it = this.tileViews.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        TileHolder tileHolder = (TileHolder) it.next();
                        if (tileHolder.itemView.isFocusable()) {
                            if (child == tileHolder.itemView) {
                                groupIndex = tileHolder.groupIndex;
                                break;
                            }
                        }
                    }
                }
                // The guard can take over: a true result from handleKey skips smoothScrollBy.
                // Without a guard the scroll always runs.
                if (this.scrollGuard != null ? !this.scrollGuard.handleKey(groupIndex) : true) {
                    smoothScrollBy(scrollDelta, 0);
                }
            }
            if (this.scrollHelper != null) {
                // The highlight is moved to the child's rect in this view's coordinates, animated
                // over 200 ms when smooth and applied at once otherwise.
                this.scrollHelper.saveLayout().setTargetLeft(this.childRect.left).setTargetTop(this.childRect.top).setTargetWidth(this.childRect.width()).setTargetHeight(this.childRect.height()).setDuration2(smooth ? 200 : 0).apply();
            }
        } else {
            if (this.focusedChild != null) {
                // The focused child stays hidden until the deferred retry lays it out with a real
                // size.
                this.focusedChild.setVisibility(View.INVISIBLE);
            }
            // The child has no size yet; retry after the next layout pass
            this.waitingForLayout = true;
            post(new DeferredChildScroll(this, child, smooth));
        }
    }

    @Override
    public final void onTileClick(TileHolder holder) {
        TileData tile = null;
        int groupIndex = holder.groupIndex;
        int position = holder.position;
        if (sections != null && groupIndex >= 0 && position >= 0) {
            for (int i = 0; i < sections.size(); i++) {
                if (groupIndex - 1 == i) {
                    HomeTab section = sections.get(i);
                    if (section != null) {
                        int j = 0;
                        while (j < section.tiles.size()) {
                            if (j == position) {
                                tile = (TileData) section.tiles.get(j);
                                break;
                            }
                            j++;
                        }
                    }
                }
            }
        }
        if (clickHandler != null && tile != null) {
            // The feed-in-feed statistic is recorded only when this view has a feed and the tile
            // carries an FVideoFeed.
            if (feed != null && tile.transferData != null && tile.transferData.type == TileData.TileDataType.FVideoFeed.getValue() && (tile.transferData.value instanceof FVideoFeed)) {
                MoliStatHelper.recordActionValues("click_feedinfeed", new String[]{feed.getId(), ((FVideoFeed) tile.transferData.value).getId()});
            }
            clickHandler.apply(1, this, tile);
        }
    }

    public final void setTempFocusView(TempFocusableView target) {
        this.tempFocusView = target;
    }

    public final void setScrollGuard(IntKeyHandler handler) {
        this.scrollGuard = handler;
    }

    public final void setSelectionListener(OnTriggerListener listener) {
        this.selectionListener = listener;
    }

    public final MoliRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public final void onTileFocus() {
        super.onFocusGained2();
    }

    @Override
    public final void onTileBlur() {
        scheduleScroll();
    }

    @Override
    public final void onFocusGained2() {
        super.onFocusGained2();
    }

    public final void createGestureHandler() {
        this.gestureHandler = new ScrollStateWatcher(this);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View v = super.focusSearch(focused, direction);
        if (focused != this.recyclerView || direction != View.FOCUS_RIGHT) {
            return v;
        }
        if (this.tileViews == null || this.tileViews.size() <= 0) {
            return null;
        }
        Iterator it = this.tileViews.iterator();
        while (it.hasNext()) {
            TileHolder tileHolder = (TileHolder) it.next();
            if (tileHolder.itemView.isFocusable()) {
                return tileHolder.itemView;
            }
        }
        return v;
    }

    @Override
    public void notify(String command, Object sender, Object param) {
        // Queues both runnables on the UI thread in the same order for each play-item change.
        if ("notify_player_playitem_changed".equals(command)) {
            Utility.runInUIThread(new AutoPlayRunnable(this));
            Utility.runInUIThread(new VisibilityUpdateRunnable(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
        // Created lazily, so a view that detached, and so had its handler nulled, gets a new one
        // when it attaches again.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        // The observer is removed first, so that no notification arrives while the fields below
        // are being cleared.
        ObserverManager.getInstance().removeObserver(this);
        this.clickHandler = null;
        this.sections = null;
        this.rowItems = null;
        this.selectionListener = null;
        this.gestureHandler = null;
        this.overlayLayout.removeAllViews();
        if (this.handler != null) {
            // This drops any pending deferred scroll and restore-focus task.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.loadedPages.clear();
        this.adapter.setItems((ArrayList) null);
        this.feed = null;
        if (this.adapter != null) {
            this.adapter.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.overlayLayout = (RelativeLayout) findViewById(R.id.detail_list_overlyout);
            // The 82dp highlight starts hidden in the overlay and is handed to the recycler as its
            // indicator.
            this.highlightView = new RelativeLayout(getContext());
            this.highlightView.setBackgroundResource(R.drawable.poster_hover);
            this.highlightView.setVisibility(View.INVISIBLE);
            this.overlayLayout.addView(this.highlightView, DisplayUtil.dpToPx(82), DisplayUtil.dpToPx(82));
            this.recyclerView = (MoliRecyclerView) findViewById(R.id.content_grid);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
            params.width = this.columnWidth;
            params.height = -1;
            params.setMargins(0, this.topMargin, 0, 0);
            this.recyclerView.setLayoutParams(params);
            // One span in vertical orientation (1 is VERTICAL), not reversed, so the grid behaves
            // as a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, 1, false);
            layoutManager.setSpanSizeLookup(new VideoSpanSizeLookup(this));
            this.recyclerView.setLayoutManager(layoutManager);
            this.adapter = new VideoListAdapter(this.recyclerView, DisplayUtil.dpToPx(216));
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addItemDecoration(new VideoItemDecoration(this));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setMargins(DisplayUtil.dpToPx(78), DisplayUtil.dpToPx(48));
            this.recyclerView.setIndicatorView(this.highlightView);
            this.recyclerView.initHelpers();
            this.recyclerView.setFocusViews(this.recyclerView, this.recyclerView, this.recyclerView, null);
            this.adapter.setListener(new VideoItemClickListener(this));
            this.adapter.setCallback(new VideoScrollListener(this));
            ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 1 is ACTION_UP and 2 is ACTION_MOVE. A release schedules the focus restore, and a
            // move marks a touch scroll and cancels that pending restore.
            case 1:
                this.handler.post(this.restoreFocusTask);
                break;
            case 2:
                this.scrollState = ScrollState.TOUCH_SCROLL;
                if (this.gestureHandler != null) {
                    this.gestureHandler.onScroll();
                }
                this.handler.removeCallbacks(this.restoreFocusTask);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
