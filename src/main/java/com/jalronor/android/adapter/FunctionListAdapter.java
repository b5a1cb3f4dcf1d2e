/*
 * Lists FunctionItemData entries as rows with a title, an optional subtitle and a divider, using
 * the inherited selected, selectedPosition and editable state. setData replaces the list and
 * redraws. getView then derives each row's enabled look from both the adapter-wide selected flag
 * and the item's own enabled flag, while isEnabled and isChildSelectable answer from the same
 * data. Rows reuse a FunctionViewHolder stored in the view tag.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

import java.util.ArrayList;

public final class FunctionListAdapter
  extends AbstractSelectableAdapter
{
  /**
   * Null until setData is called; every reader here treats null as an empty list.
   */
  private ArrayList data;
  
  @Override
  public final void setData(Object paramObject)
  {
    // Unchecked cast: the argument must be an ArrayList of FunctionItemData, or later casts of
    // getItem results throw ClassCastException.
    this.data = ((ArrayList)paramObject);
    notifyDataSetChanged();
  }
  
  @Override
  public final Object getData()
  {
    return this.data;
  }
  
  @Override
  public final boolean isChildSelectable(int paramInt)
  {
    FunctionItemData localFunctionItemData = (FunctionItemData)getItem(paramInt);
    if (localFunctionItemData == null) {
      return false;
    }
    // A row is selectable only while the adapter is in its selected state and the item itself is
    // enabled; positions with no item give false.
    return (this.selected) && (localFunctionItemData.enabled);
  }
  
  @Override
  public final int getCount()
  {
    if (this.data == null) {
      return 0;
    }
    return this.data.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    if ((this.data == null) || (paramInt < 0) || (paramInt >= this.data.size())) {
      return null;
    }
    return this.data.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    boolean bool = true;
    FunctionViewHolder localFunctionViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903184, null);
      localFunctionViewHolder = new FunctionViewHolder(this);
      localFunctionViewHolder.title = ((TextView)paramView.findViewById(2131165272));
      localFunctionViewHolder.subtitle = ((TextView)paramView.findViewById(2131165610));
      localFunctionViewHolder.divider = paramView.findViewById(2131165609);
      paramView.setTag(localFunctionViewHolder);
    }
    else
    {
      localFunctionViewHolder = (FunctionViewHolder)paramView.getTag();
    }
    // In touch mode a FunctionItemBaseView row has its selected state set directly, true only at
    // selectedPosition.
    if ((paramViewGroup.isInTouchMode()) && ((paramView instanceof FunctionItemBaseView))) {
      ((FunctionItemBaseView)paramView).setSelectedDirect(paramInt == this.selectedPosition);
    }
    FunctionItemData localFunctionItemData = (FunctionItemData)getItem(paramInt);
    if (localFunctionItemData != null)
    {
      // bool stays true only when both flags hold, e.g. selected=true with enabled=false gives
      // false and greys the divider, title and subtitle.
      if ((!this.selected) || (!localFunctionItemData.enabled)) {
        bool = false;
      }
      if (localFunctionViewHolder.divider != null) {
        localFunctionViewHolder.divider.setEnabled(bool);
      }
      if ((localFunctionItemData != null) && (localFunctionViewHolder.title != null) && (localFunctionViewHolder.subtitle != null))
      {
        localFunctionViewHolder.title.setEnabled(bool);
        localFunctionViewHolder.title.setText(localFunctionItemData.title);
        // The title colour depends on the item's enabled flag alone, unlike the enabled state
        // above, which also needs selected.
        if (localFunctionItemData.enabled) {
          localFunctionViewHolder.title.setTextColor(paramViewGroup.getContext().getResources().getColorStateList(2131230836));
        } else {
          localFunctionViewHolder.title.setTextColor(paramViewGroup.getContext().getResources().getColorStateList(2131230806));
        }
        localFunctionViewHolder.subtitle.setEnabled(bool);
        // The subtitle shows the item's current name only when it has at least one entry;
        // otherwise GONE removes it from the layout.
        if (localFunctionItemData.getCount() > 0)
        {
          localFunctionViewHolder.subtitle.setText(localFunctionItemData.getCurrentName());
          localFunctionViewHolder.subtitle.setVisibility(View.VISIBLE);
          if (localFunctionItemData.enabled) {
            localFunctionViewHolder.subtitle.setTextColor(paramViewGroup.getContext().getResources().getColorStateList(2131230835));
          } else {
            localFunctionViewHolder.subtitle.setTextColor(paramViewGroup.getContext().getResources().getColorStateList(2131230806));
          }
        }
        else
        {
          localFunctionViewHolder.subtitle.setVisibility(View.GONE);
        }
      }
      // Passes the adapter's editable flag to the row's custom state when the row is an
      // MRCustomStateRelativelayout.
      if ((paramView != null) && ((paramView instanceof MRCustomStateRelativelayout))) {
        ((MRCustomStateRelativelayout)paramView).setCustomState(this.editable);
      }
    }
    return paramView;
  }
  
  @Override
  public final boolean isEnabled(int paramInt)
  {
    FunctionItemData localFunctionItemData = (FunctionItemData)getItem(paramInt);
    // Disabled items, and positions with no item, are reported to the list as not enabled.
    if (localFunctionItemData != null) {
      return localFunctionItemData.enabled;
    }
    return false;
  }
}
