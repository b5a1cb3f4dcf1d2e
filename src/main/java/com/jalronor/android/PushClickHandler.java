package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class PushClickHandler extends UmengNotificationClickHandler {
	final PushMessageHelper owner;
	PushClickHandler(PushMessageHelper messageHelper) {
		owner = messageHelper;
	}

	@Override
	public final void dealWithCustomAction(Context context, UMessage message) {
		// Notification click actions are handed to the main thread, the same way as custom
		// messages.
		Utility.getMainHandler().post(new PushClickTask(this, message));
	}
}
