/*
 * Resolves a music page into up to three download addresses keyed SD, HD and HD2. parse downloads
 * the page, takes a hash from it with RegexUtil and derives a key from that hash through MD5Util.
 * fetchSongUrls sends both values to a tracker endpoint whose JSON reply holds a "downurl" for
 * each quality. A non-empty result is cached under the page URL, and an empty one falls back to
 * whatever the cache holds. The constructor sets a desktop browser user agent on the client from
 * getHttpClient before any request is made.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 酷狗音乐
public final class KugouParser extends VideoParser {
    private ParseCache cache;

    public KugouParser() {
        this.cache = new ParseCache();
        getHttpClient().setUserAgent(
                "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
    }

    /**
     * Adds entries to the given map and returns that same map; it fails with code 8 before any
     * request if either value is empty.
     */
    private HashMap fetchSongUrls(KugouKeyHash keyHash, HashMap retMap) {

        if (Utility.stringIsEmpty(keyHash.key)
                || Utility.stringIsEmpty(keyHash.hash))
            throw new ParserException(8, "key or hash is null");

        // The hash and the key go into the query string in that order, alongside fixed pid and mp4
        // extension parameters.
        String requestUrl = String.format(
                "http://trackermv.kugou.com/interface/index/cmd=100&hash=%s&key=%s&pid=6&ext=mp4&ismp3=0", keyHash.hash,
                keyHash.key);
        String respInfo = getHttpClient().getContent(requestUrl);

        JSONObject json = null;

        // Every parse error is printed and swallowed, so a bad reply just leaves the map
        // unchanged.
        try {
            json = new JSONObject(respInfo);
            json = json.optJSONObject("");
            if (json != null) {

                JSONObject obj = json.optJSONObject("");
                if (obj != null) {
                    // optString returns an empty string when "downurl" is absent, so the emptiness
                    // check covers both a missing and an empty value.
                    String durl = obj.optString("downurl");
                    if (!Utility.stringIsEmpty(durl))
                        retMap.put(VideoDefinition.VideoDefinition_SD, durl);
                }

                obj = json.optJSONObject("");
                if (obj != null) {
                    String durl = obj.optString("downurl");
                    if (!Utility.stringIsEmpty(durl))
                        retMap.put(VideoDefinition.VideoDefinition_HD, durl);
                }

                obj = json.optJSONObject("");
                if (obj != null) {
                    String durl = obj.optString("downurl");
                    if (!Utility.stringIsEmpty(durl))
                        retMap.put(VideoDefinition.VideoDefinition_HD2, durl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return retMap;
    }

    @Override
    public final boolean canHandle(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("") >= 0;
    }

    @Override
    public final HashMap parse(Uri uri) {
        HashMap retMap = new HashMap();

        String url = uri.toString();
        String response = getHttpClient().getContent(url);

        KugouKeyHash keyHash = new KugouKeyHash(this);

        keyHash.hash = RegexUtil.match("", response)[1];

        // The second lookup runs only when the first gave an empty hash.
        if (Utility.stringIsEmpty(keyHash.hash)) {
            keyHash.hash = RegexUtil.match("", response)[1];
        }

        if (!Utility.stringIsEmpty(keyHash.hash)) {
            // The key is derived only from a non-empty hash.
            keyHash.key = MD5Util.getMD5String(keyHash.hash + "");
        }

        // If either value is still empty, the page had no usable hash and code 8 is raised.
        if (Utility.stringIsEmpty(keyHash.key)
                || Utility.stringIsEmpty(keyHash.hash))
            throw new ParserException(8, "key or hash is null");

        // fetchSongUrls fills and returns the same map created above.
        retMap = fetchSongUrls(keyHash, retMap);

        // A non-empty result is stored with a lifetime argument of 60 * 60 = 3600.
        if (retMap.size() != 0)
            cache.put(uri.toString(), retMap, 60 * 60);
        else
            retMap = cache.get(uri);

        // Code 8 is raised when neither the tracker nor the cache produced an address.
        if (retMap == null || retMap.size() == 0)
            throw new ParserException(8, "result is zero");

        return retMap;
    }

}
