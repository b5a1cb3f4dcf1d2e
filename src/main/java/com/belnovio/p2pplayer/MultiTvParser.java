/*
 * Resolves a playable stream address for four custom url schemes on a background thread, and
 * callers poll for the result. open clears the state, registers a new thread as currentLoad and
 * starts a MultiTvTask, which picks a load method by prefix. Each load method fetches a page or
 * channel endpoint, pulls http candidates out with a regex, fetches once more if none match, and
 * keeps the first candidate that answers a reachability probe. Both results and failures reach
 * playUrl through setPlayUrl, so callers wait for isReady and then read getPlayUrl. A later open
 * or a close detaches the running thread, so its late result is dropped.
 */
package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTvParser extends ParserBase {
    String playUrl = null; //解析出的播放地址，失败时为error://开头的错误信息
    private Thread currentLoad = null; //当前有效的解析线程

    /**
     * The write goes through only from the thread that open last registered, and open and close
     * reset currentLoad. For example, open(A) starts T1 and then open(B) starts T2; when T1
     * finishes and calls this, currentLoad is T2, so T1's value is discarded. The lock pairs this
     * check with the resets in open and close.
     */
    void setPlayUrl(String value) {
        synchronized (this) {
            if (Thread.currentThread() == currentLoad)
                playUrl = value;
        }
    }

    /**
     * MultiTvTask calls this after a loader returns normally. It copies whatever playUrl holds at
     * that moment, error strings included, and records the end time in milliseconds. Nothing
     * happens when stats is null.
     */
    void fillStats() {
        if (stats != null) {
            stats.endTime = System.currentTimeMillis();
            stats.resultUrl = playUrl;
            stats.sourceTag = "_Simple";
            stats.parserName = MultiTvParser.class.getSimpleName();
        }
    }

    //从网页中找出可用的flv地址
    void loadFlv(String url) {
        if(TextUtils.isEmpty(url)) {
            setPlayUrl("error://url=null");
        }
        else {
            String htmlStr = HttpClient.get(url, null, true);
            // The first fetch passes true and its pattern stops at '-'. The retry passes false,
            // and its pattern keeps '-' in the match.
            List<String> flvs = RegexUtil.findAll(htmlStr, "(http[^\"']*flv[^\"'-]*)");
            // A null list and an empty list both count as no match, and either one triggers the
            // second fetch.
            if (flvs == null || flvs.size() <= 0)
            {
                htmlStr = HttpClient.get(url, null, false);
                flvs = RegexUtil.findAll(htmlStr, "(http[^\"']*flv[^\"']*)");
                if (flvs == null || flvs.size() <= 0)
                {
                    // Neither fetch produced a candidate, so this is reported as a match error
                    // rather than a reachability error.
                    setPlayUrl("error://json=null");
                    return;
                }
            }
            for (String flv : flvs)
            {
                // Turns JSON-escaped "\/" into "/" before probing.
                String proxyUrl = flv.replace("\\/", "/");

                // Candidates are probed in page order and the first reachable one wins. Each
                // failed probe adds its own wait, up to the 2000 argument, so many dead links slow
                // the load.
                boolean bFlvOK = HttpClient.isReachable(proxyUrl, null, false, 2000);
                if (bFlvOK)
                {
                    setPlayUrl(proxyUrl);
                    return;
                }
            }
            // Reached only when candidates existed but none passed the probe, which keeps this
            // error distinct from the no-match error above.
            setPlayUrl("error://proxyUrl=null");
        }
    }

    //甘肃电视台m3u8
    void loadGsTv(String url) {
        // The channel id is read from the url's id parameter as RegexUtil.parseParams returns it.
        // An empty or absent id skips all requests.
        Map<String, String> params = RegexUtil.parseParams(url);
        String id = params.get("id");
        if (!TextUtils.isEmpty(id))
        {
            StringBuilder ifSb = new StringBuilder();
            ifSb.append(String.format("http://www.gstv.com.cn/m2o/channel/channel_info.php?id=%s", id));

            String htmlStr = HttpClient.get(ifSb.toString(), null, false);
            // Only m3u8 addresses are taken from the channel info reply, each match running from
            // http up to the next quote character.
            List<String> vUrls = RegexUtil.findAll(htmlStr, "(http[^\"']*m3u8[^\"']*)");
            // The identical request is sent once more before giving up.
            if (vUrls == null || vUrls.size() <= 0)
            {
                htmlStr = HttpClient.get(ifSb.toString(), null, false);
                vUrls = RegexUtil.findAll(htmlStr, "(http[^\"']*m3u8[^\"']*)");
                if (vUrls == null || vUrls.size() <= 0)
                {
                    setPlayUrl("error://json=null");
                    return;
                }
            }
            for (String vUrl : vUrls)
            {
                String proxyUrl = vUrl.replace("\\/", "/");

                boolean bM3U8OK = HttpClient.isReachable(proxyUrl, null, false, 2000);
                if (bM3U8OK)
                {
                    setPlayUrl(proxyUrl);
                    return;
                }
            }
            setPlayUrl("error://proxyUrl=null");
        }
        else
        {
            // A missing id fails here without any request, so isReady turns true quickly and
            // reports this error.
            setPlayUrl("error://id=null");
        }
    }

    //广东电视台m3u8
    void loadGrTv(String url) {
        Map<String, String> params = RegexUtil.parseParams(url);
        String id = params.get("id");
        if (!TextUtils.isEmpty(id))
        {
            StringBuilder ifSb = new StringBuilder();
            ifSb.append(String.format("http://www.grtn.cn/m2o/channel/channel_info.php?id=%s", id));

            String htmlStr = HttpClient.get(ifSb.toString(), null, false);
            // Same flow as loadGsTv against a different host: one retry, then the first reachable
            // m3u8.
            List<String> vUrls = RegexUtil.findAll(htmlStr, "(http[^\"']*m3u8[^\"']*)");
            if (vUrls == null || vUrls.size() <= 0)
            {
                htmlStr = HttpClient.get(ifSb.toString(), null, false);
                vUrls = RegexUtil.findAll(htmlStr, "(http[^\"']*m3u8[^\"']*)");
                if (vUrls == null || vUrls.size() <= 0)
                {
                    setPlayUrl("error://json=null");
                    return;
                }
            }
            for (String vUrl : vUrls)
            {
                String proxyUrl = vUrl.replace("\\/", "/");

                boolean bM3U8OK = HttpClient.isReachable(proxyUrl, null, false, 2000);
                if (bM3U8OK)
                {
                    setPlayUrl(proxyUrl);
                    return;
                }
            }
            setPlayUrl("error://proxyUrl=null");
        }
        else
        {
            setPlayUrl("error://id=null");
        }
    }

    //pala-pala接口m3u8
    void loadPalaPala(String url) {
        // The id is passed as channel_name; otherwise this follows the same retry-then-probe flow.
        Map<String, String> params = RegexUtil.parseParams(url);
        String id = params.get("id");
        if (!TextUtils.isEmpty(id))
        {
            Map mapHttpHead = new HashMap(1);
            mapHttpHead.put("User-Agent", "okhttp/2.7.0");
            StringBuilder ifSb = new StringBuilder();
            ifSb.append(String.format("http://znewsapp-c.pala-pala.net/voteFlow/get_live_detail_info?channel_name=%s", id));

            String htmlStr = HttpClient.get(ifSb.toString(), null, false);
            List<String> vUrls = RegexUtil.findAll(htmlStr, "(http[^\"']*m3u8[^\"']*)");
            if (vUrls == null || vUrls.size() <= 0)
            {
                htmlStr = HttpClient.get(ifSb.toString(), null, false);
                vUrls = RegexUtil.findAll(htmlStr, "(http[^\"']*m3u8[^\"']*)");
                if (vUrls == null || vUrls.size() <= 0)
                {
                    setPlayUrl("error://json=null");
                    return;
                }
            }
            for (String vUrl : vUrls)
            {
                String proxyUrl = vUrl.replace("\\/", "/");

                boolean bM3U8OK = HttpClient.isReachable(proxyUrl, null, false, 2000);
                if (bM3U8OK)
                {
                    setPlayUrl(proxyUrl);
                    return;
                }
            }
            setPlayUrl("error://proxyUrl=null");
        }
        else
        {
            setPlayUrl("error://id=null");
        }
    }

    @Override
    public final boolean isReady() {
        // Unlike the other parsers, this requires a non-empty value; error strings still count as
        // ready.
        return !TextUtils.isEmpty(playUrl) ;
    }

    @Override
    public final boolean canHandle(String url){
        // Every prefix here needs a matching branch in MultiTvTask.run, or playUrl stays null
        // forever.
        return !TextUtils.isEmpty(url)
                && (url.startsWith("moli2-gansutv-v1://") || url.startsWith("moli2-guangdongtv-v1://") || url.startsWith("moli2-guangdongtv-v2://") || url.startsWith("cditv://http://"));
    }

    @Override
    public final String getPlayUrl(String url) {
        // The argument is ignored and the latest result is returned; this is null while a load is
        // still running or after close.
        return playUrl;
    }

    @Override
    public final void open(String url) {
        super.open(url);
        synchronized (this) {
            // Resetting currentLoad first detaches any earlier thread, so its setPlayUrl calls are
            // dropped from this point on.
            currentLoad = null;
            playUrl = null;
        }
        // An empty url gets its error by direct assignment, because setPlayUrl would reject the
        // value while currentLoad is null.
        if(TextUtils.isEmpty(url))
            playUrl = "error://url=null";
        else {
            stats.startTime = System.currentTimeMillis();
            Thread loadThread = new Thread(new MultiTvTask(this, url));
            // currentLoad is published under the lock before start, so the new thread's first
            // setPlayUrl already finds itself current.
            synchronized (this) {
                currentLoad = loadThread;
            }
            loadThread.start();
        }
    }

    @Override
    public final void close(String url) {
        super.close(url);
        synchronized (this) {
            // Clearing currentLoad makes any load still running discard its result, and clearing
            // playUrl puts isReady back to false.
            currentLoad = null;
            playUrl = null;
        }
    }


}
