package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class PushMessageHandler extends UmengMessageHandler {
	final PushMessageHelper owner;
	PushMessageHandler(PushMessageHelper pushMessageHelper) {
		this.owner = pushMessageHelper;
	}

	@Override
	public final void dealWithCustomMessage(Context context, UMessage message) {
		// Custom messages are handed to the main thread before tracking and rebroadcasting.
		Utility.getMainHandler().post(new PushMessageClickTask(this, message));
	}
}
