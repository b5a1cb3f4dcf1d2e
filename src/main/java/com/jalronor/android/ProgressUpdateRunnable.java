/*
 * Applies one progress callback on the UI thread. It sets the bar to progress and shows the speed
 * with one decimal, so 12.345 becomes "12.3 KB/s".
 */
package com.jalronor.android;

final class ProgressUpdateRunnable implements Runnable {

    final AppDownloadListener owner;
    final int progress;
    final float speed;

    ProgressUpdateRunnable(AppDownloadListener appdownloadlistener, int i, float f) {
        this.owner = appdownloadlistener;
        this.progress = i;
        this.speed = f;
    }

    public final void run() {
        this.owner.progressBar.setProgress(this.progress);
        this.owner.speedText.setText(String.format("%.1f KB/s", new Object[] { Float.valueOf(this.speed) }));
    }
}
