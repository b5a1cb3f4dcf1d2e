/*
 * Animation listener that acts only when an animation ends. The history view first handles the
 * player view, and then the container schedules a layout refresh. Start, repeat and cancel
 * callbacks are left empty, so nothing changes until the end callback arrives.
 */
package com.jalronor.android.view;

import com.nineoldandroids.animation.Animator;

final class ChannelPlayerAnimEndListener
    implements Animator.AnimatorListener
{
    final ContainerFrameLayout containerLayout;
    final PlayHistoryView historyView;
    final HomePlayerView playerView;

    ChannelPlayerAnimEndListener(ContainerFrameLayout paramContainerFrameLayout, PlayHistoryView paramPlayHistoryView, HomePlayerView paramHomePlayerView)
    {
        containerLayout = paramContainerFrameLayout;
        historyView = paramPlayHistoryView;
        playerView = paramHomePlayerView;
    }

    public final void onAnimationCancel(Animator paramAnimator)
    {
    }

    public final void onAnimationEnd(Animator paramAnimator)
    {
        // The history view handles the player view before the refresh is posted, so the refresh
        // sees the result.
        historyView.handleEvent(playerView, null);
        containerLayout.postLayoutRefresh();
    }

    public final void onAnimationRepeat(Animator paramAnimator)
    {
    }

    public final void onAnimationStart(Animator paramAnimator)
    {
    }
}
