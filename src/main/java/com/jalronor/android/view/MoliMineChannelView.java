/*
 * Hosts a channel page that scrolls sideways through content groups 0 to 3, with a tab strip, back
 * button, loading spinner and network icon around a MoliMineChannelScrollView. Loading starts only
 * once a HomePlayerView has arrived through handleEvent and the view is attached, whichever comes
 * second. startLoading spins the spinner and runs ChannelFavoriteLoadTask in the background.
 * Observer events for history and favorite changes set dirty flags, and a later onResume or
 * refresh reloads when they are set. Player mode changes go out through the TriFunction callback
 * with the code 15, and onPause saves focus, style and group for onResume.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.MRBaseFrameLayout;
import com.jalronor.android.view.widget.TabHorizontalView;

import java.util.ArrayList;

public class MoliMineChannelView extends MRBaseFrameLayout implements MRObserver {
    ImageView backButton;
    private View titleBar;
    private ImageView topIcon;
    private TextView titleView;
    private View loadingView;
    private NetworkStatusView networkStatus;
    private View shadowView;
    View tabContainer;
    private TopStatusView topStatus;
    TempFocusableView focusHolder;
    FVideoFeed currentFeed;
    TriFunction callback;
    MoliMineChannelScrollView scrollView;
    /**
     * Set by handleEvent and cleared on detach; together with attached it decides when
     * startLoading may run.
     */
    private boolean playerReady;
    private boolean attached;
    private Handler handler;
    private View lastFocus;
    /**
     * Player style saved by onPause for onResume to replay; -1 means nothing is saved.
     */
    private int savedPlayerStyle;
    /**
     * Group saved by onPause; refresh resets it to -1.
     */
    int savedGroup;
    /**
     * Set once any of the three change flags is set; while true, startLoading keeps the adapter's
     * items instead of clearing them.
     */
    boolean needsRefresh;
    boolean favoriteChanged;
    boolean feedFavoriteChanged;
    boolean historyChanged;
    boolean loading;
    private boolean suspended;
    TabHorizontalView tabView;
    /**
     * Index 0 to 3 of the group the scroll view was last moved to; requested groups are compared
     * against it to skip redundant scrolls.
     */
    int currentGroup;
    boolean reverseNav;

    public MoliMineChannelView(Context context) {
        super(context);
        // All three constructors set the same defaults, so a change to one must be copied to the
        // other two.
        this.playerReady = false;
        this.attached = false;
        this.handler = null;
        this.lastFocus = null;
        this.savedPlayerStyle = -1;
        this.savedGroup = -1;
        this.needsRefresh = false;
        this.favoriteChanged = false;
        this.feedFavoriteChanged = false;
        this.historyChanged = false;
        this.loading = false;
        this.suspended = false;
        this.currentGroup = 0;
        this.reverseNav = false;
    }

    public MoliMineChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.playerReady = false;
        this.attached = false;
        this.handler = null;
        this.lastFocus = null;
        this.savedPlayerStyle = -1;
        this.savedGroup = -1;
        this.needsRefresh = false;
        this.favoriteChanged = false;
        this.feedFavoriteChanged = false;
        this.historyChanged = false;
        this.loading = false;
        this.suspended = false;
        this.currentGroup = 0;
        this.reverseNav = false;
    }

    public MoliMineChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.playerReady = false;
        this.attached = false;
        this.handler = null;
        this.lastFocus = null;
        this.savedPlayerStyle = -1;
        this.savedGroup = -1;
        this.needsRefresh = false;
        this.favoriteChanged = false;
        this.feedFavoriteChanged = false;
        this.historyChanged = false;
        this.loading = false;
        this.suspended = false;
        this.currentGroup = 0;
        this.reverseNav = false;
    }

    // Scrolls the content to the given group and returns the resulting horizontal offset
    static int scrollToGroup(MoliMineChannelView view, int group, int scrollX) {
        // For the same group on TV while not loading, nothing scrolls and currentGroup stays; the
        // method hands back where the scroll view already is.
        if (view.currentGroup == group && Utility.isTV() && !view.loading) {
            scrollX = view.scrollView.getScrollX();
        } else {
            // On TV, moving forward to a later group scrolls only to the previous group's left
            // edge. Groups 0 and 1 go to 0, group 2 to recyclerLeft (the list) and group 3 to
            // row1Left, each minus the scaled 90.
            if (view.currentGroup < group && Utility.isTV() && !view.loading) {
                if (group != 0 && group != 1) {
                    if (group == 2) {
                        scrollX = MoliMineChannelScrollView.recyclerLeft - DisplayUtil.scale(90);
                    } else if (group == 3) {
                        scrollX = MoliMineChannelScrollView.row1Left - DisplayUtil.scale(90);
                    }
                } else {
                    scrollX = 0;
                }
            } else if (group == 0) {
                scrollX = 0;
            } else if (group == 1) {
                scrollX = MoliMineChannelScrollView.recyclerLeft - DisplayUtil.scale(90);
            } else if (group == 2) {
                scrollX = MoliMineChannelScrollView.row1Left - DisplayUtil.scale(90);
            } else if (group == 3) {
                scrollX = MoliMineChannelScrollView.row2Left - DisplayUtil.scale(90);
            }
            // The scroll starts only when the target differs. For example, recyclerLeft 400 with
            // scale(90) giving 90 yields 310, and nothing moves if getScrollX() is already 310.
            if (scrollX != view.scrollView.getScrollX()) {
                view.scrollView.smoothScrollTo(scrollX, 0);
            }
            // currentGroup is updated even when no scroll was needed, so the next call compares
            // against the new group.
            view.currentGroup = group;
        }
        return scrollX;
    }

    // Tells the callback which player mode fits the group that is about to be shown
    static void updatePlayerMode(MoliMineChannelView view, int group) {
        // The mode starts at 3 and becomes 1 only in the cases traced below.
        int mode = 3;
        // Nothing is sent for an unchanged group on TV while not loading. Otherwise the callback
        // gets code 15 with mode 1 when the target is group 0, or when moving from group 0 to 1
        // with reverseNav on, on TV and not loading; every other case sends 3. For example,
        // currentGroup 0, group 1 and reverseNav false give 3.
        if (view.currentGroup != group || view.loading || !Utility.isTV()) {
            if (view.reverseNav) {
                if (group == 0 || view.currentGroup == 0 && group == 1 && !view.loading && Utility.isTV()) {
                    mode = 1;
                }
                if (view.callback != null) {
                    view.callback.apply(15, view, mode);
                }
            } else {
                if (group == 0 || view.currentGroup == 0 && group == 1 && view.reverseNav && Utility.isTV()) {
                    mode = 1;
                }
                if (view.callback != null) {
                    view.callback.apply(15, view, mode);
                }
            }
        }
    }

    void refreshTabs(boolean suppress) {
        if (this.tabView != null) {
            // With suppress, the tab items are laid out at once and ChannelRefreshTask follows on
            // the tab view's queue. Without it, only ChannelRefreshScrollTask is posted. Nothing
            // happens before the tab view is inflated.
            if (suppress) {
                this.tabView.layoutItems();
                this.tabView.post(new ChannelRefreshTask(this));
                return;
            }
            this.tabView.post(new ChannelRefreshScrollTask(this));
        }
    }

    static void smoothScrollToGroup(MoliMineChannelView view, int group) {
        // Skipped only on TV for an unchanged group; off TV it always scrolls and sets
        // currentGroup.
        if (view.currentGroup != group || !Utility.isTV()) {
            // Uses the same left edges as the backward case of scrollToGroup, but a group outside
            // 0 to 3 maps to 0 instead of keeping a passed value.
            int scrollX = group == 0 ? 0
                    : group == 1 ? MoliMineChannelScrollView.recyclerLeft - DisplayUtil.scale(90)
                    : group == 2 ? MoliMineChannelScrollView.row1Left - DisplayUtil.scale(90)
                    : group == 3 ? MoliMineChannelScrollView.row2Left - DisplayUtil.scale(90) : 0;
            view.scrollView.smoothScrollTo(scrollX, 0);
            view.currentGroup = group;
        }
    }

    static boolean isViewVisible(View view) {
        // Only VISIBLE counts: a null view, INVISIBLE or GONE give false, and the parents'
        // visibility is not checked.
        return view != null && view.getVisibility() == VISIBLE;
    }

    final void startLoading() {
        // The adapter's items are cleared only when no refresh is pending; with needsRefresh set,
        // the old items stay on screen while the reload runs.
        if (!(this.scrollView.getAdapter() == null || this.needsRefresh)) {
            this.scrollView.getAdapter().setItems((ArrayList) null);
        }
        this.loadingView.setVisibility(VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate);
        rotate.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 is Animation.INFINITE, so the spinner turns until stopLoading
        // clears the animation.
        rotate.setRepeatCount(-1);
        this.loadingView.startAnimation(rotate);
        this.loading = true;
        // The load task gets this view and runs off the UI thread; loading is already set, so
        // scrollToGroup and updatePlayerMode take their loading paths meanwhile.
        Utility.runInBackground(new ChannelFavoriteLoadTask(this));
    }

    final void stopLoading() {
        // Hiding alone would leave the infinite rotation from startLoading attached to the view,
        // so it is cleared first.
        this.loadingView.clearAnimation();
        this.loadingView.setVisibility(GONE);
    }

    public final void setListener(TriFunction function) {
        this.callback = function;
        // Before inflation the scroll view is null, so onAttachedToWindow hands the callback over
        // instead.
        if (this.scrollView != null) {
            this.scrollView.setCallback(this.callback);
        }
    }

    @Override
    public final void handleEvent(Object event, Object listener) {
        // Only a HomePlayerView replaces the stored player; a null or other event keeps the
        // previous one but still marks the player ready.
        if (!(event == null || !(event instanceof HomePlayerView))) {
            this.playerView = (HomePlayerView) event;
        }
        this.scrollView.setPlayerView(this.playerView);
        this.playerReady = true;
        // playerReady was just set, so loading starts here only if the view is already attached;
        // otherwise onAttachedToWindow starts it.
        if (this.playerReady && this.attached) {
            startLoading();
        }
        if (this.callback != null) {
            // Mode 3 is sent with a null view, unlike updatePlayerMode, which passes this view.
            this.callback.apply(15, null, 3);
        }
    }

    @Override
    public final boolean canExit() {
        // When the tabs hold focus, they are laid out again around currentGroup and
        // RestoreChannelTask is queued behind that layout.
        if (this.tabView != null && this.tabView.hasFocus()) {
            this.tabView.relayoutItems(this.currentGroup);
            this.tabView.post(new RestoreChannelTask(this));
        }
        if (this.scrollView != null) {
            // The answer comes from the scroll view's restoreFocus; without a scroll view it is
            // false.
            return this.scrollView.restoreFocus();
        }
        return false;
    }

    public final void markReady() {
        this.suspended = true;
    }

    public final FVideoFeed getFeed() {
        return this.currentFeed;
    }

    @Override
    public final void onPause() {
        // The context must be an MRBaseActivity, or the cast throws a ClassCastException.
        this.lastFocus = ((MRBaseActivity) getContext()).getCurrentFocus();
        if (this.playerView != null) {
            // The style is kept for onResume to replay to the callback, and the group goes to
            // savedGroup.
            this.savedPlayerStyle = this.playerView.getStyle();
        }
        this.savedGroup = this.currentGroup;
    }

    private HomePlayerView playerView;

    @Override
    public final void onResume() {
        // Replays the style saved in onPause as a code-15 mode; after a resume with no pause the
        // value is -1 and nothing is sent.
        if (this.savedPlayerStyle != -1 && this.callback != null) {
            this.callback.apply(15, null, this.savedPlayerStyle);
        }
        // Focus is restored in one of three ways. With a saved style of 1 and the old focus now
        // hidden, the player's default view gets focus. With no saved focus, or a hidden one, the
        // scroll view's first item gets it. Otherwise the saved view itself does.
        if (this.lastFocus != null && this.savedPlayerStyle == 1 && !isViewVisible(this.lastFocus) && this.playerView != null) {
            this.playerView.getDefaultFocus().requestFocus();
            this.lastFocus = null;
        } else if (this.lastFocus == null || !isViewVisible(this.lastFocus)) {
            this.scrollView.focusFirstItem();
        } else {
            this.lastFocus.requestFocus();
            this.lastFocus = null;
        }
        // Pending changes reload the page while keeping the current items. Mode 3 is sent only
        // when the saved style was not 1, which includes the -1 of no saved style.
        if (this.needsRefresh) {
            startLoading();
            if (this.callback != null && this.savedPlayerStyle != 1) {
                this.callback.apply(15, this, 3);
            }
        }
        // Saved state is cleared so a later resume with no pause does not reuse it.
        this.lastFocus = null;
        this.savedPlayerStyle = -1;
    }

    public final void focusContent() {
        this.scrollView.requestDefaultFocus();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View sv = super.focusSearch(focused, direction);
        if (focused == this.backButton) {
            // 130 is View.FOCUS_DOWN. From the back button, down goes to the tab scroll view when
            // the tabs show, or to the recycler when the title bar is hidden. Every other case
            // from the back button returns null, so focus does not move.
            if (direction == 130) {
                if (isViewVisible(this.tabContainer)) {
                    refreshTabs(true);
                    return this.tabView.getScrollView();
                } else if (!isViewVisible(this.titleBar)) {
                    return this.scrollView.getRecyclerView();
                }
            }
            return null;
        }
        return sv;
    }

    public final void focusTop() {
        View view = null;
        // Tabs take priority; the back button is used only when focusable and visible, and with
        // neither, nothing is focused.
        if (isViewVisible(this.tabContainer)) {
            refreshTabs(true);
            view = this.tabView.getScrollView();
        } else if (this.backButton.isFocusable() && isViewVisible(this.backButton)) {
            view = this.backButton;
        }
        if (view != null) {
            view.requestFocus();
        }
    }

    public final void focusRight() {
        View groupView = this.scrollView.getGroupView(1);
        // Does nothing when the scroll view has no view for group 1.
        if (groupView != null) {
            groupView.requestFocus();
        }
    }

    public final void reloadFeed() {
        // Needs the views found in onFinishInflate; the focus holder loses its target before the
        // page jumps back to the start.
        this.focusHolder.setFocusTarget(null);
        if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
        }
        // scrollTo jumps without animation and currentGroup is set to 1 directly, not through
        // smoothScrollToGroup. The tabs then select group 1 and its view takes focus, or the back
        // button does when that view is missing and the button is visible.
        this.currentGroup = 1;
        this.tabView.setSelectedIndex(this.currentGroup);
        View groupView = this.scrollView.getGroupView(this.currentGroup);
        if (groupView != null) {
            groupView.requestFocus();
        } else if (isViewVisible(this.backButton)) {
            this.backButton.requestFocus();
        }
    }

    public final void refresh() {
        // Clearing needsRefresh before startLoading makes it empty the adapter's items, unlike the
        // reload from onResume, which keeps them.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            this.feedFavoriteChanged = false;
            this.favoriteChanged = false;
            this.historyChanged = false;
        }
        this.savedGroup = -1;
        // When the focused player is in style 1, the focus holder drops its target.
        if (this.playerView != null && this.playerView.hasFocus() && this.playerView.getStyle() == 1) {
            this.focusHolder.setFocusTarget(null);
        }
        startLoading();
    }

    @Override
    public void notify(String event, Object param1, Object param2) {
        // Each known event sets its own flag, and unknown events change nothing. The flags add up
        // until refresh clears them.
        if ("notify_fvideofeedhistory_changed".equals(event)) {
            this.historyChanged = true;
        } else if ("notify_fvideofeedfavorite_change".equals(event)) {
            this.feedFavoriteChanged = true;
        } else if ("notify_fvideofavorite_change".equals(event)) {
            this.favoriteChanged = true;
        }
        if (this.favoriteChanged || this.feedFavoriteChanged || this.historyChanged) {
            this.needsRefresh = true;
        }
        // The handler exists only while attached, so nothing is posted when detached. Because
        // favoriteChanged stays set, any later event while visible posts MineFavoriteChangeTask
        // again.
        if (getVisibility() == VISIBLE && this.favoriteChanged && this.handler != null && this.callback != null) {
            this.handler.post(new MineFavoriteChangeTask(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered on each attach; onDetachedFromWindow removes all three through
        // removeObserver(this).
        ObserverManager.getInstance().addObserver("notify_fvideofeedhistory_changed", this);
        ObserverManager.getInstance().addObserver("notify_fvideofeedfavorite_change", this);
        ObserverManager.getInstance().addObserver("notify_fvideofavorite_change", this);
        this.attached = true;
        if (this.handler == null) {
            // Created during attach on the UI thread, so posted tasks run on the UI looper.
            this.handler = new Handler();
        }
        if (this.callback != null) {
            // Covers a listener set before inflation, when setListener could not reach the scroll
            // view.
            this.scrollView.setCallback(this.callback);
        }
        this.networkStatus.startMonitoring();
        // This is the second half of the gate in handleEvent: loading starts on attach when the
        // player arrived first.
        if (this.playerReady) {
            startLoading();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ObserverManager.getInstance().removeObserver(this);
        this.networkStatus.stopMonitoring();
        // The callback and player are dropped and playerReady cleared, so after a reattach loading
        // waits for handleEvent again.
        this.callback = null;
        this.playerView = null;
        this.attached = false;
        this.playerReady = false;
        // Pending tasks such as MineFavoriteChangeTask are removed and the handler nulled, so
        // notify posts nothing until the next attach.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.currentFeed = null;
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor, where the child views are not looked up.
        if (!isInEditMode()) {
            this.titleBar = findViewById(R.id.title_bar);
            this.loadingView = findViewById(R.id.loading_view);
            this.topIcon = (ImageView) findViewById(R.id.top_icon);
            this.titleView = (TextView) findViewById(R.id.channel_title);
            this.focusHolder = (TempFocusableView) findViewById(R.id.focusholder);
            this.tabContainer = findViewById(R.id.tabs_container);
            this.topStatus = (TopStatusView) findViewById(R.id.topstatus);
            this.networkStatus = (NetworkStatusView) findViewById(R.id.networkstatus);
            this.shadowView = findViewById(R.id.shadow);
            this.backButton = (ImageView) findViewById(R.id.md_back_button);
            // Off TV the back button is shown; on TV the top status view is shown instead.
            if (!Utility.isTV()) {
                this.backButton.setVisibility(VISIBLE);
            } else {
                this.topStatus.setVisibility(VISIBLE);
            }
            this.scrollView = (MoliMineChannelScrollView) findViewById(R.id.channel_content_view);
            this.scrollView.initStateListener();
            this.scrollView.setFocusHolder(this.focusHolder);
            this.scrollView.setSmoothScrollingEnabled(true);
            // The focus holder points at the scroll view from the start; reloadFeed and refresh
            // can clear that target.
            this.focusHolder.setFocusTarget(this.scrollView);
            this.tabView = (TabHorizontalView) findViewById(R.id.mine_tab_view);
            this.tabView.unlock();
            // Tab spacing comes from one dimension, and both paddings come from the same
            // container-padding dimension.
            this.tabView.setSpacing(getResources().getDimensionPixelSize(R.dimen.md_channel_tab_spacing), getResources().getDimensionPixelSize(R.dimen.default_radio_plus_minus_container_padding), getResources().getDimensionPixelSize(R.dimen.default_radio_plus_minus_container_padding));
            // The back button, tab view and scroll view report clicks, focus searches, selections
            // and page changes to helper objects built around this view.
            ChannelViewClickListener backClickListener = new ChannelViewClickListener(this);
            this.backButton.setOnClickListener(backClickListener);
            this.tabView.setFocusFinder(new ChannelFocusFinder(this));
            this.tabView.setOnItemSelectedListener(new ChannelItemSelectListener(this));
            this.scrollView.setSelectionHandler(new ChannelSelectionHandler(this));
            this.scrollView.setNavListener(new ChannelPageChangeListener(this));
            this.tabView.setOffsetProvider(new ChannelPositionProvider(this));
        }
    }
}
