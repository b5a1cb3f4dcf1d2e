/*
 * Runnable that PlaybackLauncher posts to the UI thread; when run, it builds and shows a
 * one-button alert saying the data network is unavailable.
 */
package com.jalronor.android;

import android.app.Dialog;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class NetworkErrorDialogTask implements Runnable {
    final PlaybackLauncher owner;

    NetworkErrorDialogTask(PlaybackLauncher playbacklauncher) {
        owner = playbacklauncher;
    }

    @Override
    public final void run() {
		// Shown when checkNetwork() fails but checkRealNetwork() passes. Nothing is shown without
		// a current context.
		if (Utility.getCurrentContext() != null) {
			// The alert layout is used, and both the OK button and show() receive null click
			// listeners, so this class attaches no handler of its own.
			Dialog dialog = (new MoliDialogBuilder(Utility.getCurrentContext(), R.layout.dialog_alert
			).setTitle(R.string.data_network_unavailable_title
			).setMessage(R.string.data_network_unavailable
			).setButton(R.id.DialogButton1, R.string.ok, null
			).show((View.OnClickListener) null));
			Utility.showDialog(dialog);
		}
	}
}
