/*
 * One log request, made of URL, optional headers, type, creation time and storage id. It is either
 * built new for sending or read back from a Log table row. A new item keeps id -1, and LogUtil
 * uses that to decide whether a failed send needs saving or a successful one needs deleting.
 */
package com.belnovio.android.log;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.Map;

public class LogItem
{
    private int mId = -1;
    private String mUrl;
    private Map mHeaders;
    private int mType;
    private long mCreatedTime;
    
    public LogItem(String url, Map headers, int type)
    {
        mUrl = url;
        mHeaders = headers;
        mType = type;
        mCreatedTime = System.currentTimeMillis();
    }
    
    /**
     * Fills fields in column order. A null row, or an exception part way through, leaves the
     * remaining fields at their defaults (id -1, null URL), and the exception is only printed.
     */
    public LogItem(Map row)
    {
        if(row != null)
        {
            try
            {
                mId = Utility.parseInt(row.get("Id"));
                mUrl = (String) row.get("Url");
                mType = Utility.parseInt(row.get("Type"));
                mCreatedTime = Utility.parseLong(row.get("CreatedTime"));
                mHeaders = HeaderJsonConverter.toMap(HeaderJsonConverter.parseJsonObject((String) row.get("Headers")));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
        }
    }
    
    public long getCreatedTime() {
        return mCreatedTime;
    }

    public Map getHeaders() {
        return mHeaders;
    }

    public int getId() {
        return mId;
    }
    
    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }


    
    
}
