/*
 * Item listener for the recommend grid that sends event 25 with the clicked item when that item is
 * an FVideoFeed.
 */
package com.jalronor.android.view;

import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;

final class RecommendItemClickListener
    implements ItemIndexListener
{
    final RecommendFVideoView recommendView;

    RecommendItemClickListener(RecommendFVideoView paramRecommendFVideoView)
    {
        recommendView = paramRecommendFVideoView;
    }

    public final void onItemIndex(int paramInt)
    {
        // With no listener attached, the adapter is not queried at all.
        if (recommendView.listener != null)
        {
            Object localObject = recommendView.adapter.getItem(paramInt);
            // Null items and items of other types are ignored, so only feeds reach the listener.
            if ((localObject != null) && ((localObject instanceof FVideoFeed)))
                recommendView.listener.onViewEvent(25, this, (FVideoFeed)localObject);
        }
    }
}
