package com.belnovio.p2pplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SichuanTvRtmpPlayer extends ParserBase {

    private String pageUrl = null; //rtmp_pageurl
    private String swfUrl = null; //rtmp_swfurl

    /**
     * Stamps end time in seconds, the result and source tags; does nothing when no stats object is
     * attached.
     */
    private void reportStats(String result) {
        if (stats != null) {
            stats.endTime = System.currentTimeMillis() / 1000;
            stats.resultUrl = result;
            stats.sourceTag = "_sctv_rtmp";
            stats.parserName = SichuanTvRtmpPlayer.class.getSimpleName();
        }
    }

    @Override
    public final boolean isReady() {
        // All work happens inside getPlayUrl, so there is nothing to wait for.
        return true;
    }

    @Override
    public final boolean canHandle(String url){
        return !TextUtils.isEmpty(url) && url.startsWith("sichuantv://url=");
    }

    @Override
    public final String getPlayUrl(String url) {
        String result = null;
        // Clears the previous URL's values so headers are not built from them.
        pageUrl = swfUrl = null;
        stats.startTime = System.currentTimeMillis() / 1000;
        try{
            int nPos = -1;
            if (!TextUtils.isEmpty(url) && url.startsWith("sichuantv://url=")) {
                result = url.substring(16);

                nPos = result.indexOf('&');
                if (nPos > 0)
                    result = result.substring(0, nPos);
                result = RegexUtil.decode(result);
            }

            if (TextUtils.isEmpty(result)) {
                result = "error://url=null";
                reportStats(result);
                return result;
            }

            // 9 and 8 below are the lengths of "&pageurl=" and "&swfurl="; each value ends at the
            // next '&' or at the end of the string.
            nPos = url.indexOf("&pageurl=");
            if (nPos > 0)
            {
                pageUrl = url.substring(nPos + 9);
                nPos = pageUrl.indexOf('&');
                if (nPos > 0)
                    pageUrl = pageUrl.substring(0, nPos);
                pageUrl = RegexUtil.decode(pageUrl);
            }

            if (TextUtils.isEmpty(pageUrl)) {
                result = "error://pageurl=null";
                reportStats(result);
                return result;
            }

            nPos = url.indexOf("&swfurl=");
            if (nPos > 0)
            {
                swfUrl = url.substring(nPos + 8);
                nPos = swfUrl.indexOf('&');
                if (nPos > 0)
                    swfUrl = swfUrl.substring(0, nPos);
                swfUrl = RegexUtil.decode(swfUrl);
            }

            // All three fields are required, checked in order, and the first missing one decides
            // the error string.
            if (TextUtils.isEmpty(swfUrl)) {
                result = "error://swfurl=null";
                reportStats(result);
                return result;
            }
            // On success only the decoded stream address is returned; page and SWF addresses reach
            // the player through getHeaders.
            reportStats(result);
        }catch (Throwable e){
            result = "error://Throwable";
            reportStats(result);
        }

        return result;
    }

    @Override
    public final Map getHeaders(String url) {
        // The Flash version entry is always sent, and page and SWF entries only when the last
        // getPlayUrl stored them.
        Map m = new HashMap();
        m.put("rtmp_flashver", "WIN 18,0,0,209");
        if (!TextUtils.isEmpty(pageUrl)) {
            m.put("rtmp_pageurl", pageUrl);
        }
        if (!TextUtils.isEmpty(swfUrl)) {
            m.put("rtmp_swfurl", swfUrl);
        }
        return m;
    }
}
