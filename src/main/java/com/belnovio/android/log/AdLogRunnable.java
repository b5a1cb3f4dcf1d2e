/*
 * Background task that sends one ad log URL, with the BaseSetting query arguments appended when
 * requested. If the send fails, innerSendLog stores it for later.
 */
package com.belnovio.android.log;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

final class AdLogRunnable implements Runnable 
{
    final boolean appendArguments;
    final String log;

    AdLogRunnable(final boolean appendArguments, final String log)
    {
        this.appendArguments = appendArguments;
        this.log = log;
    }

    public final void run()
    {
        String mLog = appendArguments?Utility.appendUrlQuery(log, BaseSetting.getArguments()):log;
        LogUtil.innerSendLog(new LogItem(mLog, null, LogUtil.TYPE_AD));
    }
}
