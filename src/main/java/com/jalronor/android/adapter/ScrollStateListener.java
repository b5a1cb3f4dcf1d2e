/*
 * Drives the shared FeedCache from list events: onReady pauses it, onRangeChanged sets the visible
 * range and resumes, and onItemChosen tracks a 0/1/2 value in scrollState.
 */
package com.jalronor.android.adapter;

import android.widget.AdapterView;

import com.belnovio.android.util.FeedCache;
import com.jalronor.android.view.widget.GridListener;

public class ScrollStateListener
  extends EmptyViewAdapter
  implements GridListener
{
  private int scrollState;
  
  @Override
  public final void onReady()
  {
    FeedCache.getInstance().pause();
  }
  
  @Override
  public final void onRangeChanged(int paramInt1, int paramInt2)
  {
    FeedCache.getInstance().setVisibleRange(paramInt1, paramInt2);
    FeedCache.getInstance().resume();
  }
  
  @Override
  public final void onItemChosen(AdapterView paramAdapterView, int paramInt)
  {
    // Value 2 pauses the cache and 1 resumes it. Value 0 takes the visible range from the adapter
    // view, resumes only if the previous value was 2, and then stores 0.
    switch (paramInt)
    {
    case 0:
      if (this.scrollState == 2)
      {
        FeedCache.getInstance().setVisibleRange(paramAdapterView.getFirstVisiblePosition(), paramAdapterView.getLastVisiblePosition());
        FeedCache.getInstance().resume();
      }
      else if (this.scrollState == 1)
      {
        FeedCache.getInstance().setVisibleRange(paramAdapterView.getFirstVisiblePosition(), paramAdapterView.getLastVisiblePosition());
      }
      this.scrollState = 0;
      break;
    case 1:
      this.scrollState = paramInt;
      FeedCache.getInstance().resume();
      break;
    case 2:
      FeedCache.getInstance().pause();
      this.scrollState = paramInt;
      break;
    default:
      break;
    }
  }
}
