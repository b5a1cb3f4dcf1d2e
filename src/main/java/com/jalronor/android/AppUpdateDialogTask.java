package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

final class AppUpdateDialogTask implements Runnable {
    final PlaybackLauncher owner;
    final String title;
    final String message;
    final AppItem appItem;

    AppUpdateDialogTask(PlaybackLauncher playbacklauncher, String title, String message, AppItem appitem) {
        owner = playbacklauncher;
        this.title = title;
        this.message = message;
        appItem = appitem;
    }

    @Override
    public final void run() {
		// With neither a title nor a message, the app installs at once without asking.
		if (Utility.stringIsEmpty(title) && Utility.stringIsEmpty(message)) {
			AppInstaller.downloadAndInstall(appItem, true, true, null);
		} else {
			// Only the non-empty texts are set. Cancel just closes the dialog, and confirm runs
			// the same download and install.
			MoliDialogBuilder moliDialogBuilder = new MoliDialogBuilder(Utility.getCurrentContext());
			if (!Utility.stringIsEmpty(title))
				moliDialogBuilder.setTitle(title);
			if (!Utility.stringIsEmpty(message))
				moliDialogBuilder.setMessage(message);
			moliDialogBuilder.setCancelButton()
					.setConfirmButton(R.string.ok, new AppUpdateConfirmListener(this));
			Utility.showDialog(moliDialogBuilder.show((View.OnClickListener) null));
		}
    }
}
