/*
 * Keeps one BaseActivityContext per activity in a static map, synchronizing on the map for every
 * access, and turns numeric lifecycle codes into calls on that context.
 * BaseAppContext.onActivityStatus forwards each code here. Code 1 creates the entry, codes 1 to 7
 * go to the matching callback, and code 7 removes the entry after onDestroy has run.
 */
package com.belnovio.android.context;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityContextManager
{
    /**
     * Raw map from Activity to its context; an entry lives from code 1 until code 7.
     */
    private static final Map mContextMap;
    
    static 
    {
        mContextMap = new HashMap();
    }
    
    private static BaseActivityContext addContext(Activity activity)
    {
        BaseActivityContext activityContext = new BaseActivityContext(activity);
        synchronized (mContextMap)
        {
            mContextMap.put(activity, activityContext);
        }
        return activityContext;
    }
    
    /**
     * Returns null for an activity that has not reported code 1, or that has already reported code
     * 7.
     */
    public static BaseActivityContext getContext(Activity activity)
    {
        BaseActivityContext activityContext;
        synchronized (mContextMap)
        {
            activityContext = (BaseActivityContext)mContextMap.get(activity);
        }
        return activityContext;
    }
    
    protected static void onActivityStatus(Activity activity,int status)
    {
        // A repeated code 1 replaces the existing context with a new one, and values stored on the
        // old one are lost.
        if(status == 1)
            addContext(activity);
        BaseActivityContext activityContext = getContext(activity);
        // Codes outside 1 to 7, and any code for an activity with no entry, do nothing.
        if(activityContext != null)
        {
            switch(status)
            {
            case 1:
                activityContext.onCreate();
                break;
            case 2:
                activityContext.onStart();
                break;
            case 3:
                activityContext.onRestart();
                break;
            case 4:
                activityContext.onResume();
                break;
            case 5:
                activityContext.onPause();
                break;
            case 6:
                activityContext.onStop();
                break;
            case 7:
                activityContext.onDestroy();
                // Removal comes after onDestroy, so the entry is still in the map while that
                // callback runs.
                removeContext(activity);
                break;
            }
        }
    }
    
    private static BaseActivityContext removeContext(Activity activity)
    {
        BaseActivityContext activityContext;
        synchronized (mContextMap)
        {
            activityContext = (BaseActivityContext)mContextMap.remove(activity);
        }
        return activityContext;
    }

}
