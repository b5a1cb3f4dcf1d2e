package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;

/**
 * Background download of a pending app: when one is done the pending list is gone through again,
 * so the apps still due are fetched.
 */
final class PendingAppDownloadListener extends HttpRequest.OnDownloadProgress {
	@Override
	public final void onCompleted(long length, String path) {
		AppInstaller.onAppListRefreshed();
	}

	@Override
	public final void onError(Throwable ex) {
	}

	@Override
	public final void onProgressChanged(int progress, float speed) {
	}
}
