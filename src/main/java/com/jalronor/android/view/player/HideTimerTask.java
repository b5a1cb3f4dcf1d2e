/*
 * A TimerTask whose run() fires on the timer's background thread, where it may not touch the view.
 * It re-posts itself to the view, so the same run() executes again on the main thread and then
 * hides the bar.
 */
package com.jalronor.android.view.player;

import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * A minute after a channel starts, its bar (number, title and guide) hides; the timer's thread
 * hands the hiding to the UI thread.
 */
final class HideTimerTask extends TimerTask {
	final BottomView view;

	HideTimerTask(BottomView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// On the timer thread it posts itself, since a TimerTask is a Runnable. On the main thread
		// it takes the else branch, so each scheduling hides the view exactly once.
		if (Looper.myLooper() != Looper.getMainLooper())
			view.post(this);
		else
			view.setVisibility(View.GONE);
	}
}
