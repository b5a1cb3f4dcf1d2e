/*
 * Pairs a row's view type with its data and the PreviewGridAdapter that created it.
 */
package com.jalronor.android.adapter;

public final class PreviewGridItem
{
  public Object data;
  public int viewType;
  final PreviewGridAdapter owner;
  
  public PreviewGridItem(PreviewGridAdapter paramPreviewGridAdapter, int paramInt, Object paramObject)
  {
    this.owner = paramPreviewGridAdapter;
    this.viewType = paramInt;
    this.data = paramObject;
  }
}
