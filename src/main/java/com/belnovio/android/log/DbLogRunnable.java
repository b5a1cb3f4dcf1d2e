/*
 * Background task that reads up to count stored logs, or all of them when count is 0 or less, and
 * resends them in order.
 */
package com.belnovio.android.log;

import java.util.List;

final class DbLogRunnable implements Runnable 
{
    final int count;

    DbLogRunnable(final int count)
    {
        this.count = count;
    }

    public final void run()
    {
        List logs = LogStorage.getLog(count);
        if(logs != null && logs.size() > 0)
        {
            // Gives up after three failed sends in a row
            int invalidLogCount = 0;
            for(Object item : logs)
            {
                // A success resets the counter, so fail, fail, succeed, fail keeps going.
                if(LogUtil.innerSendLog((LogItem)item))
                    invalidLogCount = 0;
                else
                {
                    invalidLogCount++;
                    if(invalidLogCount >= 3)
                        break;
                }
            }
        }
        // Cleared last so LogUtil.sendLog can start another pass; this also runs when storage was
        // empty or unavailable.
        LogUtil.mIsSendingLogInDB = false;
    }
}
