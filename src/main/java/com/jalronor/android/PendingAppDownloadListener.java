/*
 * Reacts to the end of a download: success posts AppListRefreshTask to the UI thread, failure
 * posts AppListRefreshErrorTask, and progress reports are ignored.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.util.Utility;

final class PendingAppDownloadListener extends OnDownloadProgress {
    PendingAppDownloadListener() {
    }

    @Override
    public final void onCompleted(long length, String str) {
        Utility.runInUIThread(new AppListRefreshTask());
    }

    @Override
    public final void onError(Throwable th) {
        Utility.runInUIThread(new AppListRefreshErrorTask());
    }

    @Override
    public final void onProgressChanged(int i, float f) {
    }
}
