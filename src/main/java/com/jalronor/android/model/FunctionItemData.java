/*
 * Keeps a list of FunctionItem choices with a current index and works as a cyclic selector.
 * Callers fill it with one of the setItems overloads and may pick the start entry with
 * setDefaultValue. They then step with toNext or toPrev and read the current name or value. The
 * index is not reset when the items change, so every getter bound-checks it and falls back to ""
 * or null.
 */
package com.jalronor.android.model;

import java.util.ArrayList;
import java.util.List;

public class FunctionItemData {
	public int index = 0;
	public int tag = 0;
	public String title = null;
	public String desc = null;
	public boolean enabled = true;
	public Object extendObj = null;

	/**
	 * getItems returns this same list, so changes made through it change this object's items.
	 */
	private ArrayList items = new ArrayList();
	
	public boolean canSelected(int i) {
		FunctionItem item = getItem(i);
		if(item != null)
			return item.canSelected;
		return false;
	}
	
	public int getCount() {
		return items.size();
	}
	
	public String getCurrentName() {
		if(index >= 0 && index < items.size())
			return ((FunctionItem)items.get(index)).name;
		
		return "";
	}
	
	public Object getCurrentValue() {
		if(index >= 0 && index < items.size())
			return ((FunctionItem)items.get(index)).value;	
		
		// An out-of-range index gives "" here, whereas getItemValue gives null.
		return "";
	}
	
	public FunctionItem getItem(int i) {
		if(i >= 0 && i < items.size())
			return (FunctionItem)items.get(i);
		
		return null;
	}
	
	public Object getItemValue(int i) {
		FunctionItem item = getItem(i);
		if(item != null)
			return item.value;
		
		return null;
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	/**
	 * Uses name1 when it is non-empty and name otherwise, and only a strictly longer name replaces
	 * the current one, so ties keep the earlier entry. For example, names "ab", "xyz", "uvw" give
	 * "xyz". With no items the result is null.
	 */
	public String getMaxLengthName() {
		String maxName = null;
		
		for(int i = 0, len = items.size(); i < len; ++i) {
			FunctionItem item = (FunctionItem) items.get(i);
			
			String name = null;
			if(item.name1 != null && item.name1.length() > 0)
				name = item.name1;
			else
				name = item.name;
			
			if (maxName == null)
				maxName = name;
			else
				maxName = name.length() > maxName.length() ? name : maxName;
		}
		return maxName;
	}
	
	public void setDefaultValue(Object value) {
		for(int i = 0, len = items.size(); i < len; ++i) {
			FunctionItem item = (FunctionItem) items.get(i);
			
			// Matching is by reference, so an equal but different instance does not match, and
			// with no match the index stays as it was.
			if(item.value == value) {
				index = i;
				break;
			}
		}
	}
	
	public void setItems(List datas) {
		items.clear();
		if(datas != null)
			items.addAll(datas);
	}
	
	public void setItems(String[] names, Object[] values) {
		items.clear();
		// The list was already cleared, so null arrays or mismatched lengths leave it empty.
		if(names == null || values == null || names.length != values.length)
			return;
		
		for(int i = 0, length = names.length; i < length; ++i) {
			items.add(new FunctionItem(names[i], values[i]));
		}
	}
	
	public void setItems(String[] names, String[] names1, String[] names2, Object[] values) {
		items.clear();
		if(names == null || values == null || names.length != values.length)
			return;
		
		for(int i = 0, length = names.length; i < length; ++i) {
			// Shorter or null names1 and names2 arrays yield null for the positions they lack.
			String name1 = names1 != null && names1.length > i ? names1[i] : null;
			String name2 = names2 != null && names2.length > i ? names2[i] : null;
			items.add(new FunctionItem(names[i], name1, name2, values[i]));
		}
	}
	
	public void toNext() {
		if(getCount() == 0)
			return;
		
		// Wraps around: with 3 items, index 2 goes to 0 here, and toPrev takes 0 to 2.
		++index;
		if(index >= getCount())
			index = 0;
	}
	
	public void toPrev() {
		if(getCount() == 0)
			return;
		
		--index;
		if(index < 0)
			index = getCount() - 1;
	}
}
