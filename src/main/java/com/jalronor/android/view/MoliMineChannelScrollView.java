/*
 * Lays out a horizontally scrolling page with a player group (0), a vertical video list (1) and
 * two grids of up to six channel tiles (2 and 3), placed side by side at computed left offsets.
 * bindData rebuilds every group and updateData refreshes only the parts it is told to. Both first
 * recompute the shared static offsets and snapPositions, then fill the list from FVideoPage pages
 * and the rows from feed lists. focusSearch moves focus between groups, reports focus-frame
 * rectangles through ObserverManager, and hands focus to the callback when it leaves down or
 * right. onFinishInflate wires the views and adapter, onAttachedToWindow creates the Handler that
 * posted tasks use, and onDetachedFromWindow empties the layout.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.holder.ChannelListener;
import com.jalronor.android.holder.ChannelTile;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.MoliHScrollView;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;

public class MoliMineChannelScrollView extends MoliHScrollView implements MRObserver, ChannelListener {
    /**
     * Tile cell size used by createItemLayoutParams; one grid row is ITEM_WIDTH * 2 + ITEM_GAP
     * wide, and the offset and spacer arithmetic below relies on that width.
     */
    public static final int ITEM_WIDTH = DisplayUtil.scaleSize(360);
    public static final int ITEM_HEIGHT = DisplayUtil.scaleSize(228);
    private static final int ITEM_GAP = DisplayUtil.scalePx(12);
    private static final int EMPTY_VIEW_WIDTH = DisplayUtil.scaleSize(660);
    private static final int EMPTY_VIEW_HEIGHT = DisplayUtil.scaleSize(708);
    private static final int EMPTY_VIEW_GAP = DisplayUtil.scalePx(90);

    /**
     * Static, so every instance shares these offsets; updateLayoutMetrics rewrites all three
     * before each fill, and these initial values only apply before the first bind.
     */
    public static int recyclerLeft = DisplayUtil.scalePx(728);
    public static int row1Left = DisplayUtil.scalePx(1688);
    public static int row2Left = DisplayUtil.scalePx(1778) + ITEM_WIDTH * 2 + ITEM_GAP;

    private RelativeLayout contentLayout = null;
    private RelativeLayout row1Layout = null;
    private RelativeLayout row2Layout = null;
    ChannelEmptyView emptyView = null;
    ChannelEmptyView row1EmptyView = null;
    ChannelEmptyView row2EmptyView = null;

    boolean attached = true;
    TriFunction callback = null;
    /**
     * Margin kept to the left of a focused group: subtracted from the row starts in snapPositions
     * and passed as the left margin to setMargins.
     */
    final int focusOffset = DisplayUtil.scalePx(90);

    MoliRecyclerView recyclerView;

    /**
     * Top offset shared by tiles (first grid row), empty views and the recycler, so all groups
     * line up vertically.
     */
    private final int itemTopMargin = DisplayUtil.scalePx(24);
    private final int recyclerWidth = DisplayUtil.scalePx(930);

    // hidden focus frame kept as the first child of the content layout
    private RelativeLayout placeholderView = null;

    public MoliMineChannelScrollView(Context context) {
        super(context);
    }

    public MoliMineChannelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoliMineChannelScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates an empty-state view, gives it the icon and text, the shared click listener and this
     * view as its callback, then adds it to parent at the given left margin with the fixed empty
     * size. Callers keep the result in emptyView, row1EmptyView or row2EmptyView, which
     * getGroupView, focusSearch and the focus methods check instead of tiles.
     */
    private ChannelEmptyView createEmptyView(int left, int iconResId, int textResId, RelativeLayout parent) {
        ChannelEmptyView emptyView = (ChannelEmptyView) LayoutInflater.from(getContext()).inflate(2130903057, null);
        emptyView.setIcon(iconResId, textResId);
        emptyView.setEmptyClickListener(clickListener);
        emptyView.setCallback(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(EMPTY_VIEW_WIDTH, EMPTY_VIEW_HEIGHT);
        lp.leftMargin = left;
        lp.topMargin = itemTopMargin;
        parent.addView(emptyView, lp);
        return emptyView;
    }

    FVideoFeed feed;
    FVideoFeed firstFeed = null;
    FVideoFeed secondFeed = null;

    PairPredicate scrollListener;

    /**
     * Pages currently shown by the adapter, in adapter order; fillPage rewrites it and returns
     * this same list.
     */
    ArrayList pageList = new ArrayList();

    /**
     * For a first page, replaces the adapter contents. If the player is running a FeedPlayList
     * that is at its end, whose feed id equals page.getFid(), and whose first page equals this
     * page, all of that playlist's pages are shown and the list starts at its page offset.
     * Otherwise only this page is shown, starting at the playing item if found. A later page is
     * appended. When nothing ends up listed, the empty view is added at recyclerLeft.
     */
    private ArrayList fillPage(FVideoPage page) {
        int startPosition = -1;
        ArrayList pageList = null;
        // Cleared on every call, so for an appended page the list ends up holding only that page
        // while the adapter keeps its earlier items.
        if (this.pageList != null) {
            this.pageList.clear();
        }
        if (page != null && page.getCount() > 0) {
            if (page.isFirstPage()) {
                PlayItem item;
                // With no player or a stopped one there is no item to start from, so startPosition
                // stays -1.
                if (PlayerManager.getInstance() == null || PlayerManager.getInstance().isStopped()) {
                    startPosition = -1;
                } else {
                    PlayListProvider provider = PlayerManager.getInstance().getPlayListProvider();
                    if (provider != null && provider instanceof FeedPlayList) {
                        FeedPlayList playList = (FeedPlayList) provider;
                        // All four checks must pass: playlist at end, feed and id present, and id
                        // equal to the page's fid; otherwise pageList stays null and only this
                        // page is shown.
                        if (playList.isAtEnd() && playList.getFeed() != null && playList.getFeed().getId() != null && playList.getFeed().getId().equals(page.getFid())) {
                            pageList = playList.getPageList();
                            // The playlist's first page must be non-empty and equal to the given
                            // page before its page offset is trusted as the start position.
                            if (pageList.size() > 0 && ((FVideoPage) pageList.get(0)).getCount() > 0 && ((FVideoPage) pageList.get(0)).equals(page)) {
                                startPosition = playList.getPageOffset();
                            } else {
                                // only this page is shown; start at the playing item if it is in it
                                pageList = null;
                                // Linear scan of the page for the current item; startPosition
                                // stays -1 if it is absent or not an FVideo.
                                item = PlayerManager.getInstance().getCurrentItem();
                                if (item != null && item instanceof FVideo) {
                                    for (int i = 0; i < page.getCount(); i++) {
                                        if (item.equals(page.get(i))) {
                                            startPosition = i;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                this.pageList.clear();
                if (pageList != null) {
                    // The first page replaces the adapter items and each later one is appended, so
                    // adapter order matches the page order copied below.
                    for (int i = 0; i < pageList.size(); i++) {
                        if (i == 0) {
                            adapter.setItems(((FVideoPage) pageList.get(i)).getItems());
                        } else {
                            adapter.appendItems(((FVideoPage) pageList.get(i)).getItems());
                        }
                    }
                    this.pageList.addAll(pageList);
                } else {
                    adapter.setItems(page.getItems());
                    this.pageList.add(page);
                }
                // Adapter position of the start video; a result of 0 or less needs no scroll, so
                // only a positive position hides the list and posts ChannelVisibilityTask.
                int p = adapter.findVideoPosition(startPosition);
                if (p > 0) {
                    // Before hiding a focused list, focusHolder is given the recycler as its focus
                    // target.
                    if (recyclerView.isFocused()) {
                        focusHolder.setFocusTarget(recyclerView);
                    }
                    recyclerView.setVisibility(INVISIBLE);
                    handler.post(new ChannelVisibilityTask(this, p));
                }
            } else {
                adapter.appendItems(page.getItems());
                this.pageList.add(page);
            }
        }

        // Covers a null or empty page as well as an empty playlist result.
        if (this.pageList.size() == 0) {
            emptyView = createEmptyView(recyclerLeft, 2130837522, 2130837649, contentLayout);
        }
        return this.pageList;
    }

    /**
     * Writes the margin back through setLayoutParams so the change triggers a new layout; a null
     * layout is ignored.
     */
    private static void setLayoutLeftMargin(RelativeLayout layout, int margin) {
        if (null != layout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            lp.leftMargin = margin;
            layout.setLayoutParams(lp);
        }
    }

    /**
     * Recomputes the group offsets. With videos: recyclerLeft = scalePx(788), row1Left =
     * scalePx(788) + scalePx(900). Without: row1Left = scalePx(788) + EMPTY_VIEW_WIDTH +
     * EMPTY_VIEW_GAP. row2Left then adds one grid row width + scalePx(90) when row1 has feeds,
     * else one empty-view width + gap. Must run before updateRecyclerMargin, fillRow1 and
     * fillRow2, which read these statics.
     */
    private void updateLayoutMetrics(FVideoPage page, ArrayList row1Feeds) {
        if (page != null && page.getCount() > 0) {
            row1Left = recyclerLeft = DisplayUtil.scalePx(728 + 60);
            row1Left += DisplayUtil.scalePx(900);
            if (row1Feeds != null && row1Feeds.size() > 0) {
                row2Left = row1Left + (ITEM_WIDTH * 2 + ITEM_GAP) + DisplayUtil.scalePx(90);
            } else {
                row2Left = row1Left + EMPTY_VIEW_WIDTH + EMPTY_VIEW_GAP;
            }
        } else {
            row1Left = recyclerLeft = DisplayUtil.scalePx(728 + 60);
            row1Left += EMPTY_VIEW_WIDTH + EMPTY_VIEW_GAP;
            if (row1Feeds != null && row1Feeds.size() > 0) {
                row2Left = row1Left + (ITEM_WIDTH * 2 + ITEM_GAP) + DisplayUtil.scalePx(90);
            } else {
                row2Left = row1Left + EMPTY_VIEW_WIDTH + EMPTY_VIEW_GAP;
            }
        }
        // Snap points for groups 2 and 3 sit focusOffset left of the row start; entries 0 and 1
        // are not touched here.
        snapPositions[2] = row1Left - focusOffset;
        snapPositions[3] = row2Left - focusOffset;
    }

    ArrayList row1Holders = null;
    private ArrayList row1Feeds = null;

    /**
     * Does nothing until onFinishInflate has found the layouts. It always creates six cells: the
     * first min(size, 6) are real tiles and the rest are inflated filler views. When there are no
     * feeds, the row empty view is shown instead.
     */
    private void fillRow1(ArrayList row1Feeds) {
        if (contentLayout == null || row1Layout == null) {
            return;
        }

        // A new holder list is created only when feeds exist, so with no feeds this leaves an
        // empty list and getGroupView falls through to row1EmptyView.
        if (row1Holders != null) {
            row1Holders.clear();
        }

        setLayoutLeftMargin(row1Layout, row1Left);

        if (row1Feeds != null && row1Feeds.size() > 0) {
            row1Holders = new ArrayList();

            this.row1Feeds = new ArrayList();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            int total = 6;
            // Caps the tiles at six: 9 feeds give 6 tiles, and 4 feeds give 4 tiles plus 2 filler
            // cells.
            int count = row1Feeds.size() >= total ? total : row1Feeds.size();
            for (int i = 0; i < total; i++) {
                if (i < count) {
                    FVideoFeed feed = (FVideoFeed) row1Feeds.get(i);
                    View view = inflater.inflate(2130903058, null);
                    // The third argument is 2 here and 3 in fillRow2, the same numbers
                    // scrollToChild and getGroupView use for these rows.
                    ChannelTile holder = new ChannelTile(view, i, 2, this);
                    this.row1Feeds.add(feed);
                    row1Holders.add(holder);
                    row1Layout.addView(view, createItemLayoutParams(i));
                    // Only the sixth tile, which exists only with six or more feeds, gets this
                    // icon; onItemClick compares holder.iconRes with this value to choose callback
                    // code 14.
                    if (i == total - 1) {
                        holder.setIconRes(2130837509);
                    }
                } else {
                    View view = inflater.inflate(2130903059, null);
                    row1Layout.addView(view, createItemLayoutParams(i));
                }
            }

            // Tiles are bound only after every cell is in the layout.
            for (int i = 0; i < row1Holders.size(); i++) {
                ((ChannelTile) row1Holders.get(i)).bind((FVideoFeed) row1Feeds.get(i), this.getClass().getSimpleName());
            }
        } else {
            // Left 0 is relative to row1Layout, which already sits at row1Left.
            row1EmptyView = createEmptyView(0, 2130837520, 2130837650, row1Layout);
        }
    }

    /**
     * Matches by identity against each tile's root view; a null or empty list gives false.
     */
    private static boolean containsHolderView(ArrayList holders, View view) {
        if (holders != null && holders.size() > 0) {
            for (Object o : holders) {
                ChannelTile holder = (ChannelTile) o;
                if (holder != null && holder.root == view) {
                    return true;
                }
            }
        }
        return false;
    }

    ArrayList row2Holders = null;
    private ArrayList row2Feeds = null;

    /**
     * With videos, the recycler sits scalePx(60) left of recyclerLeft; with none, it sits exactly
     * at recyclerLeft, where fillPage places the empty view.
     */
    private void updateRecyclerMargin(FVideoPage page) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (page != null && page.getCount() > 0) {
            lp.leftMargin = recyclerLeft - DisplayUtil.scalePx(60);
        } else {
            lp.leftMargin = recyclerLeft;
        }
        recyclerView.setLayoutParams(lp);
    }

    /**
     * Same cell scheme as fillRow1 but for the third group, with its own last-tile icon and empty
     * view; count uses > where fillRow1 uses >=, which gives the same cap of six.
     */
    private void fillRow2(ArrayList row2Feeds) {
        if (contentLayout == null || row2Layout == null) {
            return;
        }

        if (row2Holders != null) {
            row2Holders.clear();
        }

        setLayoutLeftMargin(row2Layout, row2Left);

        if (row2Feeds != null && row2Feeds.size() > 0) {
            row2Holders = new ArrayList();

            this.row2Feeds = new ArrayList();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            int total = 6;
            int count = row2Feeds.size() > total ? total : row2Feeds.size();
            for (int i = 0; i < total; i++) {
                if (i < count) {
                    FVideoFeed feed = (FVideoFeed) row2Feeds.get(i);
                    View view = inflater.inflate(2130903058, null);
                    ChannelTile holder = new ChannelTile(view, i, 3, this);
                    this.row2Feeds.add(feed);
                    row2Holders.add(holder);
                    row2Layout.addView(view, createItemLayoutParams(i));
                    if (i == total - 1) {
                        // onItemClick maps this icon to callback code 26.
                        holder.setIconRes(2130837510);
                    }
                } else {
                    View view = inflater.inflate(2130903059, null);
                    row2Layout.addView(view, createItemLayoutParams(i));
                }
            }

            for (int i = 0; i < row2Holders.size(); i++) {
                ((ChannelTile) row2Holders.get(i)).bind((FVideoFeed) row2Feeds.get(i), this.getClass().getSimpleName());
            }
        } else {
            row2EmptyView = createEmptyView(0, 2130837521, 2130837651, row2Layout);
        }
    }

    /**
     * Two-column grid: even positions on the left, odd ones shifted by one tile plus gap, and row
     * = pos / 2. For pos 3: left = ITEM_WIDTH + ITEM_GAP, top = itemTopMargin + ITEM_HEIGHT +
     * ITEM_GAP, so six positions fill three rows.
     */
    private RelativeLayout.LayoutParams createItemLayoutParams(int pos) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT);
        int left = 0;

        int row = pos / 2;
        if (pos % 2 != 0) {
            left += ITEM_WIDTH;
            left += ITEM_GAP;
        }

        int top = itemTopMargin + (ITEM_HEIGHT + ITEM_GAP) * row;
        lp.topMargin = top;
        lp.leftMargin = left;

        return lp;
    }

    /**
     * True when any tile root currently holds focus; focusSearch uses it to tell which row focus
     * is leaving.
     */
    private static boolean hasFocusedHolder(ArrayList holders) {
        if (holders != null && holders.size() > 0) {
            for (Object o : holders) {
                ChannelTile holder = (ChannelTile) o;
                if (holder != null && holder.root.isFocused()) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isVisibleView(View v) {
        return v != null && (v.getVisibility() == View.VISIBLE);
    }

    /**
     * Entry view for a group: 0 is the player's focusable view, 1 is the list if it has real items
     * or else the visible empty icon, and 2 and 3 are the first focusable tile or the visible row
     * empty icon. Returns null when the group has nothing focusable.
     */
    public final View getGroupView(int group) {
        View focusTarget = null;
        if (group == 0 && playerView != null) {
            focusTarget = playerView.findFocusableView();
        } else if (group == 1) {
            if (adapter != null && adapter.getRealItemCount() > 0) {
                focusTarget = recyclerView;
            } else if (emptyView != null && isVisibleView(emptyView)) {
                focusTarget = emptyView.getIconView();
            }
        } else if (group == 2) {
            if (row1Holders != null && row1Holders.size() > 0) {
                for (Object o : row1Holders) {
                    ChannelTile holder = (ChannelTile) o;
                    if (holder.root.isFocusable()) {
                        focusTarget = holder.root;
                        break;
                    }
                }
            } else if (row1EmptyView != null && isVisibleView(row1EmptyView)) {
                focusTarget = row1EmptyView.getIconView();
            }
        } else if (group == 3) {
            if (row2Holders != null && row2Holders.size() > 0) {
                for (Object o : row2Holders) {
                    ChannelTile holder = (ChannelTile) o;
                    if (holder.root.isFocusable()) {
                        focusTarget = holder.root;
                        break;
                    }
                }
            } else if (row2EmptyView != null && isVisibleView(row2EmptyView)) {
                focusTarget = row2EmptyView.getIconView();
            }
        }
        return focusTarget;
    }

    /**
     * Needs focusedChild, which bindData sets, so nothing is reported before the first bind.
     */
    public final void notifyFocusChanged(View v) {
        if (focusedChild == null || v == null) {
            return;
        }
        // the focus frame's padding widens the reported area on every side
        int[] padding = new int[]{focusedChild.getPaddingLeft(), focusedChild.getPaddingTop()};

        final int[] lt = new int[2];
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        lt[0] = loc[0] - padding[0];
        lt[1] = loc[1] - padding[1];

        final int[] rb = new int[2];
        rb[0] = loc[0] + padding[0] + v.getWidth();
        rb[1] = loc[1] + padding[1] + v.getHeight();

        ArrayList list = new ArrayList();
        list.add(lt);
        list.add(rb);
        // Observers receive this view and a two-element list of the top-left and bottom-right
        // screen points.
        ObserverManager.getInstance().notify("notify_recommendlist_focuschanged", this, list);
    }

    /**
     * Computes how far to scroll to show a focused child, reports the target group and absolute
     * scroll X, and animates the focus frame. A child with zero size has not been laid out, so the
     * frame is hidden, waitingForLayout is set and the same work is retried through
     * ChannelDelayedShowTask.
     */
    @Override
    protected final void scrollToChild(View child, boolean isGainFocused) {
        child.getDrawingRect(this.childRect);

        int visibility = View.INVISIBLE;
        int diff;
        int width = childRect.width();
        int height = childRect.height();
        if (width == 0 && height == 0) {
            // not laid out yet, try again after the next layout pass
            if (focusedChild != null) {
                focusedChild.setVisibility(visibility);
            }
            waitingForLayout = true;
            post(new ChannelDelayedShowTask(this, child, isGainFocused));
            return;
        } else {
            offsetDescendantRectToMyCoords(child, childRect);
            // The child's rect is widened by the left and right margins, with the left edge
            // clamped at 0; a child as wide as the viewport gets no scroll.
            if (getWidth() > width) {
                scrollRect.set(childRect);
                scrollRect.left -= leftMargin;
                if (scrollRect.left < 0) {
                    scrollRect.left = 0;
                }
                scrollRect.right += rightMargin;
                diff = computeScrollDeltaToGetChildRectOnScreen(scrollRect);
            } else {
                diff = 0;
            }
        }

        // Anything not in the list or either row, including the player, counts as group 0.
        int group = 0;
        if (child == recyclerView || (emptyView != null && DisplayUtil.isDescendant(emptyView, child))) {
            group = 1;
        } else if (containsHolderView(row1Holders, child) || (row1EmptyView != null && DisplayUtil.isDescendant(row1EmptyView, child))) {
            group = 2;
        } else if (containsHolderView(row2Holders, child) || (row2EmptyView != null && DisplayUtil.isDescendant(row2EmptyView, child))) {
            group = 3;
        }

        if (null != scrollListener) {
            // Passes the absolute target, current scrollX plus delta, not the delta itself.
            scrollListener.test(group, diff + getScrollX());
        }
        if (null != scrollHelper) {
            // The frame moves over 200 ms when focus was just gained and jumps instantly
            // otherwise.
            scrollHelper.saveLayout().setTargetLeft(childRect.left).setTargetTop(childRect.top).setTargetWidth(childRect.width())
                    .setTargetHeight(childRect.height()).setDuration2(isGainFocused ? 200 : 0).apply();
        }
    }

    /**
     * One listener shared by all three empty views through createEmptyView.
     */
    private View.OnClickListener clickListener = new ChannelButtonClickListener(this);

    /**
     * Ignored without a feed or callback. A tile with an icon set sends code 14 or 26 depending on
     * its icon, and does nothing if the icon matches neither; a plain tile sends code 29 with its
     * feed.
     */
    @Override
    public final void onItemClick(ChannelTile holder) {
        FVideoFeed feed = holder.feed;
        if (feed == null || callback == null) {
            return;
        }

        if (holder.iconSet) {
            if (holder.iconRes == 2130837509) {
                callback.apply(14, this, null);
            } else if (holder.iconRes == 2130837510) {
                callback.apply(26, this, null);
            }
        } else {
            callback.apply(29, this, feed);
        }
    }

    public final void setCallback(TriFunction callback) {
        this.callback = callback;
    }

    public final void setFeed(FVideoFeed feed) {
        this.feed = feed;
    }

    /**
     * Set to TOUCH_SCROLL by onTouchEvent on each move.
     */
    ChannelScrollState scrollState = ChannelScrollState.IDLE;
    int lastPosition = Integer.MIN_VALUE;

    /**
     * Full rebuild, in this order: forget empty views, holders and pages; restore children after a
     * detach; strip the content layout down to its first child, the recycler and both rows; reset;
     * clear the adapter; compute offsets before positioning anything; fill the list, cache and
     * rows; add the focus frame, margins and trailing spacer; then post focus and scroll tasks.
     */
    public final void bindData(FVideoPage page, ArrayList row1Feeds, ArrayList row2Feeds) {
        if (emptyView != null) {
            emptyView = null;
        }

        if (row1EmptyView != null) {
            row1EmptyView = null;
        }

        if (row2EmptyView != null) {
            row2EmptyView = null;
        }

        if (row1Holders != null) {
            row1Holders.clear();
        }

        if (row2Holders != null) {
            row2Holders.clear();
        }
        pageList.clear();
        if (contentLayout != null && contentLayout.getChildCount() == 0) {
            restoreContentChildren();
        }
        if (contentLayout != null && contentLayout.getChildCount() != 0) {
            // Walks backwards so removals don't shift unvisited indices; index 0 is never removed
            // by this loop.
            for (int i = contentLayout.getChildCount() - 1; i > 0; i--) {
                View child = contentLayout.getChildAt(i);
                if (child != null && child instanceof RecyclerView) {
                    continue;
                }
                if (child != null && (child == row1Layout || child == row2Layout)) {
                    continue;
                }
                contentLayout.removeView(child);
            }

            row1Layout.removeAllViews();
            row2Layout.removeAllViews();
            // Re-adds the placeholder whenever it is not a direct child of contentLayout, such as
            // after onDetachedFromWindow emptied it.
            if (placeholderView == null || placeholderView.getParent() == null || placeholderView.getParent() != contentLayout) {
                contentLayout.addView(placeholderView, DisplayUtil.scalePx(82), DisplayUtil.scalePx(82));
            }
        }

        reset();

        if (adapter != null) {
            adapter.setItems((ArrayList) null);
        }

        updateLayoutMetrics(page, row1Feeds);
        updateRecyclerMargin(page);

        fillPage(page);
        // The cache is reset, given this class's simple name as owner, prepared and refreshed, in
        // the same order updateData uses.
        FeedCache.getInstance().reset();
        FeedCache.getInstance().setOwner(this.getClass().getSimpleName());
        FeedCache.getInstance().prepare();
        FeedCache.getInstance().refresh();

        int leftMargin0 = row1Left;
        fillRow1(row1Feeds);

        int leftMargin = row2Left;
        fillRow2(row2Feeds);

        // A new invisible frame is added on each bind and becomes focusedChild, whose padding
        // notifyFocusChanged reads and whose visibility scrollToChild toggles.
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setBackgroundResource(2130837609);
        layout.setVisibility(View.INVISIBLE);
        contentLayout.addView(layout, DisplayUtil.scalePx(82), DisplayUtil.scalePx(82));
        setFocusedChild(layout);

        setMargins(focusOffset, DisplayUtil.scalePx(60));

        // trailing spacer so the last row can be scrolled fully into view
        int end = DisplayUtil.getScreenWidth() - (ITEM_WIDTH * 2 + ITEM_GAP);

        int l = row2Left + (ITEM_WIDTH * 4 + ITEM_GAP * 2);
        int wd = DisplayUtil.scalePx(90 * 2);
        l += wd;

        RelativeLayout layout2 = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(end, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = l;
        contentLayout.addView(layout2, lp);

        // handler exists only after onAttachedToWindow, so binding earlier skips the delayed focus
        // task.
        if (handler != null) {
            handler.postDelayed(new ChannelFocusTask(this), 20);
        }
        // The scroll task is posted only off TV; on TV focus handling drives scrolling.
        if (!Utility.isTV()) {
            post(new ChannelScrollTask(this));
        }
    }

    /**
     * Puts the list and both row layouts back after onDetachedFromWindow has emptied the content
     * layout; bindData then re-adds the hidden frame.
     */
    private void restoreContentChildren() {
        if (recyclerView != null && recyclerView.getParent() == null) {
            contentLayout.addView(recyclerView);
        }
        if (row1Layout != null && row1Layout.getParent() == null) {
            contentLayout.addView(row1Layout);
        }
        if (row2Layout != null && row2Layout.getParent() == null) {
            contentLayout.addView(row2Layout);
        }
    }

    /**
     * Partial refresh. showHistory clears and refills the list. Offsets are always recomputed,
     * because list emptiness and row1 feeds move every later group. Each row is rebuilt only when
     * its change flag is set; otherwise it is just moved to its new left. pos goes to the delayed
     * focus request.
     */
    public final void updateData(FVideoPage page, boolean showHistory, ArrayList row1Feeds, boolean isRow1Change, ArrayList row2Feeds, boolean isRow2Change, int pos) {
        if (showHistory) {
            if (emptyView != null) {
                // Only the list's empty view is detached here; fillPage adds a new one if the page
                // is empty.
                contentLayout.removeView(emptyView);
                emptyView = null;
            }

            if (adapter != null) {
                adapter.setItems((ArrayList) null);
            }
            pageList.clear();
        }
        updateLayoutMetrics(page, row1Feeds);
        updateRecyclerMargin(page);

        if (showHistory) {
            fillPage(page);
        }

        FeedCache.getInstance().reset();
        FeedCache.getInstance().setOwner(this.getClass().getSimpleName());
        FeedCache.getInstance().prepare();
        FeedCache.getInstance().refresh();

        // A row that is not rebuilt still needs its margin updated, since row1Left and row2Left
        // may have changed above.
        if (isRow1Change) {
            row1Layout.removeAllViews();
            fillRow1(row1Feeds);

            if (isRow2Change) {
                row2Layout.removeAllViews();
                fillRow2(row2Feeds);
            } else {
                setLayoutLeftMargin(row2Layout, row2Left);
            }
        } else {
            setLayoutLeftMargin(row1Layout, row1Left);

            if (isRow2Change) {
                row2Layout.removeAllViews();
                fillRow2(row2Feeds);
            } else {
                setLayoutLeftMargin(row2Layout, row2Left);
            }
        }

        setMargins(focusOffset, DisplayUtil.scalePx(60));

        if (handler != null) {
            handler.postDelayed(new ChannelFocusRequestTask(this, pos), 20);
        }
    }

    private HomePlayerView playerView;

    public final void setPlayerView(HomePlayerView playerView) {
        this.playerView = playerView;
    }

    TempFocusableView focusHolder;

    public final void setFocusHolder(TempFocusableView holderView) {
        this.focusHolder = holderView;
    }

    public final void setSelectionHandler(PairPredicate scrollController) {
        this.scrollListener = scrollController;
    }

    private ChannelPageListener navListener = null;

    public final void setNavListener(ChannelPageListener listener) {
        this.navListener = listener;
    }

    /**
     * Entry 0 is the player at 0, entry 1 a fixed list position, entries 2 and 3 the row starts
     * minus focusOffset. focusOffset is declared above, so it is already set when this initializer
     * runs.
     */
    public int[] snapPositions = {0, DisplayUtil.scalePx(578 + 120), row1Left - focusOffset,
            row2Left - focusOffset};

    public final int[] getSnapPositions() {
        return snapPositions;
    }

    /**
     * On-screen left of a group: group 0 uses focusOffset, group 1 recyclerLeft, groups 2 and 3
     * the row layout's current left, and any other number 0; each value is reduced by the current
     * scrollX.
     */
    public final int getOffsetForGroup(int sel) {
        int offset = 0;
        if (sel == 0) {
            offset = focusOffset;
        } else if (sel == 1) {
            offset = recyclerLeft;
        } else {
            View target = null;
            if (sel == 0 && playerView != null) {
                target = playerView.findFocusableView();
            } else if (sel == 1) {
                if (adapter != null && adapter.getRealItemCount() > 0) {
                    target = recyclerView;
                } else if (emptyView != null && isVisibleView(emptyView)) {
                    target = emptyView;
                }
            } else if (sel == 2) {
                target = row1Layout;
            } else if (sel == 3) {
                target = row2Layout;
            }
            if (target != null) {
                offset = target.getLeft();
            }
        }
        return (offset - getScrollX());
    }

    public final VideoListAdapter getAdapter() {
        return this.adapter;
    }

    public final MoliRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Both focus-gained entry points go to the superclass's onFocusGained2.
     */
    @Override
    public final void onFocusGained() {
        super.onFocusGained2();
    }

    @Override
    public final void onFocusGained2() {
        super.onFocusGained2();
    }

    @Override
    public final void onFocusLost() {
        scheduleScroll();
    }

    private View lastFocusView = null;

    /**
     * Starts from the default search result and overrides it when focus leaves the list or one of
     * the rows. A null return keeps focus where it is. After the group rules, any move from inside
     * this view reports the new frame, and a target outside this view reached down or right goes
     * to the callback instead.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View rst = super.focusSearch(focused, direction);
        View oldFocus, nextFocus;
        oldFocus = focused;
        nextFocus = rst;

        View target = nextFocus;

        // From the list or its empty view: right goes to the first focusable row1 tile or the row1
        // empty icon; left reports group 0 at scroll 0 and returns the player's view; up asks
        // navListener for a page change.
        if (oldFocus == recyclerView || (emptyView != null && DisplayUtil.isDescendant(emptyView, oldFocus))) {
            if (direction == View.FOCUS_RIGHT) {
                if (row1Holders != null && row1Holders.size() > 0) {
                    for (Object o : row1Holders) {
                        ChannelTile holder = (ChannelTile) o;
                        if (holder.root.isFocusable()) {
                            nextFocus = holder.root;
                            break;
                        }
                    }
                } else if (row1EmptyView != null) {
                    notifyFocusChanged(row1EmptyView.getIconView());
                    nextFocus = row1EmptyView.getIconView();
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (scrollListener != null) {
                    scrollListener.test(0, 0);
                }
                if (playerView != null) {
                    View playerFocus = playerView.findFocusableView();
                    if (playerFocus != null) {
                        return playerFocus;
                    }
                }
            } else if (direction == View.FOCUS_UP) {
                if (navListener != null) {
                    navListener.onPageChanged(direction);
                    return null;
                }
            } else if (direction == View.FOCUS_DOWN) {
                if (emptyView != null && emptyView.hasFocus() && callback != null) {
                    // The callback must return an Integer for code 28; a result of 1 keeps focus
                    // on the empty view.
                    if (((Integer) callback.apply(28, this, null)) == 1) {
                        return null;
                    }
                }
            }
            target = nextFocus;
        } else if ((row1EmptyView != null && DisplayUtil.isDescendant(row1EmptyView, oldFocus)) || (hasFocusedHolder(row1Holders) && !containsHolderView(row1Holders, nextFocus))) {
            if (direction == View.FOCUS_LEFT) {
                if (adapter != null && adapter.getRealItemCount() > 0) {
                    return recyclerView;
                } else if (emptyView != null) {
                    nextFocus = emptyView.getIconView();
                }
            } else if (direction == View.FOCUS_RIGHT) {
                // Right goes to the row2 empty icon only when row2 has no tiles and that view is
                // visible; otherwise the default target stands.
                if ((row2Holders == null || row2Feeds.size() <= 0) && row2EmptyView != null && isVisibleView(row2EmptyView)) {
                    nextFocus = row2EmptyView.getIconView();
                }
            } else if (direction == View.FOCUS_UP) {
                if (row1EmptyView != null && row1EmptyView.hasFocus()) {
                    notifyFocusChanged(nextFocus);
                }
                if (navListener != null) {
                    navListener.onPageChanged(direction);
                    return null;
                }
            } else if (direction == View.FOCUS_DOWN) {
                // Down always leaves this view: the frame is reported, the tile is remembered for
                // requestDefaultFocus, and the callback is sent code 15.
                notifyFocusChanged(oldFocus);
                lastFocusView = oldFocus;
                callback.apply(15, this, 5);
                return null;
            }

            target = nextFocus;
        } else if ((row2EmptyView != null && DisplayUtil.isDescendant(row2EmptyView, oldFocus)) || (hasFocusedHolder(row2Holders) && !containsHolderView(row2Holders, nextFocus))) {
            if (direction == View.FOCUS_LEFT) {
                if (row1Holders != null && row1Holders.size() > 0) {
                    if (!containsHolderView(row1Holders, nextFocus)) {
                        for (int i = row1Holders.size() - 1; i >= 0; i--) {
                            ChannelTile holder = (ChannelTile) row1Holders.get(i);
                            if (holder != null && holder.root.isFocusable()) {
                                nextFocus = holder.root;
                                break;
                            }
                        }
                    }
                } else if (row1EmptyView != null && isVisibleView(row1EmptyView)) {
                    nextFocus = row1EmptyView.getIconView();
                }
            } else if (direction == View.FOCUS_RIGHT) {
                return null;
            } else if (direction == View.FOCUS_UP) {
                if (navListener != null) {
                    navListener.onPageChanged(direction);
                    return null;
                }
            } else if (direction == View.FOCUS_DOWN) {
                notifyFocusChanged(oldFocus);
                lastFocusView = oldFocus;
                callback.apply(15, this, 5);
                return null;
            }

            target = nextFocus;
        }

        // focus leaving this view downwards or to the right is handed to the host
        if (DisplayUtil.isDescendant(this, oldFocus)) {
            // Skipped while the list itself holds focus.
            if (recyclerView != null && !recyclerView.isFocused()) {
                notifyFocusChanged(target);
            }

            if (!DisplayUtil.isDescendant(this, target) &&
                    (direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT)) {
                lastFocusView = oldFocus;
                callback.apply(15, this, 5);
                target = null;
            }
        }
        return target;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Posted on ACTION_UP and removed on ACTION_MOVE, so it runs only after a touch gesture ends.
     */
    private ChannelFlingTask scrollRunnable2 = new ChannelFlingTask(this);
    ScrollStateListener2 stateListener;

    /**
     * Until this is called, and again after detach, touch moves are not reported to a state
     * listener.
     */
    public final void initStateListener() {
        stateListener = new ChannelScrollStateListener(this);
    }

    /**
     * On TV, when neither the list nor a visible empty view has focus, focus goes to the list at
     * its current selection or to the empty icon, and the method returns true. On any platform, if
     * the list is focused and countVideosUpTo its selection is positive, the selection jumps to
     * the first video and true is returned.
     */
    public final boolean restoreFocus() {
        if (Utility.isTV()) {
            if (!recyclerView.isFocused() && (!(isVisibleView(emptyView) && emptyView.hasFocus()))) {
                if (playerView != null && playerView.hasFocus()) {
                    focusHolder.setFocusTarget(null);
                }
                // The current selection is set again before requesting focus so the list reopens
                // on the same item.
                if (adapter.getRealItemCount() > 0 && !recyclerView.isFocused()) {
                    int idx = recyclerView.getSelectedPosition();
                    recyclerView.setSelectedPosition(idx);
                    recyclerView.requestFocus();
                    return true;
                } else {
                    if (emptyView != null && isVisibleView(emptyView) && !emptyView.getIconView().hasFocus()) {
                        notifyFocusChanged(emptyView.getIconView());
                        emptyView.getIconView().requestFocus();
                        return true;
                    }
                }
            }
        }

        boolean rst = false;
        if (recyclerView.isFocused()) {
            int idx = recyclerView.getSelectedPosition();
            int i = adapter.countVideosUpTo(idx);
            if (i > 0) {
                int pos = adapter.findVideoPosition(0);
                recyclerView.setSelectedPosition(pos);
                rst = true;
            }
        }
        return rst;
    }

    /**
     * Picks the first available target in order: lastFocusView, a row2 tile, the row2 empty icon,
     * a row1 tile, the row1 empty icon, the list, the list's empty icon. Each pick except the list
     * reports its frame first.
     */
    public final void requestDefaultFocus() {
        if (lastFocusView != null) {
            notifyFocusChanged(lastFocusView);
            lastFocusView.requestFocus();
        } else if (row2Holders != null && row2Holders.size() > 0) {
            for (Object o : row2Holders) {
                ChannelTile holder = (ChannelTile) o;
                if (holder.root.isFocusable()) {
                    notifyFocusChanged(holder.root);
                    holder.root.requestFocus();
                    break;
                }
            }
        } else if (row2EmptyView != null && isVisibleView(row2EmptyView)) {
            notifyFocusChanged(row2EmptyView.getIconView());
            row2EmptyView.getIconView().requestFocus();
        } else if (row1Holders != null && row1Holders.size() > 0) {
            for (Object o : row1Holders) {
                ChannelTile holder = (ChannelTile) o;
                if (holder.root != null && holder.root.isFocusable()) {
                    notifyFocusChanged(holder.root);
                    holder.root.requestFocus();
                    break;
                }
            }
        } else if (row1EmptyView != null && isVisibleView(row1EmptyView)) {
            notifyFocusChanged(row1EmptyView.getIconView());
            row1EmptyView.getIconView().requestFocus();
        } else if (adapter != null && adapter.getRealItemCount() > 0) {
            recyclerView.requestFocus();
        } else if (emptyView != null && isVisibleView(emptyView)) {
            notifyFocusChanged(emptyView.getIconView());
            emptyView.getIconView().requestFocus();
        }
    }

    public final void loadInBackground() {
        // ChannelEmptyLoadTask runs off the UI thread through Utility.runInBackground.
        Utility.runInBackground(new ChannelEmptyLoadTask(this));
    }

    /**
     * TV only: selects the first video and focuses the list, or focuses the list's empty icon when
     * there are no items.
     */
    public final void focusFirstItem() {
        if (adapter != null && adapter.getRealItemCount() > 0 && Utility.isTV()) {
            recyclerView.setSelectedPosition(adapter.findVideoPosition(0));
            recyclerView.requestFocus();
        } else if (emptyView != null && isVisibleView(emptyView) && Utility.isTV()) {
            notifyFocusChanged(emptyView.getIconView());
            emptyView.getIconView().requestFocus();
        }
    }

    @Override
    public void notify(String action, Object sender, Object param) {
        // Only player item changes are handled, and the work is moved to the UI thread because
        // observers may be called from elsewhere.
        if ("notify_player_playitem_changed".equals(action)) {
            Utility.runInUIThread(new ChannelLoadMoreTask(this));
        }
    }

    Handler handler = null;

    /**
     * handler is created here; fillPage and onTouchEvent use it without a null check, so they need
     * the view to be attached.
     */
    @Override
    protected void onAttachedToWindow() {
        ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);

        if (handler == null) {
            handler = new Handler();
        }

        super.onAttachedToWindow();
    }

    /**
     * Clears listeners, references and pending handler tasks, and removes every child of
     * contentLayout; bindData's restoreContentChildren puts the list and rows back. handler is set
     * to null so the next attach creates a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        ObserverManager.getInstance().removeObserver(this);
        callback = null;

        playerView = null;
        stateListener = null;
        contentLayout.removeAllViews();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        pageList.clear();
        adapter.setItems((ArrayList) null);

        feed = null;
        if (adapter != null) {
            adapter.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Skipped in the layout editor. Finds the content and row layouts, adds the hidden placeholder
     * and sizes the recycler at recyclerLeft. It then sets up a single-span vertical grid with the
     * adapter, decoration, margins and placeholder indicator, and registers for player item
     * changes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        contentLayout = (RelativeLayout) findViewById(R.id.rcyl_content);
        row1Layout = (RelativeLayout) findViewById(R.id.rcyl_row_1);
        row2Layout = (RelativeLayout) findViewById(R.id.rcyl_row_2);

        placeholderView = new RelativeLayout(getContext());
        placeholderView.setBackgroundResource(2130837609);
        placeholderView.setVisibility(View.INVISIBLE);
        contentLayout.addView(placeholderView, DisplayUtil.scalePx(82), DisplayUtil.scalePx(82));

        recyclerView = (MoliRecyclerView) findViewById(R.id.rcyl_recycler);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.width = (recyclerWidth);
        // 0xffffffff is the int -1, the value of LayoutParams.MATCH_PARENT, so the list fills the
        // content height.
        lp.height = 0xffffffff;
        lp.setMargins(recyclerLeft, itemTopMargin, 0, 0);
        recyclerView.setLayoutParams(lp);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new ChannelSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(recyclerView, DisplayUtil.scalePx(216));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ChannelItemDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setMargins(DisplayUtil.scalePx(78), DisplayUtil.scalePx(48));
        recyclerView.setIndicatorView(placeholderView);
        recyclerView.initHelpers();
        recyclerView.setFocusViews(recyclerView, recyclerView, recyclerView, null);

        adapter.setListener(new ChannelItemClickListener(this));
        ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
    }

    VideoListAdapter adapter = null;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A move marks touch scrolling, tells the state listener and cancels the pending fling task;
     * lifting the finger posts it again. The event always continues to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollState = ChannelScrollState.TOUCH_SCROLL;
                if (stateListener != null) {
                    stateListener.onScrollStateChanged(scrollState);
                }
                handler.removeCallbacks(scrollRunnable2);
                break;
            case MotionEvent.ACTION_UP:
                handler.post(scrollRunnable2);
                break;
        }
        return super.onTouchEvent(ev);
    }

    int touchSlop = 50;
}
