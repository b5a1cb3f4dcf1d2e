/*
 * Shows a feed's title and nothing else. It passes no ItemIndexListener, so clicks handled by
 * ItemViewHolder report nothing.
 */
package com.jalronor.android.holder;

import android.view.View;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FVideoFeed;

public final class FeedViewHolder extends ItemViewHolder {
    public TextView titleView;

    public FeedViewHolder(View v) {
        super(v, null);
        this.titleView = (TextView) v.findViewById(2131165207);
    }

    public final void bindFeed(FVideoFeed feed) {
        if (this.titleView != null) {
            // A null feed is passed to checkNullString as a null title.
            this.titleView.setText(Utility.checkNullString(feed == null ? null : feed.getTitle()));
        }
    }
}
