/*
 * Builds the AdAction subclass that matches a JSON action's "atype", through a shared factory that
 * a configured custom factory can replace.
 */
package com.belnovio.android.ads;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public class AdActionFactory {
	private static AdActionFactory instance = new AdActionFactory();
	
	/**
	 * Checked on each call, so a custom factory set on BaseContentProvider.Default takes over
	 * whenever it is present.
	 */
	public static AdActionFactory getInstance() {
		if (BaseContentProvider.Default != null && BaseContentProvider.Default.getCustomAdActionFactory() != null)
			return BaseContentProvider.Default.getCustomAdActionFactory();
		return instance;
	}
	
	public AdAction createAction(JSONObject json) {
		AdAction action = null;
		if (json != null) {
			int type = HeaderJsonConverter.getInt(json, "atype", -1);
			// atype is matched against ActionType ordinals: 0 gives UrlAction, 2
			// TaobaoImageAction, 3 TaobaoDataAction; 1, -1 or any other value returns null, so
			// reordering ActionType changes this mapping.
			if (type == ActionType.Url.ordinal()) {
				action = new UrlAction(json);
			} else if (type == ActionType.TaobaoImage.ordinal()) {
				action = new TaobaoImageAction(json);
			} else if (type == ActionType.TaobaoData.ordinal()) {
				action = new TaobaoDataAction(json);
			}
		}
		return action;
	}
}
