/*
 * Focus-search hook for the home tab list. Moving down reopens focus on the content and search
 * areas and picks a target inside the content. Every other direction falls back to the tab list's
 * own search through focusSearchSuper.
 */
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
        if(direction == View.FOCUS_DOWN)
        {
            homeContent.contentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            homeContent.searchFocus.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // lastFocused is used only while contentLayout still contains it, so a detached view
            // is never returned. Otherwise the target is the scroll view at the current tab index.
            next = homeContent.lastFocused != null && DisplayUtil.containsView(homeContent.contentLayout, homeContent.lastFocused) ? homeContent.lastFocused : homeContent.getScrollViewAt(homeContent.currentIndex);
        }
        else
        {
            next = homeContent.tabList.focusSearchSuper(focused, direction);
        }
        return next;
    }
}
