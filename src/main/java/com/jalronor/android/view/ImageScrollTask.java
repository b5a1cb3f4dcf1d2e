/*
 * Auto-scroll step that advances the image scroll view by one item. It then schedules the view's
 * autoScrollTask again 5000 ms later on the main handler.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;

final class ImageScrollTask implements Runnable
{
	final ImageScrollView imageScrollView;
	
	ImageScrollTask(ImageScrollView imageScrollView)
	{
		this.imageScrollView = imageScrollView;
	}
	
	public final void run()
	{
		imageScrollView.showNext();
		// Removing pending callbacks first leaves only one step scheduled, so repeated runs do not
		// stack up.
		Utility.getMainHandler().removeCallbacks(imageScrollView.autoScrollTask);
		Utility.getMainHandler().postDelayed(imageScrollView.autoScrollTask, 5000);
	}

}
