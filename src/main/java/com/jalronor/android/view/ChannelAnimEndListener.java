/*
 * Animation listener that acts only when an animation ends. The channel view first handles the
 * player view, and then the container schedules a layout refresh. Start, repeat and cancel
 * callbacks are left empty, so whatever was animating stays as it is until the end callback
 * arrives.
 */
package com.jalronor.android.view;

import com.nineoldandroids.animation.Animator;

final class ChannelAnimEndListener
    implements Animator.AnimatorListener
{
    final ContainerFrameLayout containerLayout;
    final MoliMineChannelView channelView;
    final HomePlayerView playerView;

    ChannelAnimEndListener(ContainerFrameLayout paramContainerFrameLayout, MoliMineChannelView paramMoliMineChannelView, HomePlayerView paramHomePlayerView)
    {
        containerLayout = paramContainerFrameLayout;
        channelView = paramMoliMineChannelView;
        playerView = paramHomePlayerView;
    }

    public final void onAnimationCancel(Animator paramAnimator)
    {
    }

    public final void onAnimationEnd(Animator paramAnimator)
    {
        // The channel view handles the player view before the refresh is posted, so the refreshed
        // layout reflects the handled state.
        channelView.handleEvent(playerView, null);
        containerLayout.postLayoutRefresh();
    }

    public final void onAnimationRepeat(Animator paramAnimator)
    {
    }

    public final void onAnimationStart(Animator paramAnimator)
    {
    }
}
