/*
 * Shows exercise records as list rows, where each record is a Map read by string key. setRecords
 * swaps in the list and redraws. getCount and getItem read the list with bounds checks, and
 * getView fills a recycled row through an ExerciseViewHolder kept in the row's tag. clear empties
 * and drops the list so the count becomes zero.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovio.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public final class ExerciseRecordAdapter
  extends BaseListAdapter
{
  /**
   * Holds the caller's own list object, not a copy; null means no rows.
   */
  private ArrayList records = null;
  
  public final void clear()
  {
    if (this.records != null)
    {
      // Empties the list object the caller passed to setRecords, not just this adapter's
      // reference, then drops it so getCount returns 0.
      this.records.clear();
      this.records = null;
    }
  }
  
  public final void setRecords(ArrayList paramArrayList)
  {
    this.records = paramArrayList;
    notifyDataSetChanged();
  }
  
  @Override
  public final int getCount()
  {
    if (this.records == null) {
      return 0;
    }
    return this.records.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    // A missing list or an out-of-range position yields null, which getView treats as "leave the
    // row untouched".
    if ((this.records == null) || (paramInt < 0) || (paramInt >= this.records.size())) {
      return null;
    }
    return this.records.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    // The id is just the position, so ids do not follow a record when the data changes.
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ExerciseViewHolder localExerciseViewHolder;
    if (paramView == null)
    {
      // First use of a new row: the child views are looked up once and stored in the tag, and
      // later calls reuse them.
      paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903112, null);
      localExerciseViewHolder = new ExerciseViewHolder();
      localExerciseViewHolder.dateText = ((TextView)paramView.findViewById(2131165426));
      localExerciseViewHolder.titleText = ((TextView)paramView.findViewById(2131165427));
      localExerciseViewHolder.durationText = ((TextView)paramView.findViewById(2131165429));
      localExerciseViewHolder.timesText = ((TextView)paramView.findViewById(2131165431));
      localExerciseViewHolder.calorieText = ((TextView)paramView.findViewById(2131165434));
      localExerciseViewHolder.divider = paramView.findViewById(2131165436);
      paramView.setTag(localExerciseViewHolder);
    }
    else
    {
      localExerciseViewHolder = (ExerciseViewHolder)paramView.getTag();
    }
    Map localMap = (Map)getItem(paramInt);
    if (localMap != null)
    {
      String str = (String)localMap.get("LightExerciseTitle");
      int i = Utility.parseInt(localMap.get("PlayTime"));
      localExerciseViewHolder.titleText.setText(str);
      // PlayTime is in seconds
      localExerciseViewHolder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(i * 1000L)));
      localExerciseViewHolder.durationText.setText(Utility.getTimeString(Utility.parseInt(localMap.get("Duration"))));
      // String.valueOf prints "null" when the "Times" key is absent.
      localExerciseViewHolder.timesText.setText(String.valueOf(localMap.get("Times")));
      // Rounded to two decimals, e.g. 3.456 becomes "3.46"; the decimal separator follows the
      // default locale.
      localExerciseViewHolder.calorieText.setText(String.format("%.2f", new Object[] { Float.valueOf(Utility.parseFloat(localMap.get("Calorie"))) }));
      // GONE (8) on the last row and VISIBLE (0) elsewhere, so no divider trails the final record.
      localExerciseViewHolder.divider.setVisibility(paramInt == getCount() - 1 ? 8 : 0);
    }
    return paramView;
  }
}
