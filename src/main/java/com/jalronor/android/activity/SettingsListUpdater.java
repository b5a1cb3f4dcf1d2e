/*
 * Shows a built list of settings: it sets the items, selects the first one and, when a handler
 * exists, posts SettingsFocusRunnable 50 ms later to focus the list.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

final class SettingsListUpdater implements Runnable {
    final SettingActivity settingsActivity;
    final ArrayList list;

    SettingsListUpdater(SettingActivity settingActivity, ArrayList itemList) {
        settingsActivity = settingActivity;
        list = itemList;
    }

    @Override
    public final void run() {
        if (settingsActivity.settingList != null) {
            settingsActivity.settingList.setItems(list);
            settingsActivity.settingList.setSelection(0);
            if (settingsActivity.handler != null) {
                settingsActivity.handler.postDelayed(new SettingsFocusRunnable(this), 50L);
            }
        }
    }
}
