/*
 * Holds the fields shared by ad resources, read from JSON; the base prepare does nothing and
 * isReady reports ready, and subclasses override both.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

/**
 * 广告块资源项基类
 * 	主要属性有发送日志及播放时长
 */
public class AdResource {
	public String resId;
	public int duration;
	public int priority;
    public int weight;

    public String logUrl;
    public AdAction clickAction;

    public AdResource() {
    }
    public AdResource(JSONObject json) {
    	if (json != null) {
    		this.resId = HeaderJsonConverter.getString(json, "resid", null);
    		this.duration = HeaderJsonConverter.getInt(json, "duration", 0);
    		this.logUrl = HeaderJsonConverter.getString(json, "log", null);

    		JSONObject act_click = HeaderJsonConverter.getObject(json, "act_click");
    		// A missing "act_click" passes null to the factory, which then returns null, as it
    		// does for an unknown atype.
    		this.clickAction = AdActionFactory.getInstance().createAction(act_click);
    	}
    }

    public void prepare() {
    }

    public boolean isReady() {
        return true;
    }
}
