package com.jalronor.android.activity;

import java.util.ArrayList;

final class SettingsLoader implements Runnable {
    final SettingActivity settingsActivity;

    SettingsLoader(SettingActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void run() {
        ArrayList data;
        // initialIndex 0 takes its data from createFunctionItems and any other value from
        // createPlaybackItems; either result goes to updateSettingList.
        if (settingsActivity.initialIndex == 0) {
            data = settingsActivity.createFunctionItems();
        } else {
            data = settingsActivity.createPlaybackItems();
        }
        SettingActivity.updateSettingList(settingsActivity, data);
    }
}
