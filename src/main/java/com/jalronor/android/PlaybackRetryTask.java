package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;

final class PlaybackRetryTask implements Runnable {
    final PlaybackLauncher owner;

    PlaybackRetryTask(PlaybackLauncher playbacklauncher) {
        owner = playbacklauncher;
    }

    @Override
    public final void run() {
        // While the popup player is still finishing, this task reschedules itself every 30 ms.
        // After that it plays the last pending item.
        if (PlayerActivity.isPopupShowing() != null && PlayerActivity.isPopupShowing().isFinishing())
        {
            if (Utility.getMainHandler() != null)
                Utility.getMainHandler().postDelayed(owner.retryRunnable, 30L);
        } else
        {
            PlaybackLauncher.getInstance().play(owner.pendingItem);
        }
    }
}
