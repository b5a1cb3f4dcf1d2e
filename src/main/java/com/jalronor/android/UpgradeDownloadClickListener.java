/*
 * Download button of the upgrade dialog: it passes the URL and version it was built with to
 * downloadUpgrade, which may install a saved APK instead.
 */
package com.jalronor.android;

import android.view.View;

final class UpgradeDownloadClickListener implements View.OnClickListener {
    final String url;
    final int versionCode;

    UpgradeDownloadClickListener(String url, int versionCode) {
        this.url = url;
        this.versionCode = versionCode;
    }

    @Override
    public final void onClick(View v) {
        UpgradeDialogHelper.downloadUpgrade(this.url, this.versionCode);
    }
}
