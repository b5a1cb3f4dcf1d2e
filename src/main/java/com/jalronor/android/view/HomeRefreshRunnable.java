/*
 * When run, re-selects the current tab in the tab list, using the index held by HomeContentView.
 */
package com.jalronor.android.view;

final class HomeRefreshRunnable implements Runnable
{
	final HomeContentView homeContent;

	HomeRefreshRunnable(HomeContentView homeContent)
	{
		this.homeContent = homeContent;
	}

	public final void run()
    {
        homeContent.tabList.selectTab(homeContent.currentIndex);
    }
}
