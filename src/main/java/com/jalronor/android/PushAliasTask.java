package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

final class PushAliasTask implements Runnable {
	final PushMessageHelper owner;
	PushAliasTask(PushMessageHelper pushMessageHelper) {
		owner = pushMessageHelper;
	}

	@Override
	public final void run() {
		if(owner.context == null || owner.pushAgent == null)
			return;
		try {
			String registrationId = owner.getRegistrationId();
			// This needs a registration ID and no earlier successful alias. An empty device ID
			// skips the call.
			if(!Utility.stringIsEmpty(registrationId) && !owner.aliasRegistered) {
				String alias = AppConfig.getDeviceID();
				if(!Utility.stringIsEmpty(alias)) {
					Utility.LogD("PushMessageHelper", "addAlias alias=" + alias);
					// The device ID is registered as the alias under type "moli".
					owner.pushAgent.addAlias(alias, "moli", new PushAliasCallback(this));
				}
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
}
