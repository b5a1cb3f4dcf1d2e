/*
 * Holds two separate public maps of arbitrary values, context info and extra info, with get and
 * set helpers. A missing key reads as null, and setting a key again overwrites it.
 */
package com.belnovio.android.context;

import java.util.HashMap;
import java.util.Map;

public class BaseContext
{
    public Map mExtraInfo = new HashMap();
    public Map mContextInfo = new HashMap();
    
    public Object getContextValue(String key)
    {
        return mContextInfo.get(key);
    }
    
    public Object getExtraValue(String key)
    {
        return mExtraInfo.get(key);
    }
    
    public void setContextValue(String key, Object value)
    {
        mContextInfo.put(key, value);
    }
    
    public void setExtraValue(String key, Object value)
    {
        mExtraInfo.put(key, value);
    }
}
