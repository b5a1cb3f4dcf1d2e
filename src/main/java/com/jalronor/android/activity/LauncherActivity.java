/*
 * Entry screen: it sets up the process-wide service provider and display helpers, clears the root
 * flag on every open MRBaseActivity, and then runs the launch task. isFirstLaunch is shared across
 * the process, and only finishLaunch sets it to false.
 */
package com.jalronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppServiceProvider;
import com.jalronor.android.DisplayUtil;

import java.util.ArrayList;

public class LauncherActivity extends Activity
{
	static boolean isFirstLaunch = true;
	Runnable launchRunnable = new LauncherStartRunnable(this);
	Runnable restoreRunnable = new LauncherDelayRunnable(this);

	// Returns the known parameter keys in their canonical case
	static String mapLaunchParamKey(String key)
	{
		// Empty keys and unknown keys come back unchanged; for example, "ISROOT" returns "isRoot".
		if (!Utility.stringIsEmpty(key))
		{
			if (key.equalsIgnoreCase("appName"))
				key = "appName";
			else if (key.equalsIgnoreCase("isRoot"))
				key = "isRoot";
			else if (key.equalsIgnoreCase("searchType"))
				key = "searchType";
		}
		return key;
	}

	// The launch has been recorded: later launches in this process are no longer the first.
	static void finishLaunch()
	{
		isFirstLaunch = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Debug logging is turned off before the first log call below.
		Utility.DEBUG = false;
		Utility.LogD("my","LauncherActivity onCreate " + getTaskId());
		// The provider is created once per process and reattached to each new screen, before
		// super.onCreate.
		if (BaseContentProvider.Default == null)
			BaseContentProvider.Default = new AppServiceProvider();
		((AppServiceProvider)BaseContentProvider.Default).attachContext(this);
		super.onCreate(savedInstanceState);
		// The loop works on a copy of Utility's context list.
		ArrayList<Context> contextList = new ArrayList<Context>(Utility.getContextList());
		if (contextList.size() > 0)
		{
			for (Context context : contextList)
			{
				// Only MRBaseActivity screens have a root flag; once it is cleared, those screens
				// no longer invoke the caller's callback when they finish.
				if (context instanceof MRBaseActivity)
					((MRBaseActivity) context).clearRootFlag();
			}
		}
		DisplayUtil.initialize();
		
		launchRunnable.run();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Utility.LogD("my", "LauncherActivity onNewIntent");
	}
}
