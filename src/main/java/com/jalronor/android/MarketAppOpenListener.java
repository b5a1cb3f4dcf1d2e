/*
 * Launches a market app when tapped. It first logs an open event tagged with the app's title, then
 * delegates the launch to AppItem.startApp with the listener's context.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.AnalyticsHelper;
import com.jalronor.android.model.AppItem;

final class MarketAppOpenListener implements View.OnClickListener {
    final AppItem appItem;
    final Context context;

    MarketAppOpenListener(Context context, AppItem appItem) {
        this.context = context;
        this.appItem = appItem;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(this.context, "MarketApp_Open", this.appItem.title);
        this.appItem.startApp(this.context);
    }
}
