/*
 * Action for one downloaded image: reads the image and log URLs and nested click and ok actions
 * from JSON, downloads the image in prepare, and is ready once the file exists.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.Utility;
import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public final class TaobaoImageAction extends AdAction {
	public String imageUrl;
	public String localPath;
	
	public TaobaoImageAction(JSONObject json) {
		if (json != null) {
			imageUrl  = HeaderJsonConverter.getString(json, "url", null);
			logUrl  = HeaderJsonConverter.getString(json, "log", null);
			JSONObject act_click = HeaderJsonConverter.getObject(json, "act_click");
			// Nested actions come from the factory, which returns null for an unknown atype.
			if (act_click != null)
				clickAction = AdActionFactory.getInstance().createAction(act_click);
			JSONObject act_ok = HeaderJsonConverter.getObject(json, "act_ok");
			if (act_ok != null)
				okAction = AdActionFactory.getInstance().createAction(act_ok);
		}
		this.actionType = ActionType.TaobaoImage;
	}

	@Override
	public void execute() {
		// BaseSetting arguments are appended to the log URL at send time.
		AdResources.sendLog(logUrl, true);
		Utility.LogD("MoliAdLog","AdTaobaoImageAction run:"+this.imageUrl);
	}
	public void prepare() {
		// Stores null when the URL is empty or the download fails.
		localPath = AdResources.downloadImage(imageUrl);
	}
	public boolean isReady() {
		return Utility.isFileExists(localPath);
	}
}
