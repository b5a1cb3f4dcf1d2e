/*
 * Shows the options of one FunctionItemData as list rows. setData stores the item and refreshes
 * the list, and getCount and getItem read from it. getView fills each row with a label, an
 * optional name2 value, an enabled look taken from the selected flag, a current mark for the
 * option at data.index, and a custom state from the editable flag. The selected, selectedPosition
 * and editable values come from the AbstractSelectableAdapter base.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FunctionItem;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.MRTextView;

/**
 * Lists the options of one FunctionItemData. Every row is selectable and the item at data.index is
 * marked current.
 */
public final class FunctionOptionAdapter
  extends AbstractSelectableAdapter
{
  /**
   * Stays null until setData is called, and while null the list has no rows.
   */
  private FunctionItemData data = null;
  
  @Override
  public final void setData(Object paramObject)
  {
    // Passing an object that is not a FunctionItemData throws ClassCastException, but null is
    // accepted.
    this.data = ((FunctionItemData)paramObject);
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
    // Every row is selectable whatever the selected flag, unlike FunctionListAdapter, which also
    // needs the adapter selected and the item enabled.
    return true;
  }
  
  public final FunctionItemData getFunctionItem()
  {
    return this.data;
  }
  
  public final Object getOptionValue(int paramInt)
  {
    // With no data there is no option value, so this returns null.
    if (this.data == null) {
      return null;
    }
    return this.data.getItemValue(paramInt);
  }
  
  @Override
  public final int getCount()
  {
    if (this.data == null) {
      return 0;
    }
    return this.data.getCount();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    // The label prefers name1, then name, then an empty string, so it is never null.
    FunctionItem localFunctionItem;
    if (this.data == null) {
      localFunctionItem = null;
    } else {
      // The item lookup may still return null for the position, and both label checks below allow
      // for that.
      localFunctionItem = this.data.getItem(paramInt);
    }
    if ((localFunctionItem != null) && (!Utility.stringIsEmpty(localFunctionItem.name1))) {
      return localFunctionItem.name1;
    }
    if ((localFunctionItem != null) && (!Utility.stringIsEmpty(localFunctionItem.name))) {
      return localFunctionItem.name;
    }
    return "";
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    // The id is only the position, so ids do not follow an option if the data changes.
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    boolean bool = true;
    FunctionOptionViewHolder localFunctionOptionViewHolder;
    // The holder is stored as the view's tag, so only views inflated here can be passed back for
    // reuse.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(2130903185, null);
      localFunctionOptionViewHolder = new FunctionOptionViewHolder(this);
      localFunctionOptionViewHolder.title = ((MRTextView)paramView.findViewById(2131165272));
      localFunctionOptionViewHolder.value = ((TextView)paramView.findViewById(2131165610));
      localFunctionOptionViewHolder.divider = paramView.findViewById(2131165609);
      paramView.setTag(localFunctionOptionViewHolder);
    }
    else
    {
      localFunctionOptionViewHolder = (FunctionOptionViewHolder)paramView.getTag();
    }
    // In touch mode the selected look is set straight from selectedPosition.
    if ((paramViewGroup.isInTouchMode()) && ((paramView instanceof FunctionItemBaseView))) {
      ((FunctionItemBaseView)paramView).setSelectedDirect(paramInt == this.selectedPosition);
    }
    String str = (String)getItem(paramInt);
    FunctionItem localFunctionItem;
    // The item is looked up again here to reach name2, which getItem does not return.
    if (this.data == null) {
      localFunctionItem = null;
    } else {
      localFunctionItem = this.data.getItem(paramInt);
    }
    // name2 is shown as the row's value and hidden when empty.
    String name2;
    if ((localFunctionItem != null) && (!Utility.stringIsEmpty(localFunctionItem.name2))) {
      name2 = localFunctionItem.name2;
    } else {
      name2 = "";
    }
    // data.index is read below with no null check, so this relies on getView being called only for
    // positions under getCount, which is 0 while data is null.
    if (localFunctionOptionViewHolder.title != null)
    {
      localFunctionOptionViewHolder.title.setText(str == null ? "" : str);
      // The enabled look follows adapter selection only, unlike FunctionListAdapter, which also
      // needs the item enabled.
      localFunctionOptionViewHolder.title.setEnabled(this.selected);
      // bool is always true here, so the row is current exactly when its position equals
      // data.index.
      localFunctionOptionViewHolder.title.setCurrentSelected(paramInt != this.data.index ? false : bool);
    }
    if (localFunctionOptionViewHolder.value != null)
    {
      // Hiding the value when name2 is empty keeps a reused row from showing an earlier option's
      // value.
      if (Utility.stringIsEmpty(name2))
      {
        localFunctionOptionViewHolder.value.setVisibility(View.GONE);
      }
      else
      {
        localFunctionOptionViewHolder.value.setVisibility(View.VISIBLE);
        localFunctionOptionViewHolder.value.setText(name2);
      }
      // As with the title, the value and divider follow only the adapter's selected flag.
      localFunctionOptionViewHolder.value.setEnabled(this.selected);
    }
    if (localFunctionOptionViewHolder.divider != null) {
      localFunctionOptionViewHolder.divider.setEnabled(this.selected);
    }
    // The instanceof check already rules out null, so rows of any other view type skip the custom
    // state.
    if ((paramView != null) && ((paramView instanceof MRCustomStateRelativelayout))) {
      ((MRCustomStateRelativelayout)paramView).setCustomState(this.editable);
    }
    return paramView;
  }
}
