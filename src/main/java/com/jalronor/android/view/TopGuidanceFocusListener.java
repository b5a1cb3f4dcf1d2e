/*
 * Focus listener that accepts focus changes on the guidance view and does nothing with them.
 */
package com.jalronor.android.view;

import android.view.View;

final class TopGuidanceFocusListener
    implements View.OnFocusChangeListener
{
    final TopGuidanceView guidanceView;

    TopGuidanceFocusListener(TopGuidanceView paramTopGuidanceView)
    {
        guidanceView = paramTopGuidanceView;
    }

    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
    }
}
