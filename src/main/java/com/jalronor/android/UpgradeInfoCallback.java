/*
 * Handles the reply to an upgrade-info request started from an activity. The upgrade object in a
 * JSON string result is checked as a from-settings check, saved to config_upgrade_json and
 * announced as notify_upgradejson_change. The loading popup then closes, and a no-upgrade toast
 * follows when no dialog was posted. A request error gives an error toast instead.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

import org.json.JSONObject;

final class UpgradeInfoCallback implements AsyncRequest {
	final MRBaseActivity activity;

	UpgradeInfoCallback(MRBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void RequestComplete(Object sender,Object result) {
		Object obj = null;
		boolean needUpgrade=false;
		// Any parse or JSON failure is swallowed and leaves needUpgrade false, so the no-upgrade
		// toast appears.
		try{
			if(result!=null&&result instanceof String)
				obj=HeaderJsonConverter.parseJSONObject((String)result);
			if(obj!=null&&obj instanceof JSONObject)
				if(((JSONObject)obj).has("upgrade")){
					JSONObject jsonObj = ((JSONObject)obj).getJSONObject("upgrade");
					needUpgrade=UpgradeDialogHelper.checkUpgrade(jsonObj, true);
					AppConfig.setConfig("config_upgrade_json", jsonObj.toString());
					ObserverManager.getInstance().notify("notify_upgradejson_change", null, null);
				}
				
		}
		catch(Exception ex){}
		
		if(activity!=null){
			activity.dismissLoadingPopup();
			if(!needUpgrade)
				Utility.runInUIThread(new ShowNoUpgradeToast(this));
		}
	}

	@Override
	public final void RequestError(Object sender, int errorCode, String errorMessage) {
		if(activity!=null){
			activity.dismissLoadingPopup();
			Utility.runInUIThread(new ShowUpgradeErrorToast(this));
		}
	}
}
