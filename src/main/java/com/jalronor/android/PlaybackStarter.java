package com.jalronor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.model.PlayListProvider;

final class PlaybackStarter implements PlaybackAction {
    final PlaybackLauncher owner;
    final Context context;
    final PlayListProvider provider;

    PlaybackStarter(PlaybackLauncher playbacklauncher, Context context1, PlayListProvider playlistprovider) {
        owner = playbacklauncher;
        context = context1;
        provider = playlistprovider;
    }

    @Override
    public final void start() {
        // Set before launching, so further play() calls are dropped until the end event arrives.
        owner.playerStarted = true;
        Intent intent = new Intent(context,PlayerActivity.class);
        // forceRootIntent applies to one launch only: it is sent as "isRoot"=1 and then cleared.
        if (PlaybackLauncher.forceRootIntent)
        {
            intent.putExtra("isRoot", 1);
            PlaybackLauncher.forceRootIntent = false;
        }
        owner.lastStarted = provider;
        // The flag is added only when the context is not an Activity.
        if (!(context instanceof Activity))
            intent.addFlags(0x10000000);
        context.startActivity(intent);
    }
}
