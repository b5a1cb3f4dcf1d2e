/*
 * A click on one size option stores that size in AppConfig under config_subtitle_size. When the
 * settings list exists, its subtitle row is replaced with a freshly built item so that the new
 * size shows.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.config.AppConfig;

/**
 * A size of the subtitle dialog (setting 5010): kept as config_subtitle_size, which SubTitleView
 * reads, and shown on the settings row.
 */
final class SubtitleSizeClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final int size;

    SubtitleSizeClickListener(SettingActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public final void onClick(View v) {
        // The size is saved as a decimal string; for example, size 24 is stored as "24".
        AppConfig.setConfig("config_subtitle_size", String.valueOf(size));
        // When the list is null, the row update is skipped, but the setting has already been
        // saved.
        if (activity.settingList != null)
            ((FunctionItemAdapter) activity.settingList.getAdapter()).updateItem(activity.createSubtitleItem());
    }
}
