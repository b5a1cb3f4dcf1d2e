/*
 * Parses one ad slot from JSON: display times, position and size, a log URL, optional click and ok
 * actions, and a list of image and video resources. getTotalDuration gives the slot's total play
 * time from the resource durations. prepare hands preloading to the actions and resources once,
 * and each of their isReady methods then tells whether its download finished.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.HeaderJsonConverter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告块数据封装
 * 	<p/> 包括展现规则及资源列表
 */
public final class AdSlot {
	public int adId;
	
	public int times;	//显示次数
	
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int gravity;
	public int width;
	public int height;
	
	public String log;
	
	public AdAction clickAction;
	public AdAction okAction;
	
	public final ArrayList resources = new ArrayList();
	
	// 广告块显示的时间戳
	public long lastShownTime;
	
	// 广告块更新的时间戳
	public long lastUpdateTime;
	
	// 是否已执行过prepare
	private boolean prepared = false;
	
	public AdSlot() {
	}
	
	public AdSlot(JSONObject json) {
		if (json != null) {
			this.adId  = HeaderJsonConverter.getInt(json, "adid", 0);
			this.times = HeaderJsonConverter.getInt(json, "times", 1);
			this.width = HeaderJsonConverter.getInt(json, "width", 0);
			this.height= HeaderJsonConverter.getInt(json, "height", 0);
			this.left  = HeaderJsonConverter.getInt(json, "left", 0);
			this.top   = HeaderJsonConverter.getInt(json, "top", 0);
			this.right = HeaderJsonConverter.getInt(json, "right", 0);
			this.bottom= HeaderJsonConverter.getInt(json, "bottom", 0);
			this.gravity = HeaderJsonConverter.getInt(json, "gravity", 0);
			log  = HeaderJsonConverter.getString(json, "log", null);
			JSONObject act_click = HeaderJsonConverter.getObject(json, "act_click");
			// Missing action objects leave these fields null; an unknown atype also yields null
			// from the factory.
			if (act_click != null)
				clickAction = AdActionFactory.getInstance().createAction(act_click);
			JSONObject act_ok = HeaderJsonConverter.getObject(json, "act_ok");
			if (act_ok != null)
				okAction = AdActionFactory.getInstance().createAction(act_ok);
			JSONArray resourceArray = HeaderJsonConverter.getArray(json,
					"resources");
			if (resourceArray != null && resourceArray.length() > 0) {
				for (int i = 0; i < resourceArray.length(); i++) {
					JSONObject adObj = HeaderJsonConverter
							.getObjectAt(resourceArray, i);
					AdResource resource = null;
					if (adObj != null) {
						// type is matched against ResourceType ordinals: 0 makes an image
						// resource, 1 a video; other types and non-object entries are skipped, so
						// positions in resources may differ from the JSON array.
						int type = HeaderJsonConverter.getInt(adObj, "type", -1);
						if (type == ResourceType.Image.ordinal()) {
							resource = new ImageAdResource(adObj);
						} else if (type == ResourceType.Video.ordinal()) {
							resource = new VideoAdResource(adObj);
						}
					}
					if (resource != null) {
						this.resources.add(resource);
					}
				}
			}
		}
	}
	
	/**
	 * 总显示时长：显示次数乘以所有资源时长之和
	 */
	public final int getTotalDuration() {
		// A times value of zero or below is stored back as 1, so this getter changes the field.
		if (times <= 0) {
			times = 1;
		}
		int iTime = times;
    	int duration = 0;
    	for(Iterator res = this.resources.iterator(); res.hasNext(); ) {
    		duration += ((AdResource)res.next()).duration;
    	}
    	// Example: times 2 with resources of 5 and 10 gives 2 × 15 = 30; no resources gives 0.
    	return iTime*duration;
	}
	
	/**
	 * 提前下载所有操作及资源，以供后面展现
	 */
	public final void prepare() {
		if (!prepared) {
    		// The flag is set before the work, so later calls do nothing even if a download
    		// failed; only isReady reveals that.
    		prepared = true;
    		if (this.clickAction != null) {
    			this.clickAction.prepare();
    		}
    		if (this.okAction != null) {
    			this.okAction.prepare();
    		}
    		for(Iterator res = this.resources.iterator(); res.hasNext(); ) {
    			((AdResource)res.next()).prepare();
        	}
		}
	}
}
