/*
 * Tries each backup domain in array order, requesting "<domain>/<app arg>.json". The first domain
 * that returns a non-empty JSON object has its keys copied into AppConfig, and the loop stops
 * there. Only then is refreshSettings(false) called. When every domain fails or answers empty,
 * nothing is stored and no refresh happens.
 */
package com.jalronor.android.config;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.Iterator;

import org.json.JSONObject;

final class RemoteConfigSyncTask implements Runnable {
    public final void run() {
        String[] backupDomains = AppConfig.getBackupDomains();
        int dataValid = 0;
        String url;
        if (backupDomains != null && backupDomains.length > 0) {
            int length = backupDomains.length;
            int i = 0;
            while (i < length) {
                String domain = backupDomains[i];
                if (!Utility.stringIsEmpty(domain)) {
                    url = String.format("http://%s/%s.json", new Object[]{domain, AppConfig.getAppArg()});
                    Utility.LogD("my", "request " + url);
                    JSONObject object = HeaderJsonConverter.parseJSONObject(HttpRequest.httpRequestString(url));
                    // An empty object, or text that cannot be parsed, moves on to the next domain.
                    if (object != null && object.length() > 0) {
                        try {
                            Iterator<String> it = object.keys();
                            while (it.hasNext()) {
                                String k = it.next();
                                // Unlike ConfigApplyTask, empty values are stored here too. An
                                // error partway through keeps the keys already written and still
                                // counts this domain as the winner.
                                String v = object.getString(k);
                                if (!Utility.stringIsEmpty(k)) {
                                    AppConfig.setConfig(k, v);
                                }
                            }
                        } catch (Throwable th) {
                        }
                        // the first domain that returns a config wins
                        dataValid = 1;
                        break;
                    }
                }
                i++;
            }
        }
        // The refresh runs only after a domain supplied data.
        if (dataValid != 0) {
            Utility.LogD("my", "sync again...");
            AppConfig.refreshSettings(false);
        }
    }
}
