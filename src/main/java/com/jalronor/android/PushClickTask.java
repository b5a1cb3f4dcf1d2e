package com.jalronor.android;

import android.content.Intent;

import com.jalronor.android.config.AppConfig;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class PushClickTask implements Runnable {
	final PushClickHandler owner;
	final UMessage message;
	PushClickTask(PushClickHandler pushClickHandler, UMessage message) {
		owner = pushClickHandler;
		this.message = message;
	}

	@Override
	public final void run() {
		if(owner.owner.context == null || owner.owner.pushAgent == null)
			return;
		try {
			// This is the same track-and-broadcast as PushMessageClickTask, with the same MESSAGE
			// action and extra key.
			UTrack.getInstance(owner.owner.context).trackMsgClick(message);
			Intent intent = new Intent(AppConfig.getPackageName() + ".intent.action.MESSAGE");
			intent.putExtra("EXTRA_KEY_MSG", message.getRaw().toString());
			owner.owner.context.sendBroadcast(intent);
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
}
