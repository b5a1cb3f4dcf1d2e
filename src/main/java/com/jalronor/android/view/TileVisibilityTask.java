/*
 * Runnable that asks the scroll view's listener, with event 6, whether each focusable tile should
 * show its animator layout, and shows or removes that layout to match. The listener must answer
 * with a Boolean. With no focusables or no listener, nothing happens.
 */
package com.jalronor.android.view;

import java.util.Iterator;

import com.jalronor.android.holder.TileHolder;

final class TileVisibilityTask
    implements Runnable
{
    final TileDataScrollView scrollView;

    TileVisibilityTask(TileDataScrollView paramTileDataScrollView)
    {
        scrollView = paramTileDataScrollView;
    }

    public final void run()
    {
        if ((scrollView.focusables != null) && (scrollView.focusables.size() > 0) && (scrollView.listener != null))
        {
            Iterator localIterator = scrollView.focusables.iterator();
            while (localIterator.hasNext())
            {
                TileHolder localTileHolder = (TileHolder)localIterator.next();
                boolean bool = ((Boolean)scrollView.listener.onViewEvent(6, null, localTileHolder.tile)).booleanValue();
                // Tiles without an animator layout are skipped; 0 is VISIBLE and 8 is GONE, so
                // hidden layouts take no space.
                if (localTileHolder.animatorLayout != null)
                    localTileHolder.animatorLayout.setVisibility(bool ? 0 : 8);
            }
        }
    }
}
