/*
 * Runnable that matches the home content view's upgrade cues to the current upgrade state. When an
 * upgrade is available, it shows the banner and turns on the top guidance's upgrade display.
 * Otherwise it turns both off.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.UpgradeDialogHelper;

final class ContentViewRefresher implements Runnable
{
	final HomeContentView contentView;
	
	ContentViewRefresher(HomeContentView contentView)
	{
		this.contentView = contentView;
	}
	
	public final void run()
	{
        if (UpgradeDialogHelper.isUpgradeAvailable())
        {
        	contentView.upgradeBanner.setVisibility(View.VISIBLE);
            contentView.topGuidance.setShowUpgrade(true);
        }
        else
        {
        	// GONE removes the banner from layout, so it takes no space when no upgrade exists.
        	contentView.upgradeBanner.setVisibility(View.GONE);
            contentView.topGuidance.setShowUpgrade(false);
        }
	}

}
