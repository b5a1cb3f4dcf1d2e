/*
 * Resolves a video page into a signed standard-definition stream address in several network steps.
 * parse downloads the page and scrapes a movie id and a sub-movie id with fallback patterns.
 * fetchSubIds then loads the sub-movie script and pulls two content ids from its url lists. A CDN
 * resource endpoint is queried with those ids, preferring the msurls one. parseCdnInfo reads the
 * node list and two checkout parameters from that reply, and parse signs the first node's path
 * with a hash of both parameters; MovieIds, KankanIds, CdnInfo, CdnNode and CheckOutInfo carry the
 * data between these steps.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 迅雷看看
 */
public final class KankanParser extends VideoParser {

    // Reads the gcids of the sub movie from the "surls" and "msurls" lists
    private KankanIds fetchSubIds(MovieIds ids) {
        // Both ids are required; a null holder or an empty id fails with code 8 before any request
        // is made.
        if (ids == null
                || Utility.stringIsEmpty(ids.movieId)
                || Utility.stringIsEmpty(ids.subMovieId))
            throw new ParserException(8, "can not find vid or sub vid");

        // Starts with both gcids empty, which is what the caller gets back if the reply holds no
        // braces.
        KankanIds kankanIds = new KankanIds(this);

        int mId = Utility.parseInt(ids.movieId);
        // The path buckets by thousands: movie id 12345 with sub id 7 gives the segments
        // 12/12345/7.js.
        String requestUrl = String.format("http://api.movie.kankan.com/vodjs/subdata/%d/%d/%s.js", mId / 1000, mId,
                ids.subMovieId);
        String respInfo = getHttpClient().getContent(requestUrl);

        int startIndex = respInfo.indexOf("{");
        int endIndex = respInfo.lastIndexOf("}");
        // Without braces nothing is parsed and no exception is raised; the empty KankanIds is
        // returned.
        if (startIndex > 0
                && endIndex > 0) {
            String srcInfo = respInfo.substring(startIndex, endIndex + 1);

            JSONTokener json = new JSONTokener(srcInfo);
            try {

                JSONObject jsonObj = (JSONObject) json.nextValue();
                // the gcid is the fifth path segment of the first url that has one
                if (jsonObj.has("surls")) {
                    JSONArray jsonObjArray = jsonObj.getJSONArray("surls");

                    for (int ix = 0; ix < jsonObjArray.length(); ix++) {

                        String strUrl = jsonObjArray.getString(ix);

                        String[] result = strUrl.split("/");

                        if (result.length > 5) {
                            // Stored upper-cased, and because of the break only the first
                            // qualifying url counts.
                            kankanIds.gcid = result[4].toUpperCase();
                            break;
                        }

                    }
                } else
                    throw new ParserException(10, requestUrl);

                // Both lists must exist: a missing "surls" or "msurls" key throws code 10, which
                // the JSONException handler below does not catch.
                if (jsonObj.has("msurls")) {

                    JSONArray jsonObjArray = jsonObj.getJSONArray("msurls");

                    for (int ix = 0; ix < jsonObjArray.length(); ix++) {

                        String strUrl = jsonObjArray.getString(ix);

                        String[] result = strUrl.split("/");

                        if (result.length > 5) {
                            kankanIds.msGcid = result[4].toUpperCase();
                            break;
                        }

                    }
                } else
                    throw new ParserException(10, requestUrl);

            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON is reported as code 9, with the request URL as the message.
                throw new ParserException(9, requestUrl);
            }
        }

        return kankanIds;
    }

    // 迅雷看看真实地址
    private CdnInfo parseCdnInfo(String responseInfo, String vid) {
        // Filled from the "cdnlist1" array. It stays empty if the reply lacks that array, and the
        // method then returns null.
        ArrayList cdnNodes = new ArrayList();
        // The capture runs from "[" to the first "]", so the array must hold no nested brackets; a
        // colon with optional spaces separates it from the name.
        Matcher m = Pattern.compile("cdnlist1[\\s]*:[\\s]*(\\[[^\\]]+\\])").matcher(responseInfo);
        if (m != null && m.find()
                && m.groupCount() > 0) {
            String jsonCdnLists = m.group(1);
            JSONTokener json = new JSONTokener(jsonCdnLists);

            try {

                JSONArray jsonArray = (JSONArray) json.nextValue();

                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each array element becomes one CdnNode, even when some of its fields are
                    // absent and so stay null.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    CdnNode cdnNode = new CdnNode(this);
                    if (obj.has(""))
                        cdnNode.host = obj.getString("");

                    if (obj.has("port"))
                        cdnNode.port = obj.getString("port");

                    if (obj.has("path"))
                        cdnNode.path = obj.getString("path");

                    cdnNodes.add(cdnNode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ParserException(9, jsonCdnLists);
            }
        }

        CheckOutInfo checkOutInfo = null;
        // The checkout object likewise ends at the first "}", so it must be flat.
        m = Pattern.compile("jsCheckOutObj[\\s]*=[\\s]*(\\{[^\\}]+\\})").matcher(responseInfo);
        if (m != null && m.find()
                && m.groupCount() > 0) {
            String jsCheckObj = m.group(1);

            JSONTokener json = new JSONTokener(jsCheckObj);

            try {

                JSONObject obj = (JSONObject) json.nextValue();
                // Created as soon as the object parses, even if it lacks param1 or param2; the
                // check below handles that case.
                checkOutInfo = new CheckOutInfo(this);

                if (obj.has("param1"))
                    checkOutInfo.firstParam = obj.getString("param1");

                if (obj.has("param2"))
                    checkOutInfo.secondParam = obj.getString("param2");

            } catch (JSONException e) {
                e.printStackTrace();
                throw new ParserException(9, jsCheckObj);
            }
        }

        CdnInfo cdnInfo = null;
        // Null is returned unless both checkout parameters are non-empty and at least one node
        // exists; parse treats null as a reason to try the next endpoint, or as failure.
        if (checkOutInfo != null
                && !Utility.stringIsEmpty(checkOutInfo.firstParam)
                && !Utility.stringIsEmpty(checkOutInfo.secondParam)
                && cdnNodes.size() > 0) {
            cdnInfo = new CdnInfo(this);
            cdnInfo.cdnNodes = cdnNodes;
            cdnInfo.checkOut = checkOutInfo;
            cdnInfo.vid = vid;
        }

        return cdnInfo;
    }

    @Override
    public final boolean canHandle(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("kankan.com") >= 0;
    }

    @Override
    public final HashMap parse(Uri uri) {
        HashMap retMap = new HashMap();

        MovieIds ids = null;
        String movieId = "";
        String subId = "";

        // The page is fetched once, and every id pattern below searches its HTML.
        String result = getHttpClient().getContent(uri.toString());

        if (result != null
                && result.length() > 0) {

            // Primary source: a G_MOVIEID assignment, quoted or not, so G_MOVIEID = '12345' gives
            // "12345".
            Matcher m = Pattern.compile("G_MOVIEID[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?").matcher(result);
            if (m != null && m.find()
                    && m.groupCount() > 0) {
                movieId = m.group(1);
            }

            if (Utility.stringIsEmpty(movieId)) {
                // Fallback: a "?movieid=" query inside the page.
                m = Pattern.compile("\\?movieid[\\s]*=[\\s]*([0-9]+)").matcher(result);
                if (m != null && m.find()
                        && m.groupCount() > 0) {
                    movieId = m.group(1);
                }
            }
            // This capture may be empty because of [\d]*, which is why each later fallback first
            // tests subId for emptiness.
            m = Pattern.compile("G_SUBMOVIEID[\\s]*=[\\s]*['\"]?([\\d]*)['\"]?").matcher(result);
            if (m != null && m.find()
                    && m.groupCount() > 0) {
                subId = m.group(1);
            }

            // The fallbacks run in order: the first number of a "subids" array, the submovieid
            // inside G_SUBMOVIE_DATA, then a plain "subid=" assignment; the first hit wins.
            if (Utility.stringIsEmpty(subId)) {
                m = Pattern.compile("subids[\\s]*:[\\s]*\\[([\\d]+)").matcher(result);
                if (m != null && m.find()
                        && m.groupCount() > 0) {
                    subId = m.group(1);
                }
            }

            if (Utility.stringIsEmpty(subId)) {
                m = Pattern.compile("G_SUBMOVIE_DATA[\\s]*=[\\s]*[^a-z0-9]*submovieid:([0-9]+)").matcher(result);
                if (m != null && m.find()
                        && m.groupCount() > 0) {
                    subId = m.group(1);
                }
            }

            if (Utility.stringIsEmpty(subId)) {
                m = Pattern.compile("subid[\\s]*=[\\s]*([0-9]+)").matcher(result);
                if (m != null && m.find()
                        && m.groupCount() > 0) {
                    subId = m.group(1);
                }
            }

            // ids is built only when both values were found; otherwise it stays null.
            if (!Utility.stringIsEmpty(movieId)
                    && !Utility.stringIsEmpty(subId)) {
                ids = new MovieIds(this);
                ids.movieId = movieId;
                ids.subMovieId = subId;
            }
        }

        // An empty or null page also ends here, since ids was never built.
        if (ids == null)
            throw new ParserException(8, "can not find vid or sub vid");

        // May throw code 8, 9 or 10. On a brace-less reply it returns empty gcids, so neither
        // endpoint below is called and code 9 follows.
        KankanIds kankanIds = fetchSubIds(ids);

        CdnInfo cdnInfo = null;
        HashMap headers = new HashMap();
        // Both CDN requests send the page URL as the Referer.
        headers.put("Referer", uri.toString());

        // Errors from the msGcid endpoint are swallowed so that the gcid endpoint can still be
        // tried.
        try {
            if (!Utility.stringIsEmpty(kankanIds.msGcid)) {
                String url = "http://mp4.cl.kankan.com/getCdnresource_flv?gcid=" + kankanIds.msGcid;
                String response = getHttpClient().request(url, null, headers, null,
                        "utf-8", false);
                cdnInfo = parseCdnInfo(response, kankanIds.msGcid);
            }
        } catch (ParserException e) {
            e.printStackTrace();
            cdnInfo = null;
        }

        // The second endpoint runs only when the first produced nothing, and its exceptions
        // propagate to the caller.
        if (cdnInfo == null && !Utility.stringIsEmpty(kankanIds.gcid)) {
            String url = "http://p2s.cl.kankan.com/getCdnresource_flv?gcid=" + kankanIds.gcid;
            String response = getHttpClient().request(url, null, headers, null,
                    "utf-8", false);
            cdnInfo = parseCdnInfo(response, kankanIds.msGcid);
        }

        // Neither endpoint yielded nodes together with both parameters.
        if (cdnInfo == null)
            throw new ParserException(9, "can not find cdnInfo");

        // Signing key: the hash of param1 followed by param2, so "a" and "b" hash the string "ab".
        String key = MD5Util
                .getMD5String(new StringBuilder().append(cdnInfo.checkOut.firstParam).append(
                        cdnInfo.checkOut.secondParam)
                        .toString());

        // The loop stops at the first node, so one SD address is produced; parseCdnInfo guarantees
        // at least one node, so the map is not empty here.
        for (int index = 0; index < cdnInfo.cdnNodes.size(); index++) {
            String str1 = "http://" + ((CdnNode) cdnInfo.cdnNodes.get(index)).host + ":80/"
                    + ((CdnNode) cdnInfo.cdnNodes.get(index)).path;
            if (!Utility.stringIsEmpty(str1)) {
                str1 = str1 + "?key=" + key + "&key1=" + cdnInfo.checkOut.secondParam;
                retMap.put(VideoDefinition.VideoDefinition_SD, str1);
                break;
            }

        }

        return retMap;
    }

}
