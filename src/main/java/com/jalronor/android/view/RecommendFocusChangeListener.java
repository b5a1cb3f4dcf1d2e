/*
 * Focus listener that dims the whole recommend view to 40% opacity when focus is lost and restores
 * full opacity when focus is gained.
 */
package com.jalronor.android.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

final class RecommendFocusChangeListener
    implements View.OnFocusChangeListener
{
    final RecommendFVideoView recommendView;

    RecommendFocusChangeListener(RecommendFVideoView paramRecommendFVideoView)
    {
        recommendView = paramRecommendFVideoView;
    }

    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        // The alpha is applied to recommendView itself, not to the view whose focus changed.
        ViewHelper.setAlpha(recommendView, paramBoolean ? 1.0F : 0.4F);
    }
}
