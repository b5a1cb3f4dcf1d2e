/*
 * Holds what a calling app passes when it launches this one, read from extras under the keys
 * appName, packageName, callBackClass and confirmQuit. getInvokeBundle writes those keys on the
 * caller's side, the constructors read them back and post an analytics task with a delay of 500,
 * and invokeCallback later starts the caller's named activity.
 */
package com.belnovio.android.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.util.Utility;

public class AppInvoke {
	public boolean confirmQuit = true;
	public String appName;
	public String packageName;
	public String callBackClass;
	public AppInvoke(Activity activity){
		this(activity.getIntent() == null?null: activity.getIntent().getExtras());
	}
	public AppInvoke(Bundle bundle){
		if (bundle != null){
			appName = bundle.getString("appName");
			// An empty appName stops here: the other fields stay null, confirmQuit stays true and
			// no analytics task is posted.
			if (Utility.stringIsEmpty(appName))
				return;
			packageName = bundle.getString("packageName");
			callBackClass = bundle.getString("callBackClass");
			String strConfirmQuit = bundle.getString("confirmQuit");
			// Only the string false, in any letter case, turns confirmation off; a missing key
			// keeps true.
			if("false".equalsIgnoreCase(strConfirmQuit))
				confirmQuit = false;
			Utility.postInUIThread(new AppInvokeAnalyticsTask(this), 500);
		}
	}
	public static Bundle getInvokeBundle(String appName, String packageName, String callBackClass){
		return getInvokeBundle(appName, packageName, callBackClass, true);
	}
	public static Bundle getInvokeBundle(String appName, String packageName, String callBackClass, boolean confirmQuit){
		Bundle bundle = new Bundle();
		bundle.putString("appName", appName);
		bundle.putString("packageName", packageName);
		bundle.putString("callBackClass", callBackClass);
		// The key is written only for false, which matches the reader's default of true when it is
		// absent.
		if (!confirmQuit)
			bundle.putString("confirmQuit", "false");
		return bundle;
	}
	public void invokeCallback(Context context, Bundle bundle){
		try{
			// Returns quietly unless a context and both target names are present; an exception
			// from startActivity, for instance when no such activity exists, is printed and
			// swallowed.
			if (context == null || Utility.stringIsEmpty(packageName) || Utility.stringIsEmpty(callBackClass))
				return;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setComponent(new ComponentName(packageName, callBackClass));
			if (bundle != null)
				intent.putExtras(bundle);
			context.startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
