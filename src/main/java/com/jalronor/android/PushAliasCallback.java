package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.umeng.message.UTrack.ICallBack;

final class PushAliasCallback implements ICallBack {
	final PushAliasTask owner;
	PushAliasCallback(PushAliasTask pushAliasTask) {
		owner = pushAliasTask;
	}

	@Override
	public final void onMessage(boolean success, String message) {
		Utility.LogD("PushMessageHelper", "addAlias arg0=" + String.valueOf(success) + " arg1=" + message);
		// A failure leaves the flag false, so a later addAlias() call tries again.
		owner.owner.aliasRegistered = success;
	}
}
