/*
 * A frame layout that pairs a playlist with a recommendation list for a video feed, plus a helper
 * view that redirects focus to the playlist. `handleEvent` takes a feed and a player view, resets
 * both lists, retargets focus, binds the current video and loads the feed, then reports to the
 * focus listener. While attached it observes "notify_player_playitem_changed" and runs
 * `CenterScreenRunnable` on the UI thread. `onPause` saves the focused view and the player style,
 * and `onResume` replays them. Detaching drops the listener, the observer registration and the
 * feed.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.MRBaseFrameLayout;

public class MoliCenterScreenView extends MRBaseFrameLayout implements MRObserver{

    RecommendFVideoView recommendView;
    private FVideoPlayListlView playListView;
    private TempFocusableView focusView;
    private FVideoFeed feed;
    private TriFunction focusListener;
    private View savedFocus = null;
    /**
     * -1 means no style is saved; `onPause` fills it in and `onResume` resets it after use.
     */
    private int savedIndex = -1;
    HomePlayerView playerView;

    public MoliCenterScreenView(Context context) {
        super(context);
    }

    public MoliCenterScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MoliCenterScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the recycler of the chosen list, or null when that list is empty, so callers get no
     * edge target. Both child views must already be inflated.
     */
    public final View getEdgeView(boolean preferRecommendView) {
        View resultView = null;
        if(preferRecommendView)
        {
            if(recommendView.isEmpty())
            {
                resultView = null;
            }else
            {
                resultView = recommendView.getRecyclerView();
            }

        }else
        {
            if(playListView.isEmpty())
            {
                resultView = null;
            }else
            {
                resultView = playListView.getRecyclerView();
            }
        }
        return resultView;
    }

    public final void setFocusListener(TriFunction listener) {
        this.focusListener = listener;
        // Only children found so far receive the listener; `onFinishInflate` does not forward it.
        if(recommendView != null) recommendView.setListener(focusListener);
        if(playListView != null) playListView.setFeedListener(this.focusListener);
    }

    @Override
    public final void handleEvent(Object feed, Object params) {
        // A null feed ignores the event entirely. A non-feed object keeps the previous feed, and
        // params that are not a `HomePlayerView` keep the previous player, but both lists are
        // still reset.
        if(feed != null)
        {
            if(feed != null && (feed instanceof FVideoFeed)) {
                this.feed = (FVideoFeed)feed;
            }
            if(params != null && (params instanceof HomePlayerView)) {
                playerView = (HomePlayerView)params;
            }
            playListView.reset();
            recommendView.reset();
            // The target is cleared first so that the playlist is assigned again even if it was
            // already the target.
            focusView.setFocusTarget(null);
            focusView.setFocusTarget(playListView);
            if(playerView != null) {
                recommendView.bindVideo(playerView.getCurrentVideo());
            }
            playListView.setFeed(this.feed);
            if(focusListener != null)
            {
                // Reports 15, this view and 2; `onResume` sends the same 15 with the saved player
                // style in place of 2.
                this.focusListener.apply(15, this, 2);
            }
        }
    }


    public final FVideoFeed getFeed() {
        return this.feed;
    }

    @Override
    public final void onPause() {
        // The context must be an `MRBaseActivity`; the saved view is whatever the activity has
        // focused, which can lie outside this layout.
        savedFocus = ((MRBaseActivity)getContext()).getCurrentFocus();
        if(playerView != null)
            savedIndex = playerView.getStyle();
    }

    @Override
    public final void onResume() {
        // The style is only replayed when a listener is present; with no listener it stays saved
        // for a later resume.
        if(savedIndex != -1 && focusListener != null) {
            focusListener.apply(15, this, savedIndex);
            savedIndex = -1;
        }
        // When no focus was saved, focus goes to the playlist's recycler instead.
        if(savedFocus != null) {
            savedFocus.requestFocus();
            savedFocus = null;
        }else{
            if(playListView != null) {
                playListView.getRecyclerView().requestFocus();
            }
        }
    }

    @Override
    public void notify(String notification, Object param, Object param2) {
        if ("notify_player_playitem_changed".equals(notification)) {
            // Other notifications are ignored; the work for this one is handed to the UI thread.
            Utility.runInUIThread(new CenterScreenRunnable(MoliCenterScreenView.this));
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Registered here and removed in `onDetachedFromWindow`, so the view only observes while
        // attached.
        ObserverManager.getInstance()
                .addObserver("notify_player_playitem_changed", this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // After a reattach, `setFocusListener` and `handleEvent` must be called again to restore
        // the listener and the feed.
        focusListener = null;
        ObserverManager.getInstance().removeObserver(this);
        feed = null;
        super.onDetachedFromWindow();
    }

    protected void onFinishInflate()
    {
        // The children are looked up before `super.onFinishInflate`. The focus helper starts out
        // targeting the playlist.
        recommendView = (RecommendFVideoView) findViewById(R.id.recommendLayoutVertical);
        playListView = (FVideoPlayListlView) findViewById(R.id.playListContainer);
        focusView = (TempFocusableView) findViewById(R.id.tempFocusView);
        focusView.setFocusTarget(playListView);
        super.onFinishInflate();
    }
}
