package com.jalronor.android.view;

import android.view.View;
import android.widget.RelativeLayout;

final class HistoryFocusChangeListener
    implements View.OnFocusChangeListener
{
    final PlayHistoryView historyView;

    HistoryFocusChangeListener(PlayHistoryView paramPlayHistoryView)
    {
        historyView = paramPlayHistoryView;
    }

    /**
     * Only recommendButton is handled; focus changes on other views do nothing.
     */
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        if (paramView == historyView.recommendButton)
            if (paramBoolean)
            {
                RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)historyView.recommendButton.getLayoutParams();
                RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)historyView.recommendButtonFrame.getLayoutParams();
                // The frame is sized to the button plus the frame's own padding. For example, a
                // 200x60 button with 10 padding on every side gives a 220x80 frame.
                localLayoutParams2.width = (historyView.recommendButton.getWidth() + historyView.recommendButtonFrame.getPaddingLeft() + historyView.recommendButtonFrame.getPaddingRight());
                localLayoutParams2.height = (historyView.recommendButton.getHeight() + historyView.recommendButtonFrame.getPaddingTop() + historyView.recommendButtonFrame.getPaddingBottom());
                // Moving the frame up by its top padding lines its inner area up with the button.
                // Both views' layout params must be RelativeLayout.LayoutParams.
                localLayoutParams2.topMargin = (localLayoutParams1.topMargin - historyView.recommendButtonFrame.getPaddingTop());
                historyView.recommendButtonFrame.setLayoutParams(localLayoutParams2);
                historyView.recommendButtonFrame.setVisibility(View.VISIBLE);
            }
            else
            {
                // Losing focus only hides the frame; it keeps its size.
                historyView.recommendButtonFrame.setVisibility(View.INVISIBLE);
            }
    }
}
