/*
 * Resolves a page url on a matching host to a single standard-definition stream url. parse takes
 * the id from the path segment before .shtml, then requests a JSONP script using that id, with the
 * current time as both callback name and cache-buster. It cuts out the text between the first and
 * last braces and reads videoplayurl from that object. A missing id, missing braces, bad JSON or
 * an absent url each ends in a ParserException.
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

public final class IfengParser extends BaseParser {
    @Override
    public final boolean matches(final Uri uri) {
        return uri.getHost().toLowerCase().indexOf("ifeng.com") >= 0;
    }

    @Override
    public final HashMap parse(final Uri uri) {
        final HashMap result = new HashMap();
        // The dot is unescaped, so any character may precede shtml; for .../a/abc123.shtml the
        // group is abc123.
        final String pattern = "/([^/]+).shtml";
        Matcher matcher = Pattern.compile(pattern).matcher(uri.toString());
        if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
            String vid = matcher.group(1);
            final long ts = new Date().getTime();
            String downloadUrl = String.format("http://dyn.v.ifeng.com/cmpp/video_msg_ipad.js?msg=%s&param=playermsg&callback=%s&_=%s", vid, ts, ts);
            String jsonArray = this.getClient().get(downloadUrl);
            int start = jsonArray.indexOf("{");
            final int start2 = jsonArray.lastIndexOf("}");
            // Both indexes must be past position 0, so a reply that begins directly with a brace
            // is rejected; only a wrapped reply such as cb({...}) passes.
            if (start > 0 && start2 > 0) {
                jsonArray = jsonArray.substring(start, start2 + 1);
                final JSONTokener jsonParser = new JSONTokener(jsonArray);
                try {
                    final JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
                    if (jsonObject.has("videoplayurl")) {
                        final String durl = jsonObject.getString("videoplayurl");
                        if (durl != null && durl.length() > 0) {
                            result.put(VideoDefinition.VideoDefinition_SD, durl);
                        }
                    }
                    // An empty or missing videoplayurl leaves the map empty, which is reported as
                    // code 10 with the request url.
                    if (result.size() == 0) {
                        throw new ParserException(10, downloadUrl);
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                    throw new ParserException(9, downloadUrl);
                }
            } else {
            	throw new ParserException(10, downloadUrl);
            }
        } else {
            throw new ParserException(8, "can not find vid");
        }
        return result;
    }
}
