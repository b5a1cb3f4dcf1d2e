/*
 * Resolves a live stream URL in the background. open resets playUrl and starts a thread running
 * SohuLoadTask with this parser. isReady reports whether playUrl has been set, and getPlayUrl only
 * returns it, null until then. close clears it again.
 */
package com.belnovio.p2pplayer;

import android.text.TextUtils;

import com.belnovio.android.common.BaseSetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SohuLiveParser extends ParserBase {
    String playUrl = null; //解析出的播放地址，失败时为error://开头的错误信息

    void fillStats() {
        if (stats != null) {
            stats.endTime = System.currentTimeMillis() / 1000;
            stats.resultUrl = playUrl;
            stats.sourceTag = "_sohu_web";
            stats.parserName = SohuLiveParser.class.getSimpleName();
        }
    }

    //在配置的时间段内不可播放
    void applyExpiry(String useurl) {
        // Server time in seconds is scaled to milliseconds for Date and formatted as HH:mm so it
        // can be compared as a string.
        long lbegin = ServerClock.currentSeconds() * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String now = sdf.format(new Date(lbegin));
        String str = BaseSetting.getConfig("config_p2pparse_sohuexpiretime", "19:00-20:59");
        String[] arr = str.split("-");
        // A configured value without exactly two parts around '-' leaves playback unrestricted.
        if(arr != null && arr.length == 2)
        {
            // Zero-padded HH:mm strings sort like times, so with the default "19:00-20:59",
            // "19:30" is blocked and "21:00" passes; both ends are inclusive.
            if(now.compareTo(arr[0]) >= 0 && now.compareTo(arr[1]) <= 0)
                playUrl = "error://site=sohu&msg=expiretime";
            else
                playUrl = useurl;
        }
        else
            playUrl = useurl;
    }

    @Override
    public final boolean isReady() {
        return playUrl != null ;
    }

    @Override
    public final boolean canHandle(String url){
        return !TextUtils.isEmpty(url) && url.contains("http://gslb.tv.sohu.com/live?cid=");
    }

    @Override
    public final String getPlayUrl(String url) {
        return playUrl;
    }

    @Override
    public final void open(String url) {
        super.open(url);
        playUrl = null;
        // An empty URL fails at once, so isReady is immediately true and no thread starts.
        if(TextUtils.isEmpty(url))
            playUrl = "error://url=null";
        else {
            stats.startTime = System.currentTimeMillis();
            Thread loadThread = new Thread(new SohuLoadTask(this, url));
            loadThread.start();
        }
    }

    @Override
    public final void close(String url) {
        super.close(url);
        // Makes isReady false until the next open sets a result.
        playUrl = null;
    }



}
