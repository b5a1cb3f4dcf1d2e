/*
 * Merges a fetched app list into AppInstaller.pendingApps, keyed by package name, then reports
 * that the refresh has finished.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;

import java.util.ArrayList;
import java.util.Iterator;

final class AppItemMapLoader implements Runnable {
    final ArrayList appItems;

    AppItemMapLoader(ArrayList arrayList) {
        this.appItems = arrayList;
    }

    @Override
    public final void run() {
        if (this.appItems != null && this.appItems.size() > 0) {
            Iterator it = this.appItems.iterator();
            while (it.hasNext()) {
                AppItem appItem = (AppItem) it.next();
                // Items without a package name or download URL are skipped. An existing entry is
                // never overwritten, so for a duplicate package the first item seen wins.
                if (!(Utility.stringIsEmpty(appItem.packageName) || Utility.stringIsEmpty(appItem.downloadUrl) || AppInstaller.pendingApps.containsKey(appItem.packageName))) {
                    AppInstaller.pendingApps.put(appItem.packageName, appItem);
                }
            }
        }
        // Runs even for a null or empty list, so the refresh always completes.
        AppInstaller.onAppListRefreshed();
    }
}
