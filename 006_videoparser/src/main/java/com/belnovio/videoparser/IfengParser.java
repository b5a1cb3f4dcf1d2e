/*
 * Turns a video page URL into one standard-definition play address. parse takes an id from the URL
 * and asks a message script endpoint about it, with the current time as both the callback name and
 * a cache-busting value. It then cuts the JSON object out of the wrapped reply and keeps its
 * "videoplayurl". canHandle accepts any URI whose lower-cased host contains the site's domain.
 * Failures raise ParserException with code 8 for a missing id, 9 for unparsable JSON and 10 for an
 * unusable reply.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 凤凰视频
 */
public final class IfengParser extends VideoParser {

    @Override
    public final boolean canHandle(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("ifeng.com") >= 0;
    }

    @Override
    public final HashMap parse(Uri uri) {
        HashMap retMap = new HashMap();

        Matcher m = Pattern.compile("").matcher(uri.toString());
        if (m == null || !m.find() || m.groupCount() <= 0)
            throw new ParserException(8, "can not find vid");

        String vid = m.group(1);
        long ntime = new Date().getTime();

        String request = "http://dyn.v.ifeng.com/cmpp/video_msg_ipad.js?msg=%s&param=playermsg&callback=%s&_=%s";
        // The time in milliseconds fills both the callback and the "_" parameter, so each request
        // URL differs.
        request = String.format(request, vid, ntime, ntime);
        String respInfo = getHttpClient().getContent(request);

        // The reply wraps the JSON in a callback call; the object runs from the first "{" to the
        // last "}", so cb({...}) yields {...}.
        int startIndex = respInfo.indexOf("{");
        int endIndex = respInfo.lastIndexOf("}");
        // An absent brace gives -1 and stops with code 10, as does an opening brace at index 0.
        if (startIndex <= 0
                || endIndex <= 0)
            throw new ParserException(10, request);

        String srcInfo = respInfo.substring(startIndex, endIndex + 1);

        JSONTokener json = new JSONTokener(srcInfo);
        try {
            JSONObject jsonObjArray = (JSONObject) json.nextValue();
            if (jsonObjArray.has("videoplayurl")) {

                String playUrl = jsonObjArray.getString("videoplayurl");
                // Only a non-empty address is stored, under the SD definition.
                if (playUrl != null
                        && playUrl.length() > 0)
                    retMap.put(VideoDefinition.VideoDefinition_SD, playUrl);
            }

            // A reply without a usable address is reported as code 10 rather than returned as an
            // empty map.
            if (retMap.size() == 0)
                throw new ParserException(10, request);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParserException(9, request);
        }

        return retMap;
    }

}
