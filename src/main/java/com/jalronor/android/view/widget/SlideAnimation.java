/*
 * Moves a view by rewriting its RelativeLayout left margin on every frame rather than by a drawing
 * transform, so the layout itself follows the slide. The target must carry
 * RelativeLayout.LayoutParams, or the cast fails.
 */
package com.jalronor.android.view.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Slides a tab of a TabHorizontalView by animating its left margin from startMargin to
 * startMargin + delta.
 */
final class SlideAnimation extends Animation {
    final TabHorizontalView tabView;
    final int startMargin;
    final int delta;
    final View target;

    SlideAnimation(TabHorizontalView tabHorizontalView, int startMargin, int delta, View view) {
        this.tabView = tabHorizontalView;
        this.startMargin = startMargin;
        this.delta = delta;
        this.target = view;
    }

    @Override // android.view.animation.Animation
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.target.getLayoutParams();
        // interpolatedTime runs from 0 to 1: with startMargin 40 and delta 60, a frame at 0.5 sets
        // 70 and the final frame sets 100; the cast truncates each step toward zero.
        lp.leftMargin = this.startMargin + (int) (this.delta * interpolatedTime);
        // Setting the params again requests a layout so the new margin takes effect.
        this.target.setLayoutParams(lp);
    }
}
