/*
 * Reads the upgrade entry of the app config once, at construction, into three final fields that
 * never change afterwards.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import org.json.JSONObject;

/** The upgrade the settings offer (config_upgrade_json) against the version running. */
public final class UpdateInfo {
	public final int latestVersion;
	public final int currentVersion;
	public final String url;

	public UpdateInfo() {
		JSONObject upgrade = HeaderJsonConverter.parseJsonObject(AppConfig.getConfig("config_upgrade_json"));
		int version = HeaderJsonConverter.getInt(upgrade, "version", 0);
		// The larger of version and maxVersion is used, e.g. 7 and 9 give 9; a missing key counts
		// as 0.
		latestVersion = Math.max(version, HeaderJsonConverter.getInt(upgrade, "maxVersion", 0));
		currentVersion = Utility.getVersionCode();
		// url is null when the entry has none.
		url = HeaderJsonConverter.getString(upgrade, "url", null);
	}
}
