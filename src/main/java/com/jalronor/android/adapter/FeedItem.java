/*
 * Wraps one feed object for FeedListAdapter, together with its row view type, which defaults to
 * the feed type 3.
 */
package com.jalronor.android.adapter;

public final class FeedItem {
    public Object data;
    public int viewType = 3;
    final FeedListAdapter adapter;

    public FeedItem(FeedListAdapter feedListAdapter, Object obj) {
        this.adapter = feedListAdapter;
        this.data = obj;
    }
}
