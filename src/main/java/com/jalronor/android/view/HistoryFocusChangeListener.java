/*
 * Focus listener that draws a frame around the focus button by sizing and placing the history
 * view's footer view to enclose it. While the button is focused the footer is visible, and it
 * hides again when the button loses focus.
 */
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
     * Only the focus button is handled, and its frame is the grid footer; focus changes on other views do nothing.
     */
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        if (paramView == historyView.focusButton)
            if (paramBoolean)
            {
                // Both casts require that the button and the footer sit in a RelativeLayout.
                RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)historyView.focusButton.getLayoutParams();
                RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)historyView.footerView.getLayoutParams();
                // The frame grows by the footer's own padding on each side; for example, a 200x80
                // button with 10 px padding on every side gives a 220x100 footer.
                localLayoutParams2.width = (historyView.focusButton.getWidth() + historyView.footerView.getPaddingLeft() + historyView.footerView.getPaddingRight());
                localLayoutParams2.height = (historyView.focusButton.getHeight() + historyView.footerView.getPaddingTop() + historyView.footerView.getPaddingBottom());
                // The frame is moved up by its top padding so that the button sits inside it; a
                // button topMargin of 50 with 10 px top padding gives the footer a topMargin of
                // 40.
                localLayoutParams2.topMargin = (localLayoutParams1.topMargin - historyView.footerView.getPaddingTop());
                historyView.footerView.setLayoutParams(localLayoutParams2);
                historyView.footerView.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the footer's layout params and space ready for
                // the next focus gain.
                historyView.footerView.setVisibility(View.INVISIBLE);
            }
    }
}
