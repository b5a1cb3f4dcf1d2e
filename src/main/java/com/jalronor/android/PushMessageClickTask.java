package com.jalronor.android;

import android.content.Intent;

import com.jalronor.android.config.AppConfig;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class PushMessageClickTask implements Runnable {
	final PushMessageHandler owner;
	final UMessage message;
	PushMessageClickTask(PushMessageHandler pushMessageHandler, UMessage message) {
		owner = pushMessageHandler;
		this.message = message;
	}

	@Override
	public final void run() {
		if(owner.owner.context == null || owner.owner.pushAgent == null)
			return;
		try {
			// Records the message as clicked, then rebroadcasts its raw body under EXTRA_KEY_MSG
			// with the package-scoped MESSAGE action.
			UTrack.getInstance(owner.owner.context).trackMsgClick(message);
			Intent intent = new Intent(AppConfig.getPackageName() + ".intent.action.MESSAGE");
			intent.putExtra("EXTRA_KEY_MSG", message.getRaw().toString());
			owner.owner.context.sendBroadcast(intent);
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
}
