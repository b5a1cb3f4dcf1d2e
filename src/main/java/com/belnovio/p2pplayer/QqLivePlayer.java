package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class QqLivePlayer extends ParserBase {
    String playUrl = null; //解析出的播放地址，失败时为error://开头的错误信息
    private Thread currentLoad = null; //当前有效的解析线程

    private static final String MOLI_QQLIVE_SCHEME = "moli-qqlive://id=";
    private static final int MOLI_QQLIVE_SCHEMECOUNT = MOLI_QQLIVE_SCHEME.length();

    void setPlayUrl(String value) {
        synchronized (this) {
            if (Thread.currentThread() == currentLoad)
                playUrl = value;
        }
    }

    void fillStats() {
        if (stats != null) {
            // The end time is stored in whole seconds, the millisecond clock divided by 1000.
            stats.endTime = System.currentTimeMillis() / 1000;
            stats.resultUrl = playUrl;
            stats.sourceTag = "_qqlive_app";
            stats.parserName = QqLivePlayer.class.getSimpleName();
        }
    }

    void loadPlayUrl(String url) {
        // 17 is the length of MOLI_QQLIVE_SCHEME, so a bare prefix with an empty id is rejected
        // here.
        if (TextUtils.isEmpty(url) || !url.startsWith(MOLI_QQLIVE_SCHEME) || url.length() == 17) {
            setPlayUrl("error://id=null");
            return;
        }

        String id = url.substring(MOLI_QQLIVE_SCHEMECOUNT);
        StringBuilder ifSb = new StringBuilder();
        // Each request gets a fresh guid: a random UUID with dashes removed, 32 hex characters.
        ifSb.append("http://info.zb.qq.com/?cnlid=").append(id).append("&host=qq.com&cmd=2&qq=0&guid=").append(UUID.randomUUID().toString().replaceAll("-", ""));
        ifSb.append("&txvjsv=2.0&stream=2&debug=&ip=&system=2&sdtfrom=313");
        // Both headers go with each of the up to two requests, and the Referer carries the same id
        // as the query.
        Map mapHttpHead = new HashMap(2);
        mapHttpHead.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; rk31sdk Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
        mapHttpHead.put("Referer", ("http://m.v.qq.com/live.html?stream_id=" + id));
        String htmlStr = HttpClient.get(ifSb.toString(), mapHttpHead, false);
        // The same request is tried once more if the reply has no http playurl field.
        if(TextUtils.isEmpty(htmlStr) || !htmlStr.contains("\"playurl\":\"http://")){
            htmlStr = HttpClient.get(ifSb.toString(), mapHttpHead, false);
            if(TextUtils.isEmpty(htmlStr) || !htmlStr.contains("\"playurl\":\"http://")){
                setPlayUrl("error://htmlStr=null");
                return;
            }
        }
        String result = null;
        try
        {
            // The substring check above does not guarantee valid JSON. A parse failure or a
            // missing playurl key is swallowed here and leaves result null.
            JSONObject jsonObj = new JSONObject(htmlStr);
            result = jsonObj.getString("playurl");
        } catch (Exception e) {
        }
        setPlayUrl(TextUtils.isEmpty(result)?"error://proxy=null" : result);
    }

    @Override
    public final boolean isReady() {
        // Error strings are non-null, so a failed load also reads as ready; only the cleared state
        // left by open or close reads as not ready.
        return playUrl != null ;
    }

    @Override
    public final boolean canHandle(String url){
        return !TextUtils.isEmpty(url) && url.startsWith(MOLI_QQLIVE_SCHEME);
    }

    @Override
    public final String getPlayUrl(String url) {
        // The argument is unused; this returns the latest result, or null.
        return playUrl;
    }

    @Override
    public final void open(String url) {
        super.open(url);
        // Cleared before the thread starts so isReady reports false until the new result lands.
        synchronized (this) {
            currentLoad = null;
            playUrl = null;
        }
        // An empty url is assigned directly because setPlayUrl would refuse the value while
        // currentLoad is null.
        if(TextUtils.isEmpty(url))
            playUrl = "error://url=null";
        else {
            stats.startTime = System.currentTimeMillis();
            Thread loadThread = new Thread(new QqLiveTask(this, url));
            // The thread is registered before start, so its own setPlayUrl calls pass the
            // currentLoad check.
            synchronized (this) {
                currentLoad = loadThread;
            }
            loadThread.start();
        }
    }

    @Override
    public final void close(String url) {
        super.close(url);
        // Detaching the thread makes any load still in flight drop its result.
        synchronized (this) {
            currentLoad = null;
            playUrl = null;
        }
    }

}
