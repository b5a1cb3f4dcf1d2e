/*
 * Resolves a recommend link by asking an HTTP endpoint for the stream address on a background
 * thread. start2 clears the state, returns an error at once for a link without the prefix, and
 * otherwise starts a thread that strips the prefix and calls resolve. resolve reads type and
 * streamid from the query, builds the request URL, fetches it with one retry and stores the
 * trimmed body. setResult keeps a value only when written by the thread held in worker, so a run
 * replaced by a later start2 is dropped.
 */
package com.belnovio.p2pplayer;

import android.text.TextUtils;

import com.belnovio.android.common.BaseSetting;

import java.util.Map;

public class RecommendProxySource extends ProxySource
{

    String resolvedUrl;

    /**
     * Written by start2 and read on the worker thread, hence volatile.
     */
    private volatile Thread worker;

    /**
     * Shares the lock with start2's clearing block, so the check and the write cannot interleave
     * with a restart.
     */
    private synchronized void setResult(String value)
    {
        if(Thread.currentThread() == worker)
            resolvedUrl = value;
    }

    public RecommendProxySource()
    {
        resolvedUrl = null;
    }

    private void reportStats()
    {
        if(stat != null)
        {
            stat.endTime = System.currentTimeMillis() / 1000L;
            stat.result = resolvedUrl;
            stat.source = "_moli_proxy";
            stat.parser = RecommendProxySource.class.getSimpleName();
        }
    }

    private void resolve(String s)
    {
        if(TextUtils.isEmpty(s)) {
        	setResult("error://url=null");
        	return;
        }
        // When P2PPlayerDelegate.isCIBN() is true the lookup fails without any request.
        if(P2PPlayerDelegate.isCIBN())
        {
            setResult("error://NoMoliApp");
            return;
        }
        String s1 = BaseSetting.getConfig("config_p2pparse_proxyurl");
        // With no configured proxy URL, the request goes to LetvRedis.aspx on the configured
        // server domain, defaulting to api.jalronor.cn.
        if(TextUtils.isEmpty(s1))
            s1 = (new StringBuilder("http://")).append(BaseSetting.getConfig("serverdomain", "api.jalronor.cn")).append("/moli20/moli-tv/LetvRedis.aspx").toString();
        // Example: "type=live&streamid=42" gives "<base>?method=get&type=live&streamid=42"; both
        // values are inserted as parsed.
        Map map = UrlParamParser.parseQuery(s);
        String s2 = (String)map.get("type");
        String s3 = (String)map.get("streamid");
        if(TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3))
        {
            setResult("error://type&streamid=null");
            return;
        }
        String requestUrl = String.format("%s?method=get&type=%s&streamid=%s", new Object[] {
            s1, s2, s3
        });
        // one retry on an empty response
        s1 = HttpUtil.fetch(requestUrl, null, false);
        if(TextUtils.isEmpty(s1))
        {
            s1 = HttpUtil.fetch(requestUrl, null, false);
            if(TextUtils.isEmpty(s1))
            {
                setResult("error://htmlStr=null");
                return;
            }
        }
        // The trimmed body is taken as the resolved address with no further check.
        setResult(s1.trim());
    }

    @Override
    public final boolean canHandle(String s)
    {
        return !TextUtils.isEmpty(s) && s.startsWith("moli-recommend://type=");
    }

    @Override
    public final String getResult(String s)
    {
        return resolvedUrl;
    }

    @Override
    public final boolean isReady()
    {
        return resolvedUrl != null;
    }

    @Override
    public final void reset(String s)
    {
        super.reset(s);
        // Only the result is cleared; worker keeps its thread until the next start2.
        resolvedUrl = null;
    }

    @Override
    public final void start2(final String url)
    {
        super.start2(url);
        synchronized(this) {
            // Clearing worker makes any still-running older thread's setResult a no-op.
            worker = null;
            resolvedUrl = null;
        }
        if(TextUtils.isEmpty(url) || !url.startsWith("moli-recommend://type=")) {
        	resolvedUrl = "error://url=null";
        	return;
        }
        stat.startTime = System.currentTimeMillis();
        Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
                try {
                    // strip the "moli-recommend://" prefix
                    resolve(url.substring(17));
                    // Stats are reported only when this thread is still the current worker.
                    if(Thread.currentThread() == worker) reportStats();
                } catch (Throwable throwable) {
                    setResult("error://Throwable");
                }
			}
        });
        // Assigned before start so the new thread's setResult and stats checks match it.
        worker = thread;
        thread.start();
    }
}
