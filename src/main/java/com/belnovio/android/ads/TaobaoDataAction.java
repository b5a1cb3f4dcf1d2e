/*
 * Action carrying product data (title, two prices, a QR URL) and an image; it has its own nested
 * click and ok actions built by the factory. prepare downloads the image, and isReady reports
 * whether the file exists.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.Utility;
import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public final class TaobaoDataAction extends AdAction {
	public String url;
	public String title;
	public String priceOne;
	public String priceTwo;
	public String qrUrl;
	public String localPath;
	
	public TaobaoDataAction(JSONObject json) {
		if (json != null) {
			url  = HeaderJsonConverter.getString(json, "url", null);
			logUrl  = HeaderJsonConverter.getString(json, "log", null);
			title  = HeaderJsonConverter.getString(json, "title", null);
			priceOne  = HeaderJsonConverter.getString(json, "price1", null);
			priceTwo  = HeaderJsonConverter.getString(json, "price2", null);
			qrUrl  = HeaderJsonConverter.getString(json, "qrurl", null);
			JSONObject act_click = HeaderJsonConverter.getObject(json, "act_click");
			// Nested actions go through AdActionFactory, so action trees of any depth are built
			// recursively; an unknown atype leaves the field null.
			if (act_click != null)
				clickAction = AdActionFactory.getInstance().createAction(act_click);
			JSONObject act_ok = HeaderJsonConverter.getObject(json, "act_ok");
			if (act_ok != null)
				okAction = AdActionFactory.getInstance().createAction(act_ok);
		}
		// Set even when json is null, so an empty action still reports its type.
		this.actionType = ActionType.TaobaoData;
	}
	@Override
	public void execute() {
		// Sends the log with BaseSetting arguments appended; beyond that, execute only writes the
		// QR URL to the debug log.
		AdResources.sendLog(logUrl, true);
		Utility.LogD("MoliAdLog","AdTaobaoDataAction run:"+this.qrUrl);
	}
	public void prepare() {
		// Downloads the image at "url", not the QR URL; null on failure makes isReady false.
		localPath = AdResources.downloadImage(url);
	}
	public boolean isReady() {
		return Utility.isFileExists(localPath);
	}
}
