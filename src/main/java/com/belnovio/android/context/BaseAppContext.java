/*
 * Tracks app-wide session state from activity lifecycle codes. It holds an app session id made at
 * construction, a launch session id and launch time set when Utility reports the first activity,
 * and an activated flag with its start time. onActivityStatus updates Utility's activity list and
 * posts or cancels a delayed pause, then forwards the code to ActivityContextManager.
 * setAppContext and getAppContext share one static instance, and the constructor does not register
 * itself there.
 */
package com.belnovio.android.context;

import android.app.Activity;
import android.content.Context;

import com.belnovio.android.util.Utility;

import java.util.UUID;

public class BaseAppContext extends BaseContext
{
    private final String LOG_TAG = BaseAppContext.class.getSimpleName();
    private static BaseAppContext mAppContext = null;
    private String mAppSessionId = null;
    private String mLaunchSessionId = null;
    private long mLaunchTime = -1;
    private long mActivatedTime = -1;
    private boolean mActivated = false;      
    /**
     * One shared instance, so removeCallbacks on codes 1, 4 and 7 cancels exactly the pause posted
     * on code 5.
     */
    private Runnable mAppPauseRunnable = new AppPauseRunnable(this);
    
    public BaseAppContext(Context context)
    {
        super();
        Utility.setContext(context);
        // onAppCreate runs inside the constructor, so an override runs before any subclass fields
        // are initialized.
        onAppCreate();
    }
    
    public static BaseAppContext getAppContext()
    {
        return mAppContext;
    }
    
    public static void setAppContext(BaseAppContext appContext)
    {
        mAppContext = appContext;
    }
    
    public long getActivatedDuration()
    {
        // Gives the milliseconds since activation, or 0 while not activated, because
        // mActivatedTime is then -1. For example, activated at 1000 and asked at 4500 gives 3500.
        return mActivatedTime > 0?(System.currentTimeMillis() - mActivatedTime):0;
    }
    
    public long getActivatedTime()
    {
        return mActivatedTime;
    }
    
    public String getAppSessionId()
    {
        return mAppSessionId;
    }
    
    public long getLaunchDuration()
    {
        return mLaunchTime > 0?(System.currentTimeMillis() - mLaunchTime):0;
    }
    
    public String getLaunchSessionId()
    {
        return mLaunchSessionId;
    }
    
    public long getLaunchTime()
    {
        return mLaunchTime;
    }
            
    public boolean isActivated()
    {
        return mActivated;
    }
    
    /**
     * Called only when mActivated actually flips. It sets the start time when the flag turns true
     * and -1 when it turns false.
     */
    protected void onActivatedChanged()
    {
        Utility.LogD(LOG_TAG, "onActivatedChanged mActivated=" + String.valueOf(mActivated));      
        if(mActivated)
        {
            mActivatedTime = System.currentTimeMillis();
        }
        else
        {
            mActivatedTime = -1;
        }
    }
    
    public void onActivityStatus(Activity activity, int status)
    {
        switch(status)
        {
        case 1:
            Utility.addContext(activity);
            Utility.getMainHandler().removeCallbacks(mAppPauseRunnable);
            // A launch begins only when Utility reports exactly one context after the add.
            if(Utility.getContextSize() == 1)
                onAppLaunch();
            break;
        case 4:
            Utility.getMainHandler().removeCallbacks(mAppPauseRunnable);
            // A resume within 30 seconds of a pause cancels that pause first, so mActivated is
            // still true and the activation time is kept.
            if(!mActivated)
                onAppResume();
            break;
        case 5:
            // The app counts as paused only if no activity resumes within 30 seconds
            Utility.getMainHandler().postDelayed(mAppPauseRunnable, 30000L);
            break;
        case 7:
            Utility.removeContext(activity);
            Utility.getMainHandler().removeCallbacks(mAppPauseRunnable);
            // When no contexts remain, the app is deactivated and the launch time is reset, but
            // the launch session id is kept.
            if(Utility.getContextSize() == 0)
                onAppDestroy();
            break;
        }
        // Forwarded after the app-level handling, so on code 1 the per-activity context is created
        // after any onAppLaunch.
        ActivityContextManager.onActivityStatus(activity, status);
    }
       
    protected void onAppCreate()
    {
        mAppSessionId = UUID.randomUUID().toString();
        Utility.LogD(LOG_TAG, "onAppCreate mAppSessionId=" + mAppSessionId);
    }
    
    protected void onAppDestroy()
    {
        Utility.LogD(LOG_TAG, "onAppDestroy");
        if(mActivated)
        {
            mActivated = false;
            onActivatedChanged();
        }
        mLaunchTime = -1;
    }

    protected void onAppLaunch()
    {
        mLaunchTime = System.currentTimeMillis();
        mLaunchSessionId = UUID.randomUUID().toString();
        Utility.LogD(LOG_TAG, "onAppLaunch mLaunchSessionId=" + mLaunchSessionId);
        if(!mActivated)
        {
            mActivated = true;
            onActivatedChanged();
        }
    }
    
    protected void onAppPause()
    {
        Utility.LogD(LOG_TAG, "onAppPause");
        if(mActivated)
        {
            mActivated = false;
            onActivatedChanged();
        }
    }
    
    protected void onAppResume()
    {
        Utility.LogD(LOG_TAG, "onAppResume");
        if(!mActivated)
        {
            mActivated = true;
            onActivatedChanged();
        }
    }
    
    public void onDateChanged()
    {
        Utility.LogD(LOG_TAG, "onDateChanged");
    }
}
