/*
 * Listens to the exit popup's slide-out animation, and only the end callback acts, calling the
 * static ExitPopup.dismissExitPopup, so the window goes away only after the animation has played.
 */
package com.jalronor.android.view.widget;

import android.view.animation.Animation;

/**
 * Dismisses the exit popup when its slide-out animation ends.
 */
final class SlideOutListener implements Animation.AnimationListener {
    final ExitPopup popup;

    SlideOutListener(ExitPopup exitPopup) {
        this.popup = exitPopup;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        ExitPopup.dismissExitPopup();
    }
}
