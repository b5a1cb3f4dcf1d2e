/*
 * Sends analytics log requests as HTTP GETs and keeps failures in LogStorage for later resending.
 * The public send methods only check their input and hand a runnable to Utility.runInBackground.
 * Each of those runnables ends in innerSendLog, which saves new items that fail and deletes stored
 * items that succeed. mIsSendingLogInDB lets one stored-log resend pass run at a time.
 */
package com.belnovio.android.log;

import com.belnovio.android.util.Utility;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class LogUtil
{
    private static final String LOG_TAG = "LogUtil";
    /**
     * Type codes written to the Type column of each stored item.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_SESSION = 2;
    public static final int TYPE_STAT = 3;
    public static final int TYPE_UMENG = 4;
    /**
     * Returns true only for a 200 response. Any other status, a connect or read timeout after 5
     * seconds, or any exception gives false.
     */
    private static boolean httpRequest(String url, Map headers)
    {
        HttpURLConnection connection = null;
        boolean result = false;
        try
        {                
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setRequestProperty("Version", "HTTP/1.1");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Encoding", "deflate");
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Caller headers are set after the defaults, so a header with the same name replaces
            // the default value.
            if(headers != null && headers.size() > 0)
            {
                for(Object item : headers.entrySet())
                {
                    connection.setRequestProperty((String)((Map.Entry)item).getKey(), (String)((Map.Entry)item).getValue());
                }
            }
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            Utility.LogD("SendRequest", "ResponseCode=" + responseCode);
            result = (responseCode == HttpURLConnection.HTTP_OK);
        }
        catch (Throwable e) 
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(connection != null)
                    connection.disconnect();
            }
            catch(Throwable e) {}
        }
        return result;
    }
    
    /**
     * Plain static flag, set by sendLog on the calling thread and cleared by DbLogRunnable when
     * its pass ends.
     */
    static boolean mIsSendingLogInDB = false;
    static boolean innerSendLog(LogItem item)
    {
        boolean result = false;
        // An empty URL counts as sent, so a stored item is deleted and a new item is never saved.
        if(Utility.stringIsEmpty(item.getUrl()))
        {
            result = true;
        }
        else if(!Utility.checkRealNetwork())
        {
            result = false;
        }
        else
        {
            result = httpRequest(item.getUrl(), item.getHeaders());
        }
        if(result)
        {
            Utility.LogD(LOG_TAG, "sendLog success: " + item.getUrl());
            if(item.getId() > 0)
                LogStorage.deleteLog(item.getId());
        }
        else
        {
            Utility.LogD(LOG_TAG, "sendLog fail: " + item.getUrl());
            // A stored item keeps its row when it fails again. Only unsaved items (id -1) are
            // added, so a resend never duplicates a row.
            if(item.getId() <= 0)
                LogStorage.save(item);
        }
        return result;
    }

    
    public static void sendAdLog(String log)
    {
        // Query arguments are appended by default.
        sendAdLog(log, true);
    }
    
    public static void sendAdLog(String log, boolean appendArguments)
    {
        if(!Utility.stringIsEmpty(log))
        {
            Utility.runInBackground(new AdLogRunnable(appendArguments, log));
        }
    }

    public static void sendAdLog(ArrayList logs)
    {
        sendAdLog(logs, true);
    }
    
    public static void sendAdLog(ArrayList logs, boolean appendArguments)
    {
        // A null or empty list sends nothing.
        if(logs != null && !logs.isEmpty())
        {
            Utility.runInBackground(new AdListLogRunnable(logs, appendArguments));
        }
    }
    
    public static void sendLog()
    {
        sendLog(0);
    }
    public static void sendLog(int count)
    {
        // Skips the pass when offline or when one is already running; sendLog() with no count
        // resends every stored log.
        if(Utility.checkRealNetwork() && !mIsSendingLogInDB)
        {
            mIsSendingLogInDB = true;
            Utility.runInBackground(new DbLogRunnable(count));
        }
    }
    
    public static void sendSessionLog(String log, Map headers)
    {
        if(!Utility.stringIsEmpty(log))
        {
            Utility.runInBackground(new SessionLogRunnable(log, headers));
        }
    }
}
