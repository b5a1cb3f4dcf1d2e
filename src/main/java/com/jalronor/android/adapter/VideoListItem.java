/*
 * Pairs a row's view type with its FVideo or FVideoFeed data and the VideoListAdapter that owns
 * it.
 */
package com.jalronor.android.adapter;

public final class VideoListItem
{
  public Object data;
  public int viewType;
  final VideoListAdapter owner;
  
  public VideoListItem(VideoListAdapter paramVideoListAdapter, int paramInt, Object paramObject)
  {
    this.owner = paramVideoListAdapter;
    this.viewType = paramInt;
    this.data = paramObject;
  }
}
