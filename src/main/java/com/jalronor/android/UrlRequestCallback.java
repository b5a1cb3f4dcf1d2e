/*
 * Callback for a URL request made from an activity. A string result goes to CheckUrlTask on a
 * background thread. A null or non-string result, or a request error, closes the loading popup and
 * posts an error toast.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

final class UrlRequestCallback implements AsyncRequest {
	final MRBaseActivity activity;

	UrlRequestCallback(MRBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void RequestComplete(Object sender, Object result) {
		if(result==null||!(result instanceof String)){
			if(activity!=null){
				activity.dismissLoadingPopup();
				Utility.runInUIThread(new ShowErrorToastOnComplete(this));
			}return;}
		// The popup stays open here, and CheckUrlTask closes it after dispatching.
		Utility.runInBackgroundAsync(new CheckUrlTask(this, (String) result));
	}

	@Override
	public final void RequestError(Object sender, int errorCode, String errorMessage) {
		if(activity!=null){
			activity.dismissLoadingPopup();
			Utility.runInUIThread(new ShowErrorToastOnError(this));
		}
	}
}
