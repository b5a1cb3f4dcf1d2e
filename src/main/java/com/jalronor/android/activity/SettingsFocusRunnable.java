/*
 * Focuses the settings list that SettingsListUpdater filled, 50 ms after the update; it does
 * nothing if the list is gone.
 */
package com.jalronor.android.activity;

final class SettingsFocusRunnable implements Runnable {
    final SettingsListUpdater runnable;

    SettingsFocusRunnable(SettingsListUpdater updater) {
        runnable = updater;
    }

    @Override
    public final void run() {
        if (runnable.settingsActivity.settingList != null) {
            runnable.settingsActivity.settingList.requestFocus();
        }
    }
}
