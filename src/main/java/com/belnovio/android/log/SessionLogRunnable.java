/*
 * Background task that sends one session log URL with the given request headers. It is typed
 * TYPE_SESSION, so a failed send is stored together with its headers.
 */
package com.belnovio.android.log;

import java.util.Map;

final class SessionLogRunnable implements Runnable
{
    final String log;
    final Map headers;
    SessionLogRunnable(final String log, final Map headers)
    {
        this.log = log;
        this.headers = headers;
    }

    public final void run()
    {
        LogUtil.innerSendLog(new LogItem(log, headers, LogUtil.TYPE_SESSION));
    }
}
