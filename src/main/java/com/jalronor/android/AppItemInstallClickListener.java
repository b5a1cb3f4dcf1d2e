/*
 * Click handler that starts downloading and installing its AppItem through
 * AppInstaller.downloadAndInstall, with both flags true and no delegate.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.model.AppItem;

final class AppItemInstallClickListener implements View.OnClickListener {

    final AppItem item;

    AppItemInstallClickListener(AppItem appitem) {
        this.item = appitem;
    }

    public final void onClick(View view) {
        AppInstaller.downloadAndInstall(this.item, true, true, null);
    }
}
