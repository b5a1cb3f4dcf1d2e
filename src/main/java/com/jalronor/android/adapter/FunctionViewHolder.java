/*
 * Caches the title, subtitle and divider views of one FunctionListAdapter row, plus the owning
 * adapter.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

final class FunctionViewHolder
{
  TextView title;
  TextView subtitle;
  View divider;
  final FunctionListAdapter adapter;
  
  FunctionViewHolder(FunctionListAdapter paramFunctionListAdapter)
  {
    this.adapter = paramFunctionListAdapter;
  }
}
