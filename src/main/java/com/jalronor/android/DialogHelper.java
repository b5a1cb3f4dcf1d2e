/*
 * Routes an action id to its dialog flow, passing arg along with the request.
 */
package com.jalronor.android;

import android.content.Context;

import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

/**
 * Starts the dialog that goes with a menu or setting action id. 5002 checks for a new version:
 * the loading popup shows while the upgrade info is fetched from the settings url, then
 * UpgradeInfoCallback shows the upgrade dialog or a "no new version" toast. Other ids do nothing.
 */
public final class DialogHelper {
	public static void show(int action, String arg, Context context) {
		if (action == 5002) {
			// A context that is not an MRBaseActivity gets no loading popup, and the callback
			// receives null.
			MRBaseActivity activity = context instanceof MRBaseActivity ? (MRBaseActivity) context : null;
			// The popup is shown before the request is sent, and the setting version is 0 when
			// none is stored.
			if (activity != null)
				activity.showLoadingPopupSafely();
			// With the current setting version the server sends only the upgrade info.
			HttpLoader.requestAsync(AppConfig.getSettingUrl(AppConfig.getConfigInt("setting_version", 0)),
					new UpgradeInfoCallback(activity), arg);
		}
	}
}
