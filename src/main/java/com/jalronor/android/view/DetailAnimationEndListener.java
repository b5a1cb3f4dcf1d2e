/*
 * Waits for an animation to finish, then passes the feed, player view and show flag to the detail
 * view and refreshes the container layout. The values are captured at construction and used only
 * once the animation ends.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideoFeed;
import com.nineoldandroids.animation.Animator;

final class DetailAnimationEndListener implements Animator.AnimatorListener {
    final ContainerFrameLayout val$layout;
    final MoliFVideoFeedDetailView detailView;
    final FVideoFeed val$feed;
    final HomePlayerView val$playerView;
    /**
     * Boxed and passed as the extra argument when the detail view handles the event.
     */
    final boolean val$show;

    DetailAnimationEndListener(ContainerFrameLayout containerFrameLayout, MoliFVideoFeedDetailView moliFVideoFeedDetailView, FVideoFeed fVideoFeed, HomePlayerView homePlayerView, boolean z) {
        val$layout = containerFrameLayout;
        detailView = moliFVideoFeedDetailView;
        val$feed = fVideoFeed;
        val$playerView = homePlayerView;
        val$show = z;
    }

    /**
     * Start, cancel and repeat are ignored; only the end of the animation triggers work.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        detailView.handleEventWithExtra(val$feed, val$playerView, Boolean.valueOf(val$show));
        // The layout refresh is posted after the feed is handed over, so it sees the new content.
        val$layout.postLayoutRefresh();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
