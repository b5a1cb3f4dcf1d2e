/*
 * Reports a screen broadcast to the data plugin's "apptracker" method, along with the session
 * start date and the device flag. It runs on a worker thread that ScreenStateReceiver creates. Any
 * failure in the plugin is caught and printed.
 */
package com.jalronor.android;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.report.ReportEvent;
import com.belnovio.android.report.ReportManager;
import com.jalronor.android.config.AppConfig;

final class AppTrackerRunnable implements Runnable {
	  
	final ScreenStateReceiver receiver;
	final String action;
	
	AppTrackerRunnable(ScreenStateReceiver screenstatereceiver, String s) {
	  this.receiver = screenstatereceiver;
	  this.action = s;
	}
	
	public final void run()
	{					
	  try
	  {
	    IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
	    if ((dataPlugin != null) && (dataPlugin.hasMethod("apptracker")))
	    {
	      // The nested ternary maps SCREEN_ON to 2, SCREEN_OFF to 1 and any other action to 0.
	      dataPlugin.callMethod("apptracker", new Object[] { !"android.intent.action.SCREEN_ON".equals(action) ? "android.intent.action.SCREEN_OFF".equals(action) ? 1 : 0 : 2, AppTracker.getStartDate(), AppConfig.isDuokanDevice() });
	      // The AppStart report is sent only on Duokan devices, and only when the plugin call
	      // above did not throw.
	      if (AppConfig.isDuokanDevice())
	    	ReportManager.getInstance().report(1, "xm", ReportEvent.AppStart, null, null, AppConfig.getArguments());
	    }
	  }
	  catch (Throwable localThrowable)
	  {
	    localThrowable.printStackTrace(); 
	  } 
	} 
}
