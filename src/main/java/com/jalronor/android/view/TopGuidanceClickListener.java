/*
 * Click listener for the three buttons of the top guidance bar. Each one records a click statistic
 * and then sends its own event: center 13, left 18, right 21. Clicks on any other view are
 * ignored.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.MoliStatHelper;

final class TopGuidanceClickListener
    implements View.OnClickListener
{
    final TopGuidanceView guidanceView;

    TopGuidanceClickListener(TopGuidanceView paramTopGuidanceView)
    {
        guidanceView = paramTopGuidanceView;
    }

    public final void onClick(View paramView)
    {
        if (paramView == guidanceView.centerView)
        {
            // The center button also logs a "show_myfav" action, and both statistics are recorded
            // even with no listener attached.
            MoliStatHelper.recordAction("click_button", "top_myfav");
            MoliStatHelper.recordAction("show_myfav", "clickbtn");
            if (guidanceView.listener != null)
                guidanceView.listener.onViewEvent(13, guidanceView, null);
        }
        else if (paramView == guidanceView.leftView)
        {
            MoliStatHelper.recordAction("click_button", "top_menu");
            if (guidanceView.listener != null)
                guidanceView.listener.onViewEvent(18, guidanceView, null);
        }
        else if (paramView == guidanceView.rightView)
        {
            MoliStatHelper.recordAction("click_button", "top_search");
            if (guidanceView.listener != null)
                guidanceView.listener.onViewEvent(21, guidanceView, null);
        }
    }
}
