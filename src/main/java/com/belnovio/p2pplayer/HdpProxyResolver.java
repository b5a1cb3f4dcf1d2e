package com.belnovio.p2pplayer;

import android.text.TextUtils;

import org.json.JSONObject;

public final class HdpProxyResolver extends BaseResolver {

    String resultUrl = null;
    /**
     * Set by resolve to the thread it starts, and cleared by resolve and reset. A worker that is
     * no longer this thread has its writes dropped.
     */
    private Thread currentLoad = null; // the worker whose result counts

    void setResultUrl(String value) {
        synchronized (this) {
            if (Thread.currentThread() == currentLoad)
                this.resultUrl = value;
        }
    }

    private void fillInfo() {
        if (this.info != null) {
            this.info.endTime = System.currentTimeMillis() / 1000L;
            this.info.playUrl = this.resultUrl;
            this.info.sourceType = "_hdp_proxy";
            this.info.resolverName = HdpProxyResolver.class.getSimpleName();
        }
    }

    private void parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            this.resultUrl = "error://url=null";
        } else {
            String htmlStr = HttpClient.fetch(url, null, false);
            if (TextUtils.isEmpty(htmlStr)) {
                htmlStr = HttpClient.fetch(url, null, false);
                if (TextUtils.isEmpty(htmlStr)) {
                    this.resultUrl = "error://htmlStr=null";
                }
            }
            try {
                this.resultUrl = new JSONObject(htmlStr).getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.resultUrl = TextUtils.isEmpty(this.resultUrl) ? "error://proxy=null" : this.resultUrl;
        }
    }

    @Override
    public final boolean isResolved() {
        return this.resultUrl != null;
    }

    @Override
    public final boolean canResolve(String str) {
        return (TextUtils.isEmpty(str) || !str.startsWith("moli-proxy-hdp://")) ? false : true;
    }

    @Override
    public final String getUrl(String str) {
        return this.resultUrl;
    }

    @Override
    public final void resolve(String str) {
        super.resolve(str);
        synchronized (this) {
            // Clearing the worker first stops an earlier thread that is still running from
            // writing, even when the new address is rejected below.
            currentLoad = null;
            this.resultUrl = null;
        }
        if (TextUtils.isEmpty(str) || !str.startsWith("moli-proxy-hdp://")) {
            // A rejected address is written directly, so isResolved turns true at once with this
            // error marker.
            this.resultUrl = "error://url=null";
        } else {
            this.info.startTime = System.currentTimeMillis();
            Thread loadThread = new Thread(new HdpProxyTask(this, str));
            synchronized (this) {
                currentLoad = loadThread;
            }
            loadThread.start();
        }
    }

    @Override
    public final void reset(String str) {
        super.reset(str);
        synchronized (this) {
            currentLoad = null;
            this.resultUrl = null;
        }
    }
}
