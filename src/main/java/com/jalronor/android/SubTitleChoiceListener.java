package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.PlayItem;

final class SubTitleChoiceListener implements View.OnClickListener {
    final PlaybackLauncher owner;
    final String[] subTitles;
    final PlayItem item;
    final PlaybackAction callback;

    SubTitleChoiceListener(PlaybackLauncher playbacklauncher, String[] subTitles, PlayItem playitem, PlaybackAction callback) {
        owner = playbacklauncher;
        this.subTitles = subTitles;
        item = playitem;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The index was last set by SubTitleIndexListener, or is 0 if no row was tapped.
        String selected = subTitles[owner.subTitleIndex];
        String subTitle;
        // The "none" entry clears the subtitle
        if (selected.equals(Utility.getCurrentContext().getResources().getString(R.string.subtitle_none)))
            subTitle = "";
        else
            subTitle = selected;
        item.subTitle = subTitle;
        // The item is marked ready even for "none", so the chooser is skipped if this item is
        // played again.
        item.isSubTitleReady = true;
        if (callback != null)
        {
            PlaybackAction action = callback;
            PlayItem playitem = item;
            action.start();
        }
    }
}
