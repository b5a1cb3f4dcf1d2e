/*
 * A detail screen for a video feed, showing the poster and title, the favorite, play and share
 * buttons, a tab list and the FVideoDetailsScrollView of videos. On attach it posts a refresh that
 * loads the poster and starts the first page request. Pages are fetched in background tasks keyed
 * by next id and feed id, so each request is issued at most once until a reload clears the keys,
 * and results come back through postPageLoaded on the handler. When nothing has been loaded or
 * requested, a ready feed playlist can fill the list instead through onPlayListReady. Detaching
 * nulls the handler and clears keys and pages, so results that arrive late are not posted.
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

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.activity.HomeActivity;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;

public class FVideoFeedDetailView extends RelativeLayout implements MRObserver {
    FVideoFeed feed;

    View emptyView;
    TriFunction clickHandler;
    /**
     * Keys of the page requests already issued, used to skip duplicates. A fresh load clears them.
     */
    ArrayList<String> requestedKeys = new ArrayList<String>();
    ArrayList<FVideoPage> loadedPages = new ArrayList<FVideoPage>();
    /**
     * Copied from the last loaded page's isLastPage; once true, loadNextPage requests nothing
     * more.
     */
    boolean lastPageLoaded = false;
    private boolean attached = false;
    Handler handler = null;
    ImageView posterImage;
    private final int pageSize = 30;
    FVideoDetailsScrollView detailsView;
    private View footerView;
    private View loadingView;
    FeedDetailsTabsListView tabsView;

    private TextView titleText;

    private TextView subtitleText;
    View posterBackground;
    TempFocusableView tempFocusView;
    ImageView favoriteButton;

    ImageView playButton;
    ImageView shareButton;
    /**
     * notify ignores playlist-ready events until this is true.
     */
    boolean playerReady = false;

    /**
     * The row that scrollToRow last brought into view, where 0 is the start of the list.
     */
    int currentRow = 0;
    /**
     * When true, refreshFeed requests the first page itself. When false, it only clears the list
     * and waits, which leaves onPlayListReady to fill it.
     */
    boolean needsReload = true;

    public FVideoFeedDetailView(Context context) {
        super(context);
    }

    public FVideoFeedDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FVideoFeedDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadPage(final FVideoPage page) {
        // isDetached() is the inverse of attached, so this runs only while the view is attached
        // and has a feed.
        if (!isDetached() && this.feed != null) {
            // A null page uses next id 0, so the first request is keyed "videolist_0_<feedId>",
            // while a page with next id 42 gives "videolist_42_<feedId>".
            String key = String.format("videolist_%d_%s", page == null ? Long.valueOf(0) : page.getNextId(), feed.getId());
            if (!this.requestedKeys.contains(key)) {
                if (this.emptyView != null) {
                    this.emptyView.setVisibility(View.GONE);
                }
                // A null page means a fresh load, so keys, pages and adapter items are cleared and
                // the spinner shown. The new key is added after the clear.
                if (page == null) {
                    this.requestedKeys.clear();
                    this.loadedPages.clear();
                    this.detailsView.getAdapter().setItems((ArrayList) null);
                    showLoading();
                }
                // The key is recorded before the task starts, so a repeated call for the same page
                // while it is in flight returns early.
                this.requestedKeys.add(key);
                Utility.runInBackground(new LoadFeedTask(this, key, page));
            }
        }
    }

    // Shows the feed's poster and reloads its first page of videos
    static void refreshFeed(FVideoFeedDetailView view) {
        String imageUrl = view.feed.getImageUrl();
        // With no URL the poster is hidden over an opaque gray background. The tag holds the last
        // URL loaded, so the same image is not fetched twice.
        if (Utility.stringIsEmpty(imageUrl)) {
            view.posterImage.setVisibility(View.GONE);
            view.posterBackground.setBackgroundColor(Color.argb(255, 136, 136, 136));
        } else if (!imageUrl.equals(view.posterImage.getTag())) {
            view.posterBackground.setBackgroundColor(Color.argb(255, 136, 136, 136));
            view.posterImage.setTag(imageUrl);
            Utility.runInBackground(new PosterLoadTask(view, imageUrl));
        }
        if (view.needsReload) {
            view.loadPage((FVideoPage) null);
        } else {
            if (view.emptyView != null) {
                view.emptyView.setVisibility(View.GONE);
            }
            view.requestedKeys.clear();
            view.loadedPages.clear();
            view.detailsView.getAdapter().setItems((ArrayList) null);
            view.showLoading();
        }
    }

    // Scrolls the details list so that the given row comes into view
    static void scrollToRow(FVideoFeedDetailView view, int row) {
        // Asking for the current row does nothing, and row 0 scrolls back to the start.
        if (view.currentRow != row) {
            if (row == 0) {
                view.detailsView.smoothScrollTo(0, 0);
            } else {
                // Moving back to an earlier row while the list has focus targets that row's
                // right-most tile; otherwise the left-most tile is used.
                int direction = view.currentRow > row && view.detailsView.hasFocus() ? View.FOCUS_LEFT : View.FOCUS_FORWARD;
                View target = view.detailsView.findFocusTarget(row, direction);
                if (target != null) {
                    // The list scrolls so the target sits 60dp in from the left; if 60dp is 90px,
                    // a target at left 800 scrolls to 710.
                    int left = target.getLeft() - DisplayUtil.dpToPx(60);
                    view.detailsView.smoothScrollTo(left, 0);
                }
            }
            view.currentRow = row;
        }
    }

    static void postPageLoaded(FVideoFeedDetailView view, String key, FVideoPage page, boolean success) {
        // The handler is null after detach, so a page result that finishes late is dropped.
        if (view.handler != null) {
            view.handler.post(new PageLoadedTask(view, key, page, success));
        }
    }

    static void updateFavoriteIcon(FVideoFeedDetailView view, boolean favorite) {
        // The icon is only swapped while the favorite button is visible and focusable.
        if (view.favoriteButton != null && view.favoriteButton.getVisibility() == View.VISIBLE && view.favoriteButton.isFocusable()) {
            view.favoriteButton.setImageResource(favorite ? 2130837655 : 2130837720);
        }
    }

    final boolean isDetached() {
        return !this.attached;
    }

    final void showLoading() {
        this.loadingView.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.progress);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        this.loadingView.startAnimation(anim);
    }

    static boolean isVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    final void hideLoading() {
        this.loadingView.clearAnimation();
        this.loadingView.setVisibility(View.GONE);
    }

    static void loadNextPage(FVideoFeedDetailView view) {
        // Needs at least one loaded page. The request continues from the last loaded page, and
        // loadPage drops it if that key was already requested.
        if (view.feed != null && !view.lastPageLoaded && view.loadedPages.size() != 0) {
            FVideoPage page = view.loadedPages.get(view.loadedPages.size() - 1);
            if (!page.isLastPage()) {
                view.loadPage(page);
            }
        }
    }

    static MoliRecyclerView getDetailsRecyclerView(FVideoFeedDetailView view) {
        return view.detailsView.getRecyclerView();
    }

    public final void onPlayListReady(FeedPlayList provider) {
        // Fills the list only for the same feed, outside reload mode, and while nothing has been
        // loaded or requested yet, so it cannot clash with a running network load.
        if (this.attached && !isDetached() && !this.needsReload && this.loadedPages.size() == 0 && this.requestedKeys.size() == 0 && this.feed != null && provider != null && this.feed.equals(provider.getFeed())) {
            ArrayList<FVideoPage> pages = provider.getPageList();
            // An empty playlist falls back to a network load of the first page.
            if (pages == null || pages.size() <= 0 || pages.get(0).getCount() <= 0) {
                loadPage(null);
                return;
            }
            ArrayList<FVideoPage> newPages = this.detailsView.loadPlayListPages(provider);
            // A first page that carries tabs switches the view to its expanded width.
            if (pages.get(0) != null && pages.get(0).isFirstPage() && pages.get(0).getTabs().size() > 0) {
                setExpanded(true);
            }
            this.loadedPages.addAll(newPages);
            if (this.loadedPages.size() > 0) {
                this.lastPageLoaded = this.loadedPages.get(this.loadedPages.size() - 1).isLastPage();
            }
            // The empty view appears only if the playlist still produced no pages.
            if (this.loadedPages.size() == 0 && this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            hideLoading();
        }
    }

    public final void setExpanded(boolean expanded) {
        // Expanding posts an animation between the two widths. Collapsing sets a 930dp width with
        // a left margin of 1194 - 930 = 264dp.
        final int normalWidth = DisplayUtil.dpToPx(930);
        final int expandedWidth = DisplayUtil.dpToPx(1194);
        final RelativeLayout.LayoutParams vdsParams = new RelativeLayout.LayoutParams(normalWidth, -1);

        if (expanded) {
            HomeActivity.prepareDetail();
            // A zero delay still defers the animation until after the current message.
            postDelayed(new WidthAnimateTask(this, expandedWidth, normalWidth), 0);
            return;
        }

        vdsParams.width = normalWidth;
        vdsParams.leftMargin = expandedWidth - normalWidth;
        setLayoutParams(vdsParams);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View v = null;
        View next = super.focusSearch(focused, direction);
        if (focused == this.favoriteButton) {
            if (direction == View.FOCUS_DOWN) {
                if (this.tabsView.getVisibility() == VISIBLE) {
                    v = this.tabsView.getIndicator();
                } else if (!isVisible(this.emptyView)) {
                    v = this.detailsView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (this.playButton.isFocusable()) {
                    v = this.playButton;
                } else if (this.shareButton.isFocusable() && isVisible(this.shareButton)) {
                    v = this.shareButton;
                }
            }
        } else if (focused == this.playButton) {
            if (direction == View.FOCUS_DOWN) {
                if (this.tabsView.getVisibility() == VISIBLE) {
                    v = this.tabsView.getIndicator();
                } else if (!isVisible(this.emptyView)) {
                    v = this.detailsView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (this.favoriteButton.isFocusable()) {
                    v = this.favoriteButton;
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if (this.shareButton.isFocusable() && isVisible(this.shareButton)) {
                    v = this.shareButton;
                }
            }
        } else if (focused == this.shareButton) {
            if (direction == View.FOCUS_DOWN) {
                if (this.tabsView.getVisibility() == VISIBLE) {
                    v = this.tabsView.getIndicator();
                } else if (!isVisible(this.emptyView)) {
                    v = this.detailsView.getRecyclerView();
                }
            } else if (direction == View.FOCUS_LEFT) {
                if (this.playButton.isFocusable()) {
                    v = this.playButton;
                } else if (this.favoriteButton.isFocusable()) {
                    v = this.favoriteButton;
                }
            }
        } else if (DisplayUtil.isDescendant(this.detailsView, focused) && !DisplayUtil.isDescendant(this.detailsView, next) && direction == View.FOCUS_UP) {
            if (this.tabsView.getVisibility() == VISIBLE) {
                v = this.tabsView.getIndicator();
            } else if (this.favoriteButton.isFocusable() && isVisible(this.favoriteButton)) {
                v = this.favoriteButton;
            } else if (this.playButton.isFocusable() && isVisible(this.playButton)) {
                v = this.playButton;
            } else if (this.shareButton.isFocusable() && isVisible(this.shareButton)) {
                v = this.shareButton;
            }
        } else {
            v = next;
        }
        return v;
    }

    @Override
    public void notify(String command, Object sender, Object param) {
        // Ignored unless the player is ready and a handler exists; binding is delayed by 50 ms.
        if ("notify_fvideoplayprovider_ready".equals(command) && param != null && (param instanceof FeedPlayList) && this.handler != null && this.playerReady) {
            this.handler.postDelayed(new FeedItemBindTask(this, param), 50);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Set before the refresh is posted, because loadPage only runs while isDetached() is
        // false.
        this.attached = true;
        if (this.handler == null) {
            this.handler = new Handler();
        }
        super.onAttachedToWindow();
        this.handler.post(new FeedRefreshTask(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the observer and nulling the handler stop pending tasks and late page results.
        ObserverManager.getInstance().removeObserver(this);
        this.clickHandler = null;
        this.attached = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // Cleared so that re-attaching starts with no stale keys or pages.
        this.requestedKeys.clear();
        this.loadedPages.clear();
        this.feed = null;
        hideLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.emptyView = findViewById(R.id.detail_empty_view);
            this.loadingView = findViewById(R.id.loading_view);
            this.titleText = (TextView) findViewById(R.id.detail_poster_title);
            this.posterImage = (ImageView) findViewById(R.id.detail_poster_image);
            this.favoriteButton = (ImageView) findViewById(R.id.detail_favorite_btn);
            this.tempFocusView = (TempFocusableView) findViewById(R.id.temp_focus);
            this.footerView = findViewById(R.id.poster_description_ll);
            this.posterBackground = findViewById(R.id.detail_poster_background_img);
            this.subtitleText = (TextView) findViewById(R.id.detail_poster_subtitle);
            this.playButton = (ImageView) findViewById(R.id.detail_play_btn);
            this.shareButton = (ImageView) findViewById(R.id.detail_share_btn);
            this.detailsView = (FVideoDetailsScrollView) findViewById(R.id.detail_video_sv);
            // The gesture handler and temp focus view are set up before any page load can trigger
            // hideAndScrollTo.
            this.detailsView.createGestureHandler();
            this.detailsView.setTempFocusView(this.tempFocusView);
            this.detailsView.setSmoothScrollingEnabled(true);
            // Applies the collapsed layout at startup.
            setExpanded(false);
            this.tabsView = (FeedDetailsTabsListView) findViewById(R.id.feed_tab_list);
            this.tabsView.setVisibility(GONE);
            this.tabsView.init();
            this.tabsView.setup(0, getResources().getDimensionPixelSize(R.dimen.feed_tab_indicator_size), getResources().getDimensionPixelSize(R.dimen.feed_tab_indicator_size), R.layout.view_tab_item);
            // The share button is hidden on TV, and focusSearch skips it because it is not
            // visible.
            if(Utility.isTV()){
                shareButton.setVisibility(GONE);
            }

            ButtonClickListener btnListener = new ButtonClickListener(this);
            this.favoriteButton.setOnClickListener(btnListener);
            this.playButton.setOnClickListener(btnListener);
            this.shareButton.setOnClickListener(btnListener);
            this.favoriteButton.setOnFocusChangeListener(new DetailFocusListener(this));
            this.detailsView.setSelectionListener(new DetailRefreshCallback(this));
            this.tabsView.setItemViewFactory(new DetailFocusFinder(this));
            this.tabsView.setItemSelectedListener(new ItemSelectedListener(this));
            this.detailsView.setScrollGuard(new IndexSelectCallback(this));
        }
    }
}
