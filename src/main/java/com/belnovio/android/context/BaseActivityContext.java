/*
 * Per-activity context created and driven by ActivityContextManager. Its lifecycle hooks only log
 * by default, and onDestroy drops the activity reference.
 */
package com.belnovio.android.context;

import android.app.Activity;

import com.belnovio.android.util.Utility;

public class BaseActivityContext extends BaseContext
{
    private final String LOG_TAG = BaseActivityContext.class.getSimpleName();
	private Activity mActivity = null;
	public BaseActivityContext(Activity activity)
	{
		super();
		mActivity = activity;
	}
	
	public Activity getActivity()
	{
		return mActivity;
	}
	
	/**
	 * True after onDestroy has cleared the reference; an activity passed in as null also reads as
	 * destroyed.
	 */
	public boolean isDestroyed()
	{
		return mActivity == null;
	}
	
	protected void onCreate()
    {
        Utility.LogD(LOG_TAG, "onCreate");
    }
    
    protected void onStart()
    {
        Utility.LogD(LOG_TAG, "onStart");
    }

    protected void onRestart()
    {
        Utility.LogD(LOG_TAG, "onRestart");
    }

    protected void onResume()
    {
        Utility.LogD(LOG_TAG, "onResume");
    }

    protected void onPause()
    {
        Utility.LogD(LOG_TAG, "onPause");
    }

    protected void onStop()
    {
        Utility.LogD(LOG_TAG, "onStop");
    }
    
    protected void onDestroy()
    {
        Utility.LogD(LOG_TAG, "onDestroy");
        mActivity = null;
    }

}
