/*
 * Sends a "ServiceResume" analytics event using the service's application context.
 */
package com.jalronor.android;

import com.belnovio.android.util.AnalyticsHelper;

final class ServiceResumeRunnable implements Runnable {
	  
	final CommonService service;
	
	ServiceResumeRunnable(CommonService commonservice) {
	  this.service = commonservice;
	}
	
	public final void run()
	{
		AnalyticsHelper.onEvent(this.service.getApplicationContext(), "ServiceResume");
	}
}
