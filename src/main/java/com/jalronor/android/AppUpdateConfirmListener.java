package com.jalronor.android;

import android.view.View;

final class AppUpdateConfirmListener implements View.OnClickListener {
    final AppUpdateDialogTask owner;
    
    AppUpdateConfirmListener(AppUpdateDialogTask updatedialogtask) {
        owner = updatedialogtask;
    }

	@Override
	public final void onClick(View view) {
		// This is the same install call as the no-dialog path in AppUpdateDialogTask.
		AppInstaller.downloadAndInstall(owner.appItem, true, true, null);
	}
}
