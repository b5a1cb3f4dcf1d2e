/*
 * Contract for producing the view for a list position from the supplied convertView.
 */
package com.jalronor.android.view.widget;

import android.view.View;

public interface ItemViewFactory {
   View getItemView(View convertView, int position);
}
