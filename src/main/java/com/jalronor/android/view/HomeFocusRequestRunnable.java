/*
 * Moves focus from the tempFocus placeholder into the home content, but only if tempFocus still
 * holds focus when the runnable runs.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.ViewGroup;

final class HomeFocusRequestRunnable implements Runnable
{
	final HomeContentView homeContent;

	HomeFocusRequestRunnable(HomeContentView homeContent)
	{
		this.homeContent = homeContent;
	}

	public final void run()
	{
		if(homeContent.tempFocus.isFocused())
        {
            // Descendant focus is reopened first; while contentLayout blocks its descendants,
            // requestFocus on the target would fail.
            homeContent.contentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            View focusTarget = homeContent.getFocusTarget();
            focusTarget.requestFocus();
        }
	}
}
