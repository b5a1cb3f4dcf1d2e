/*
 * Shows the content the intent named once the window is attached, using contentType and
 * contentIndex.
 */
package com.jalronor.android.activity;

/** Once the window is up, the channel screen shows the page or channel its intent names. */
final class WindowAttachedTask implements Runnable {
	final FVideoChannelActivity activity;

	WindowAttachedTask(FVideoChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Only a first switch happens here: if a fragment is already shown or the activity is
		// finishing, nothing changes.
		if (activity.currentFragment == null && !activity.isFinishing())
			activity.switchContent(activity.contentType, activity.contentIndex);
	}
}
