/*
 * Background task that sends each URL in a list as an ad log, first appending the query arguments
 * from BaseSetting when asked to.
 */
package com.belnovio.android.log;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;

final class AdListLogRunnable implements Runnable 
{
    final boolean appendArguments;
    final ArrayList logs;

    AdListLogRunnable(final ArrayList logs, final boolean appendArguments)
    {
        this.logs = logs;
        this.appendArguments = appendArguments;
    }

    public final void run()
    {
        Iterator iterator = logs.iterator();
        // Runs until the iterator is exhausted. A failed URL is not retried here, since
        // innerSendLog stores it for a later resend.
        do
        {
            if(!iterator.hasNext())
                return;
            String next = (String)iterator.next();
            String log = appendArguments?Utility.appendUrlQuery(next, BaseSetting.getArguments()):next;
            LogUtil.innerSendLog(new LogItem(log, null, LogUtil.TYPE_AD));
        } while(true);
    }
}
