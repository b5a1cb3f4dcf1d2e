/*
 * Custom focus search for the recommend view. Down moves to the current page's view, and left
 * defers to the tab list's default search. Up sends event 19 to the callback and yields no view,
 * and any other direction yields null.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.view.widget.ItemViewFactory;

final class RecommendFocusFinder implements ItemViewFactory
{
	final HomeRecommendView recommendView;
	
	RecommendFocusFinder(HomeRecommendView recommendView)
	{
		this.recommendView = recommendView;
	}
	
	@Override
	public View getItemView(View currentView, int direction)
	{
		if (direction == View.FOCUS_DOWN)
		{
			View view = recommendView.getPageView(recommendView.currentIndex);
			// If the current page has no view, down also returns null.
			if (view != null)
				return view;
		}
		else if (direction == View.FOCUS_LEFT)
		{
			return recommendView.tabList.focusSearchSuper(currentView, direction);
		}
		else if (direction == View.FOCUS_UP)
		{
			if (recommendView.callback != null)
				recommendView.callback.handleEvent(19, recommendView, true);
			return null;
		}
		return null;
	}
	
}
