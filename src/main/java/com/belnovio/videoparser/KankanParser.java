/*
 * Resolves a page url on a matching host to one standard-definition stream url. parse scrapes a
 * movie id and sub-movie id from the page using fallback patterns. fetchSubInfo then loads a
 * subdata script and takes an id from the first long-enough surls and msurls entries. parseCdnInfo
 * reads a server list and two checkout parameters from a resource reply for the msurls id, or for
 * the surls id when that fails. Finally the first server's path is signed with an MD5 key built
 * from the checkout parameters.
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

public final class KankanParser extends BaseParser {

    private SubVideoIds fetchSubInfo(final MovieIds subMovieIds) {
        if (subMovieIds == null || Utility.stringIsEmpty(subMovieIds.movieId) || Utility.stringIsEmpty(subMovieIds.subMovieId)) {
            throw new ParserException(8, "can not find vid or sub vid");
        }
        final SubVideoIds subVideoIds = new SubVideoIds(this);
        final int vid = Utility.parseInt(subMovieIds.movieId);
        // The path nests the id under its thousands bucket by integer division, e.g. movie id
        // 123456 gives subdata/123/123456/<sub id>.js.
        final String downloadUrl = String.format("http://api.movie.kankan.com/vodjs/subdata/%d/%d/%s.js", vid / 1000, vid, subMovieIds.subMovieId);
        final String jsonData = this.getClient().get(downloadUrl);
        final int start = jsonData.indexOf("{");
        final int end = jsonData.lastIndexOf("}");
        // When no braces are found past position 0, both ids stay empty strings instead of
        // failing. parse then skips both sources and fails with code 9.
        if (start > 0 && end > 0) {
            final String jsonText = jsonData.substring(start, end + 1);
            final JSONTokener jsonParser = new JSONTokener(jsonText);
            try {
                final JSONObject jsonObject = (JSONObject)jsonParser.nextValue();
                if (!jsonObject.has("surls")) {
                    throw new ParserException(10, downloadUrl);
                }
                final JSONArray surls = jsonObject.getJSONArray("surls");
                for (int i = 0; i < surls.length(); ++i) {
                    final String[] arr = surls.getString(i).split("/");
                    if (arr.length > 5) {
                        subVideoIds.surlId = arr[4].toUpperCase();
                        break;
                    }
                }
                // A missing msurls key fails the whole call even when an id was already found in
                // surls.
                if (!jsonObject.has("msurls")) {
                    throw new ParserException(10, downloadUrl);
                }
                final JSONArray msurls = jsonObject.getJSONArray("msurls");
                for (int j = 0; j < msurls.length(); ++j) {
                    final String[] arr2 = msurls.getString(j).split("/");
                    if (arr2.length > 5) {
                        subVideoIds.msurlId = arr2[4].toUpperCase();
                        break;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                throw new ParserException(9, downloadUrl);
            }
        }
        return subVideoIds;
    }

    private CdnInfo parseCdnInfo(final String webPage, final String vid) {
        final ArrayList servers = new ArrayList();
        // The array text is captured only up to its first closing bracket, so items containing a
        // bracket of their own would be cut short.
        Matcher ms = Pattern.compile("cdnlist1[\\s]*:[\\s]*(\\[[^\\]]+\\])").matcher(webPage);
        if (ms != null && ms.find() && ms.groupCount() > 0) {
            final String jsonArray = ms.group(1);
            final JSONTokener jsonParser = new JSONTokener(jsonArray);
            try {
                final JSONArray array = (JSONArray)jsonParser.nextValue();
                for (int i = 0; i < array.length(); ++i) {
                    final JSONObject item = array.getJSONObject(i);
                    // Every item is kept even when it has none of the three keys.
                    final CdnServer cdnServer = new CdnServer(this, (byte)0);
                    if (item.has("ip")) {
                        cdnServer.ip = item.getString("ip");
                    }
                    if (item.has("port")) {
                        cdnServer.port = item.getString("port");
                    }
                    if (item.has("path")) {
                        cdnServer.path = item.getString("path");
                    }
                    servers.add(cdnServer);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                throw new ParserException(9, jsonArray);
            }
        }
        // The checkout object is captured up to its first closing brace, so it must be flat.
        ms = Pattern.compile("jsCheckOutObj[\\s]*=[\\s]*(\\{[^\\}]+\\})").matcher(webPage);
        CheckOutInfo checkOut;
        if (ms != null && ms.find() && ms.groupCount() > 0) {
            final String jsonText = ms.group(1);
            final JSONTokener jsonParser = new JSONTokener(jsonText);
            try {
                final JSONObject object = (JSONObject)jsonParser.nextValue();
                checkOut = new CheckOutInfo(this);
                if (object.has("param1")) {
                    checkOut.firstParam = object.getString("param1");
                }
                if (object.has("param2")) {
                    checkOut.secondParam = object.getString("param2");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                throw new ParserException(9, jsonText);
            }
        } else {
            checkOut = null;
        }
        CdnInfo cdnInfo;
        // Returns null unless both params are non-empty and at least one server was read. JSON
        // errors throw instead, and parse treats the two outcomes differently only for the first
        // source.
        if (checkOut != null && !Utility.stringIsEmpty(checkOut.firstParam) && !Utility.stringIsEmpty(checkOut.secondParam) && servers.size() > 0) {
            cdnInfo = new CdnInfo(this);
            cdnInfo.servers = servers;
            cdnInfo.checkOut = checkOut;
            cdnInfo.vid = vid;
        } else {
            cdnInfo = null;
        }
        return cdnInfo;
    }

    @Override
    public final boolean matches(final Uri uri) {
        return uri.getHost().toLowerCase().indexOf("kankan.com") >= 0;
    }

    @Override
    public final HashMap parse(final Uri uri) {
        final HashMap result = new HashMap();
        final String webPage = this.getClient().get(uri.toString());
        MovieIds subMovieIds;
        if (webPage != null && webPage.length() > 0) {
            String movieId = "";
            String subMovieId = "";
            // The movie id comes from the G_MOVIEID assignment first, then from a movieid query
            // parameter.
            Matcher ms = Pattern.compile("G_MOVIEID[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?").matcher(webPage);
            if (ms != null && ms.find() && ms.groupCount() > 0) {
                movieId = ms.group(1);
            }
            if (Utility.stringIsEmpty(movieId)) {
                ms = Pattern.compile("\\?movieid[\\s]*=[\\s]*([0-9]+)").matcher(webPage);
                if (ms != null && ms.find() && ms.groupCount() > 0) {
                    movieId = ms.group(1);
                }
            }
            // The sub id tries four patterns in order, each only while it is still empty. This
            // first pattern allows an empty digit run, which the next check treats as not found.
            ms = Pattern.compile("G_SUBMOVIEID[\\s]*=[\\s]*['\"]?([\\d]*)['\"]?").matcher(webPage);
            if (ms != null && ms.find() && ms.groupCount() > 0) {
                subMovieId = ms.group(1);
            }
            if (Utility.stringIsEmpty(subMovieId)) {
                ms = Pattern.compile("subids[\\s]*:[\\s]*\\[([\\d]+)").matcher(webPage);
                if (ms != null && ms.find() && ms.groupCount() > 0) {
                    subMovieId = ms.group(1);
                }
            }
            if (Utility.stringIsEmpty(subMovieId)) {
                ms = Pattern.compile("G_SUBMOVIE_DATA[\\s]*=[\\s]*[^a-z0-9]*submovieid:([0-9]+)").matcher(webPage);
                if (ms != null && ms.find() && ms.groupCount() > 0) {
                    subMovieId = ms.group(1);
                }
            }
            if (Utility.stringIsEmpty(subMovieId)) {
                ms = Pattern.compile("subid[\\s]*=[\\s]*([0-9]+)").matcher(webPage);
                if (ms != null && ms.find() && ms.groupCount() > 0) {
                    subMovieId = ms.group(1);
                }
            }
            if (!Utility.stringIsEmpty(movieId) && !Utility.stringIsEmpty(subMovieId)) {
                subMovieIds = new MovieIds(this);
                subMovieIds.movieId = movieId;
                subMovieIds.subMovieId = subMovieId;
            } else {
                subMovieIds = null;
            }
        } else {
            subMovieIds = null;
        }
        if (subMovieIds == null) {
            throw new ParserException(8, "can not find vid or sub vid");
        }
        final SubVideoIds subVideoIds = this.fetchSubInfo(subMovieIds);
        final HashMap headers = new HashMap();
        headers.put("Referer", uri.toString());
        CdnInfo cdnInfo;
        // Any ParserException from the msurls source is swallowed so the surls source can still be
        // tried. The second source is not wrapped, so its errors reach the caller.
        try {
            if (!Utility.stringIsEmpty(subVideoIds.msurlId)) {
                final String strGCID = "http://mp4.cl.kankan.com/getCdnresource_flv?gcid=" + subVideoIds.msurlId;
                cdnInfo = this.parseCdnInfo(this.getClient().request(strGCID, null, headers, null, "utf-8", false), subVideoIds.msurlId);
            } else {
                cdnInfo = null;
            }
        }
        catch (ParserException e) {
            e.printStackTrace();
            cdnInfo = null;
        }
        if (cdnInfo == null && !Utility.stringIsEmpty(subVideoIds.surlId)) {
            final String strGCID = "http://p2s.cl.kankan.com/getCdnresource_flv?gcid=" + subVideoIds.surlId;
            cdnInfo = this.parseCdnInfo(this.getClient().request(strGCID, null, headers, null, "utf-8", false), subVideoIds.msurlId);
        }
        if (cdnInfo == null) {
            throw new ParserException(9, "can not find cdnInfo");
        }

        // The key is the MD5 of a fixed prefix followed by both checkout parameters, and key1
        // repeats the second one.
        final String key = MD5Util.getMD5String("xl_mp43651" + cdnInfo.checkOut.firstParam + cdnInfo.checkOut.secondParam);
        for (int i = 0; i < cdnInfo.servers.size(); ++i) {
            // The server's port field is not read; every url uses port 80.
            final String baseUrl = "http://" + ((CdnServer)cdnInfo.servers.get(i)).ip + ":80/" + ((CdnServer)cdnInfo.servers.get(i)).path;
            final String durl = baseUrl + "?key=" + key + "&key1=" + cdnInfo.checkOut.secondParam;
            if (!Utility.stringIsEmpty(durl)) {
                result.put(VideoDefinition.VideoDefinition_SD, durl);
                break;
            }
        }
        return result;
    }
}
