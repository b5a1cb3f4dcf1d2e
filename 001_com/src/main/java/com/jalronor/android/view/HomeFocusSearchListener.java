package com.jalronor.android.view;

import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.view.widget.ItemViewFactory;

final class HomeFocusSearchListener implements ItemViewFactory
{
	final HomeContentView homeContent;

	HomeFocusSearchListener(HomeContentView homeContent)
	{
		this.homeContent = homeContent;
	}

	@Override
    public final View getItemView(View focused, int direction)
	{
        View next;
        // Moving down re-enables focus in the page and search frame. It returns the last focused
        // view if that is still inside the page container, else the current page's view. Other
        // directions go to the tab list.
        if(direction == View.FOCUS_DOWN)
        {
            homeContent.pageContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            homeContent.searchFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            next = homeContent.lastFocused != null && DisplayUtil.containsView(homeContent.pageContainer, homeContent.lastFocused) ? homeContent.lastFocused : homeContent.getPageView(homeContent.currentIndex);
        }
        else
        {
            next = homeContent.tabList.findFocusView(focused, direction);
        }
        return next;
    }
}
