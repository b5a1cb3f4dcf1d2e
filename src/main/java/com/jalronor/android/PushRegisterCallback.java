package com.jalronor.android;

import android.content.Intent;

import com.belnovio.android.util.Utility;
import com.umeng.message.IUmengRegisterCallback;

final class PushRegisterCallback implements IUmengRegisterCallback {
	final PushRegisterThread owner;	
	PushRegisterCallback(PushRegisterThread pushRegisterThread) {
		owner = pushRegisterThread;
	}

	@Override
	public final void onSuccess(String deviceToken) {
		// The device token is only logged; listeners get only the package-scoped REGISTER action.
		if(owner.owner.context == null || owner.owner.pushAgent == null)
			return;		
		Utility.LogD("PushMessageHelper", "register onSuccess arg0=" + deviceToken);
		Intent intent = new Intent(owner.owner.context.getPackageName() + ".intent.action.REGISTER");
		owner.owner.context.sendBroadcast(intent);
		// With a registration id the device id can be added as its alias.
		owner.owner.addAlias();
	}

	@Override
	public final void onFailure(String errorCode, String errorMessage) {
		// Failure is only logged, and no retry is made here.
		Utility.LogD("PushMessageHelper", "register onFailure arg0=" + errorCode + " arg1=" + errorMessage);		
	}
}
