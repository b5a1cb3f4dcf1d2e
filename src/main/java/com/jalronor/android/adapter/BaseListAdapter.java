/*
 * Abstract BaseAdapter subclass with no members of its own, extended by list adapters such as
 * EmptyViewAdapter.
 */
package com.jalronor.android.adapter;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
	
}
