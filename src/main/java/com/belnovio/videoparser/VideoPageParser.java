/*
 * Finds a video id from a page address and turns it into one standard-definition play address.
 * parse may first fetch the page and follow a script redirect assigned to location.href. It then
 * takes the id either from the content of an "/index_" page or from the name before ".html". A
 * direct address built from the id is kept when checkUrl accepts it; otherwise a JSON reply is
 * fetched and its "data" object is read. Failure to find an id or an address raises
 * ParserException code 8.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页解析器 分析网页脚本内的视频地址
 */
public final class VideoPageParser extends VideoParser {

    @Override
    public final boolean canHandle(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("") >= 0;
    }

    @Override
    public final HashMap parse(Uri uri) {

        HashMap retMap = new HashMap();

        String newUri = uri.toString();
        if (uri.toString().indexOf("") > 0) {
            // follow the page's script redirect
            String site = uri.getHost();
            String url = uri.toString().replace(site, "");
            String content = getHttpClient().getContent(url);
            if (!Utility.stringIsEmpty(content)) {
                Matcher m = Pattern.compile("location\\.href['\"]*[\\s]*=[\\s]*['\"]*([^'\"]+)").matcher(content);
                if (m != null && m.find()
                        && m.groupCount() > 0) {
                    newUri = m.group(1);
                } else {
                    // A page without a redirect clears newUri, and an empty newUri later ends in
                    // code 8.
                    newUri = "";
                }
            } else {
                // The same happens when the page comes back empty.
                newUri = "";
            }
        }

        String vid = null;

        if (newUri.contains("/index_")){
            String pageContent = getHttpClient().getContent(newUri.toString());
            Matcher m = Pattern.compile("").matcher(pageContent);
            if (m != null && m.find()
                    && m.groupCount() > 0) {
                vid = m.group(1);
            }
        }else{
            Matcher m = Pattern.compile("/([^/]+).html").matcher(newUri);
            if (m != null && m.find()
                    && m.groupCount() > 0) {
                vid = m.group(1);
            }
        }


        // Neither source produced an id.
        if (Utility.stringIsEmpty(vid))
            throw new ParserException(8, "can not find video id");

        String strUrl = String.format("", vid);
        // The direct address is kept only if checkUrl accepts it; otherwise the JSON fallback
        // below runs.
        if (checkUrl(strUrl))
            retMap.put(VideoDefinition.VideoDefinition_SD, strUrl);

        if (retMap.size() == 0){
            strUrl = String.format("", vid);

            String content = getHttpClient().getContent(strUrl);
            if (!Utility.stringIsEmpty(content)) {
                try {
                    JSONObject json = new JSONObject(content);
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String videolink = data.optString("");
                        if (!Utility.stringIsEmpty(videolink))
                            retMap.put(VideoDefinition.VideoDefinition_SD, videolink);
                    }
                } catch (JSONException e) {
                    // A malformed reply is printed and ignored, which leaves the map empty for the
                    // check below.
                    e.printStackTrace();
                }
            }
        }

        // Neither the direct address nor the JSON fallback produced anything.
        if (retMap.size() == 0)
            throw new ParserException(8, "result is zero");

        return retMap;
    }

}
