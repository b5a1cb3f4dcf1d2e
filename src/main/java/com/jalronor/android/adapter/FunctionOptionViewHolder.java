/*
 * Caches the title, value and divider views of one FunctionOptionAdapter row, along with a
 * reference to that adapter.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalronor.android.view.widget.MRTextView;

final class FunctionOptionViewHolder
{
  MRTextView title;
  TextView value;
  View divider;
  final FunctionOptionAdapter adapter;
  
  FunctionOptionViewHolder(FunctionOptionAdapter paramFunctionOptionAdapter)
  {
    this.adapter = paramFunctionOptionAdapter;
  }
}
