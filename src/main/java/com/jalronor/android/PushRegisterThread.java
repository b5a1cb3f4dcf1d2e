package com.jalronor.android;

final class PushRegisterThread extends Thread {
	final PushMessageHelper owner;

	PushRegisterThread(PushMessageHelper pushMessageHelper) {
		owner = pushMessageHelper;
	}

	@Override
	public final void run() {
		if(owner.context == null || owner.pushAgent == null)
			return;
		try {
			// Errors are only printed. The outcome arrives through PushRegisterCallback.
			owner.pushAgent.register(new PushRegisterCallback(this));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
