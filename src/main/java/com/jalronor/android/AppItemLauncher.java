/*
 * Starts an app item: items with the push style go to AppInstaller as a one-element install list,
 * and every other style goes through AppInstaller.onMarketAppClick with the stored context.
 */
package com.jalronor.android;

import android.content.Context;

import com.jalronor.android.model.AppItem;

import java.util.ArrayList;

final class AppItemLauncher  implements Runnable{
    final AppItem item;
    final Context context;

    AppItemLauncher(AppItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public final void run() {
        // Push items reuse the list-based install path, so a single item is wrapped in a new list.
        if(item.style==AppItem.STYLE_PUSH){
            ArrayList<AppItem> installAppList = new ArrayList<AppItem>();
            installAppList.add(item);
            AppInstaller.runOnUiThread(installAppList);
        }
        else{
            AppInstaller.onMarketAppClick(context, item);
        }
    }
}
