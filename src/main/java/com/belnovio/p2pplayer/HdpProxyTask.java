package com.belnovio.p2pplayer;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Runs on the thread started by HdpProxyResolver.resolve and writes its outcome into the owner
 * through setResultUrl, which keeps it only while this is the owner's latest worker.
 */
final class HdpProxyTask implements Runnable {
    final HdpProxyResolver owner;
	final String sourceUrl;

    HdpProxyTask(HdpProxyResolver resolver, String url) {
		this.owner = resolver;
		this.sourceUrl = url;
	}

	@Override
	public final void run() {
		
		try {
            String path = sourceUrl.substring("moli-proxy-hdp://".length());
            if (TextUtils.isEmpty(path)) {
                this.owner.setResultUrl("error://url=null");
            } else {
                String htmlStr = HttpClient.fetch(path, null, false);
                if (TextUtils.isEmpty(htmlStr)) {
                    htmlStr = HttpClient.fetch(path, null, false);
                    // When both fetches come back empty, this error is stored first; the parse
                    // below then fails and is caught, so the error stays in place.
                    if (TextUtils.isEmpty(htmlStr)) {
                        this.owner.setResultUrl("error://htmlStr=null");
                    }
                }
                try {
                    // A missing "url" key throws and is only printed, which leaves resultUrl
                    // unchanged for the check that follows.
                    this.owner.setResultUrl(new JSONObject(htmlStr).getString("url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.owner.setResultUrl(TextUtils.isEmpty(this.owner.resultUrl) ? "error://proxy=null" : this.owner.resultUrl);
            }
            if (this.owner.info != null) {
                this.owner.info.endTime = System.currentTimeMillis() / 1000L;
                this.owner.info.playUrl = this.owner.resultUrl;
                this.owner.info.sourceType = "_hdp_proxy";
                this.owner.info.resolverName = HdpProxyResolver.class.getSimpleName();
            }
        } catch (Throwable th) {
            this.owner.setResultUrl("error://Throwable");
        }
	}
}
