/*
 * Holds parsed WebVideoItems plus an order flag; parseJson fills both, and setOrder reverses the
 * list in place when the flag changes.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class WebVideoItemCollection
{
	public static final int kOrderReverse = 0;//倒序
	public static final int kOrderSequence = 1;//正序
	private int order = kOrderSequence;
	private ArrayList items = null;
	/**
	 * order is stored as read and not applied to items here; items stays null when "list" is
	 * absent or its array is empty.
	 */
	public static WebVideoItemCollection parseJson(JSONObject json) {
		if (json == null || json.length() == 0)
			return null;
		WebVideoItemCollection wvic = new WebVideoItemCollection();
		try {
			if (json.has("order")) {
				wvic.order = Utility.parseInt(json.get("order"));
			}
			if (json.has("list")) {
				wvic.items = WebVideoItem.parseJson(json.getJSONArray("list"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return wvic;
	}

	public ArrayList getItems() {
		return items;
	}
	public int getOrder() {
		return order;
	}
	/**
	 * Any change reverses, whatever the new value: from 1, setOrder(0) reverses, setOrder(0) again
	 * does nothing, setOrder(1) restores the first order.
	 */
	public void setOrder(int value) {
		if (order == value)
			return ;
		order = value;
		if (items != null && items.size() > 0)
			Collections.reverse(items);
	}
}
