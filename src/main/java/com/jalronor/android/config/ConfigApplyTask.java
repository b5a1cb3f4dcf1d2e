/*
 * Parses one JSON payload and applies its sections in a fixed order. Flat "setting" pairs go into
 * AppConfig, guarded by setting_version. "upgrade" is checked, stored and announced to observers.
 * Each "plugin" entry inside its app-version range is recorded and synced. "applist" items are
 * parsed and handed to AppInstaller.runOnUiThread. The apply time is then stored under setting_rt.
 * An exception in any section skips every later section and the setting_rt write, and is only
 * logged.
 */
package com.jalronor.android.config;

import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppInstaller;
import com.jalronor.android.LogCategory;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.UpgradeDialogHelper;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.model.WebVideoSourceOrder;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the raw JSON text until run() parses and applies it.
 */
final class ConfigApplyTask implements Runnable {
    final String json;

    ConfigApplyTask(String json) {
        this.json = json;
    }

    public final void run() {
        if (Utility.DEBUG) {
        }
        // Text that is unparsable or is not a JSON object fails the check below, so nothing is
        // applied and setting_rt is not written either.
        Object obj = HeaderJsonConverter.parseJSONObject(json);
        if (obj != null && (obj instanceof JSONObject)) {
            try {
                JSONObject object = (JSONObject) obj;
                if (object.has("setting")) {
                    JSONObject json = object.getJSONObject("setting");
                    // settings without a version are always applied
                    boolean set = true;
                    // A versioned block is applied only when its version is strictly newer than
                    // the stored one, and the stored one defaults to "0". Example: stored 5,
                    // incoming 5 is skipped and incoming 6 is applied. Because setting_version is
                    // one of the keys copied below, applying a block also raises the stored
                    // version.
                    if (json.has("setting_version")) {
                        int svc = Utility.parseInt(AppConfig.getConfig("setting_version", "0"));
                        int sv = Utility.parseInt(json.get("setting_version"));
                        if (sv <= svc) {
                            set = false;
                        }
                    }
                    if (set) {
                        Iterator<String> it = json.keys();
                        String k;
                        String v;
                        boolean ipInfoUrlChanged = false;
                        while (it.hasNext()) {
                            k = it.next();
                            v = json.getString(k);
                            // Empty keys and empty values are skipped, so this path can never
                            // clear a setting; an empty value leaves the old one in place.
                            if (!Utility.stringIsEmpty(k)) {
                                if (!Utility.stringIsEmpty(v)) {
                                    if (k.equals("ipinfo_url")) {
                                        // The new URL is compared before setConfig overwrites it,
                                        // so this check must stay ahead of the store.
                                        if (!v.equals(AppConfig.getIpInfoUrl())) {
                                            ipInfoUrlChanged = true;
                                        }
                                    }
                                    AppConfig.setConfig(k, v);
                                }
                            }
                        }
                        // The IP info fetch runs at most once, after every key is stored, however
                        // many keys changed.
                        if (ipInfoUrlChanged) {
                            AppConfig.fetchIpInfo();
                        }
                        // Runs only when the settings block was applied, and only after all its
                        // keys are stored.
                        WebVideoSourceOrder.initData(false);
                    }
                }
                if (object.has("upgrade")) {
                    JSONObject json = object.getJSONObject("upgrade");
                    // The upgrade check runs first. The JSON is then persisted, and observers are
                    // notified last, so listeners that read config_upgrade_json see the new value.
                    UpgradeDialogHelper.checkUpgrade(json, false);
                    AppConfig.setConfig("config_upgrade_json", json.toString());
                    ObserverManager.getInstance().notify("notify_upgradejson_change", null, null);
                }
                if (object.has("plugin")) {
                    JSONArray plugins = object.getJSONArray("plugin");
                    if (plugins != null && plugins.length() > 0) {
                        for (int i = 0; i < plugins.length(); i++) {
                            JSONObject json = plugins.getJSONObject(i);
                            // An entry missing version, name or url is skipped without any log.
                            if (json.has("version") && json.has("name")) {
                                if (json.has("url")) {
                                    long version = Utility.parseLong(json.get("version"));
                                    int minVersion = 0;
                                    if (json.has("minAppVersion")) {
                                        minVersion = Utility.parseInt(json.get("minAppVersion"));
                                    }
                                    // The range is inclusive on both ends. When a bound is absent
                                    // it defaults to 0 or Integer.MAX_VALUE. Example: app version
                                    // 120 with minAppVersion 100 and no max is accepted, but
                                    // adding maxAppVersion 110 rejects it.
                                    int maxVersion = Integer.MAX_VALUE;
                                    if (json.has("maxAppVersion")) {
                                        maxVersion = Utility.parseInt(json.get("maxAppVersion"));
                                    }
                                    int currentVersion = Utility.getVersionCode();
                                    if (currentVersion >= minVersion && currentVersion <= maxVersion) {
                                        String name = json.getString("name");
                                        String url = json.getString("url");
                                        IPlugin plugin = PluginFactory.single().create(name);
                                        // When the factory returns no plugin for this name,
                                        // nothing about it is stored. Otherwise an unloaded plugin
                                        // is reloaded first, and its version and url are persisted
                                        // before sync is called.
                                        if (plugin != null) {
                                            if (!plugin.isLoaded()) {
                                                plugin.reload();
                                            }
                                            AppConfig.setConfig("plugin_version_" + name, String.valueOf(version));
                                            AppConfig.setConfig("plugin_url_" + name, url);
                                            plugin.sync(version, url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (object.has("applist")) {
                    JSONArray appJA = HeaderJsonConverter.getJSONArray(object, "applist");
                    if (appJA != null && appJA.length() > 0) {
                        AppInstaller.runOnUiThread(AppItem.parseAppItems(appJA));
                    }
                }
                // The timestamp is in whole seconds since the epoch. It is reached only when every
                // earlier section finished without throwing.
                AppConfig.setConfig("setting_rt", String.valueOf(System.currentTimeMillis() / 1000));
            } catch (Exception e) {
                MoliLogHelper.error("Setting json error: " + e.getMessage(), LogCategory.data);
                e.printStackTrace();
            }
        }
    }
}
