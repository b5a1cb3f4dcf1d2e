/*
 * Caches the six child views of one exercise row, stored in the row's tag.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

final class ExerciseViewHolder
{
  public TextView dateText;
  public TextView titleText;
  public TextView durationText;
  public TextView timesText;
  public TextView calorieText;
  public View divider;
}
