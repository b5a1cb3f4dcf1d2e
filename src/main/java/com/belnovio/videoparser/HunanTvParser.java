/*
 * Resolves a page url on a matching host to stream urls keyed by definition, trying several
 * sources in turn and falling back to a cache. parse runs only on Beta builds: it fetches the page
 * with retries, reads the window.VIDEOINFO object into a HunanTvVideoInfo with extractJsValue,
 * then tries the pad API, a vod.do request built from page values and the mobile API, each only
 * while the result map is still empty. Pad API results are cached unless a url points at a raw
 * IPv4 address. When the live sources yield nothing, the cached entry is used, and if that is
 * empty too the last ParserException seen is rethrown.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.common.BuildType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HunanTvParser extends BaseParser {
	public HunanTvParser() {
		HttpClient client = this.getClient();
		client.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
	}
	//重试三次
	private String fetchWithRetry(final String url, int retryCount) {
        // The counter starts at the caller's value, so parse's start of 1 allows attempts at 1, 2
        // and 3; after the third failure the count is 4 and the loop ends. Only ParserException is
        // retried, and any other exception propagates at once.
        while (retryCount <= 3) {
            try {
                return this.getClient().get(url);
            }
            catch (ParserException ex) {
                ++retryCount;
            }
        }
        throw new ParserException(8, "Retry number Max");
    }
	
	private static String extractJsValue(final String valueName, final String jsObjectText) {
        // The name goes into the regex unescaped and unanchored, and find returns the first hit
        // anywhere in the text, so "code" would also match inside a longer key ending in code. One
        // optional space is allowed on each side of the colon, and the value runs to the next
        // quote or comma, e.g. vid: "12345", gives 12345.
        final Matcher matcher = Pattern.compile(String.format("['\"]?%s[\"']?[\\s]?:[\\s]?[\"']?([^\"',]+)[\"']?", valueName)).matcher(jsObjectText);
        if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
            return matcher.group(1);
        }
        return null;
    }
	
	// Results are cached only when none of their urls points to a raw IP address
	private static void cacheIpResults(final Uri uri, final HashMap result) {
        if (result != null && result.size() != 0) {
            final ParseCache cache = new ParseCache();
            final Pattern regex = Pattern.compile("http://([0-9]+)\\.([0-9]+)\\.([0-9]+)\\.([0-9]+)");
            final Iterator iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                if (regex.matcher((String) ((Map.Entry) iterator.next()).getValue()).find()) {
                    return;
                }
            }
            cache.put(uri.toString(), result, 1800);
        }
    }
	
	private void loadPadApi(HunanTvVideoInfo videoInfo, HashMap result) {
        final String downloadUrl = "http://pad.api.hunantv.com/video/getById?appVersion=4.1&device=iPad&osType=ios&osVersion=8.1.3&ticket=&videoId=" + videoInfo.vid;
        final String jsonSources = this.getClient().get(downloadUrl);
        try {
            final JSONObject sources = new JSONObject(jsonSources);
            final int errCode = sources.optInt("err_code");
            // Any err_code other than 200, including a missing one, which optInt reads as 0,
            // aborts the pad source.
            if (errCode != 200) {
                throw new ParserException(10, "err_code " + errCode);
            }
            final JSONObject data = sources.optJSONObject("data");
            if (data != null) {
                final JSONArray videoSources = data.optJSONArray("videoSources");
                // An absent or empty videoSources array adds nothing and raises no error, which
                // leaves the map empty so parse moves on to the next source.
                if (videoSources != null && videoSources.length() > 0) {
                    for (int j = 0; j < videoSources.length(); ++j) {
                        final JSONObject videoSource = videoSources.getJSONObject(j);
                        if (videoSource != null) {
                            final int definition = videoSource.optInt("definition");
                            final String sourceUrl = videoSource.optString("url");
                            if (!Utility.stringIsEmpty(sourceUrl)) {
                                // Each source url is fetched and its reply must carry status ok
                                // and a non-empty info value, or the whole method fails. Entries
                                // already put for earlier sources stay in the map after such a
                                // failure.
                                final String jsonInfo = this.getClient().get(sourceUrl);
                                if (Utility.stringIsEmpty(jsonInfo)) {
                                    throw new ParserException(10, String.valueOf(sourceUrl) + " result empty");
                                }
                                final String status = extractJsValue("status", jsonInfo);
                                if (!Utility.stringIsEmpty(status) && status.equalsIgnoreCase("ok")) {
                                    final String info = extractJsValue("info", jsonInfo);
                                    if (Utility.stringIsEmpty(info)) {
                                        throw new ParserException(10, sourceUrl);
                                    }
                                    // Definitions 1, 2 and 3 map to SD, HD and HD2; any other
                                    // value is fetched and checked but not stored.
                                    if (definition == 1) {
                                        result.put(VideoDefinition.VideoDefinition_SD, info);
                                    }
                                    else if (definition == 2) {
                                        result.put(VideoDefinition.VideoDefinition_HD, info);
                                    }
                                    else if (definition == 3) {
                                        result.put(VideoDefinition.VideoDefinition_HD2, info);
                                    }
                                }
                                else {
                                    throw new ParserException(10, sourceUrl);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            throw new ParserException(9, ex.getMessage());
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            throw new ParserException(9, ex2.getMessage());
        }
    }
	
	private void loadMobileApi(HunanTvVideoInfo videoInfo, HashMap result) {
		final String dateString = "1234567890abcdef";
		final Random random = new Random(System.nanoTime()); 
		// The mac parameter is i followed by 15 characters drawn at random from the 16 hex digits,
		// so each call sends a new value.
		final String mac = "i" + String.format("%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s", dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())), dateString.charAt(random.nextInt(dateString.length())));
		final String apiSourceUrl = String.format("http://mobile.api.hunantv.com/v2/video/getSource?userId=&osVersion=4.4.4&device=MI+PAD&appVersion=4.4.2&videoId=%s&ticket=&channel=mgtv&mac=%s&osType=android", videoInfo.vid, mac);
        final String apiSource = this.getClient().get(apiSourceUrl);
        if (Utility.stringIsEmpty(apiSource)) {
            throw new ParserException(8, "apiSource is empty");
        }
        try {
        	final JSONObject hunantv = new JSONObject(apiSource);
            final JSONObject data = hunantv.optJSONObject("data");
            if (data == null) {
                throw new ParserException(10, "data is null");
            }
            final JSONArray videoUrlList = data.optJSONArray("videoSources");
            // Unlike the pad API, there is no err_code check here; a missing data object or
            // videoSources array fails, but an empty array just returns with nothing added.
            if (videoUrlList == null) {
                throw new ParserException(10, "videoUrlList is null");
            }
            for (int i = 0; i < videoUrlList.length(); ++i) {
                final JSONObject videoObject = videoUrlList.optJSONObject(i);
                if (videoObject != null) {
                    final String videoInfoUrl = videoObject.optString("url");
                    final String definition = videoObject.optString("definition");
                    if (!Utility.stringIsEmpty(videoInfoUrl)) {
                        final String jsonInfo = this.getClient().get(videoInfoUrl);
                        // An empty reply or missing info for one source is skipped silently rather
                        // than failing the whole call.
                        if (!Utility.stringIsEmpty(jsonInfo)) {
                            final JSONObject infoObject = new JSONObject(jsonInfo);
                            final String mobileurl = infoObject.optString("info");
                            if (!Utility.stringIsEmpty(mobileurl)) {
                                // The definition is compared as a string here, so a numeric 1
                                // becomes "1" through optString and still maps to SD.
                                if (definition.equals("1")) {
                                    result.put(VideoDefinition.VideoDefinition_SD, mobileurl);
                                }
                                else if (definition.equals("2")) {
                                    result.put(VideoDefinition.VideoDefinition_HD, mobileurl);
                                }
                                else if (definition.equals("3")) {
                                    result.put(VideoDefinition.VideoDefinition_HD2, mobileurl);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            throw new ParserException(9, "json parser fail");
        }
    }
	
	@Override
    public final boolean matches(final Uri uri) {
        // Matches any host containing the text as a substring, case-insensitively.
        return uri.getHost().toLowerCase().indexOf("hunantv.com") >= 0;
    }
	
	// Cached results that point to a raw IP address are discarded
	private static HashMap getCachedResult(final Uri uri) {
        HashMap ipResult = new HashMap();
        final ParseCache cache = new ParseCache();
        ipResult = cache.get(uri);
        // A cache miss and a cached map holding any raw-IP url both give an empty map, so callers
        // can test size and need no null check.
        if (ipResult == null || ipResult.size() == 0) {
            ipResult = new HashMap();
        }
        else {
            final Pattern regex = Pattern.compile("http://([0-9]+)\\.([0-9]+)\\.([0-9]+)\\.([0-9]+)");
            final Iterator iterator = ipResult.entrySet().iterator();
            while (iterator.hasNext()) {
                if (regex.matcher((String) ((Map.Entry) iterator.next()).getValue()).find()) {
                    ipResult = new HashMap();
                    break;
                }
            }
        }
        return ipResult;
    }
	
	@Override
	public final HashMap parse(final Uri uri) {
		ParserException lastException = null;
		// Non-Beta builds are refused with code 17 before any network request is made.
		if(BaseSetting.getBuildType()!=BuildType.Beta)
			throw new ParserException(17, "deny");
        HashMap result = new HashMap();
        final String webPage = this.fetchWithRetry(uri.toString(), 1);
        
        int videoAreaIndex = -1;
        // The index must be greater than 0, so a marker at the very start of the page counts as
        // absent. With no marker, every live source is skipped and only the cache is consulted.
        if ((videoAreaIndex = webPage.indexOf("window.VIDEOINFO")) > 0){
        	try {
				final String videoArea = webPage.substring(videoAreaIndex);
				if (Utility.stringIsEmpty(videoArea)) {
					throw new ParserException(8, "videoArea is empty");
				}
				// The object is cut at the first closing brace after the marker, so any keys after
				// a nested object are lost.
				final int videoAreaEndIndex = videoArea.indexOf("}");
				if (videoAreaEndIndex > 0) {
					final String videoInfoContent = videoArea.substring(0,
							videoAreaEndIndex);
					final String referer = uri.toString();
					HunanTvVideoInfo videoInfo = null;
					if (!Utility.stringIsEmpty(videoInfoContent)) {
						videoInfo = new HunanTvVideoInfo(this, (byte) 0);
						videoInfo.type = extractJsValue("type", videoInfoContent);
						videoInfo.year = extractJsValue("year", videoInfoContent);
						videoInfo.site = extractJsValue("site", videoInfoContent);
						videoInfo.path = extractJsValue("path", videoInfoContent);
						videoInfo.vid = extractJsValue("vid", videoInfoContent);
						videoInfo.cid = extractJsValue("cid", videoInfoContent);
						videoInfo.playerTid = extractJsValue("player_tid",
								videoInfoContent);
						videoInfo.playerCid = extractJsValue("player_cid",
								videoInfoContent);
						videoInfo.playerFid = extractJsValue("player_fid",
								videoInfoContent);
						videoInfo.definition = extractJsValue("definition",
								videoInfoContent);
						videoInfo.code = extractJsValue("code", videoInfoContent);
						videoInfo.file = extractJsValue("file", videoInfoContent);
						videoInfo.limitRate = extractJsValue("limit_rate",
								videoInfoContent);
						videoInfo.nextUrl = extractJsValue("next_url",
								videoInfoContent);
						videoInfo.referer = referer;
					}
					// limit_rate, code and file are required because the vod.do request below is
					// built from them, even though the pad API only uses vid.
					if (videoInfo == null
							|| Utility.stringIsEmpty(videoInfo.limitRate)
							|| Utility.stringIsEmpty(videoInfo.code)
							|| Utility.stringIsEmpty(videoInfo.file)) {
						throw new ParserException(8, "video info content error");
					}
					// A pad API failure is only recorded, so the later sources still run. Because
					// partial entries may remain, the size checks below can skip the fallbacks
					// even after a failure.
					try {
						loadPadApi(videoInfo, result);
						cacheIpResults(uri, result);
					} catch (ParserException ex) {
						lastException = ex;
					}
					try {
						if (result.size() == 0) {
							// The page's limit rate is raised by a fifth and truncated, e.g. 500
							// gives 600 and 333 gives 399.
							int tmpLimitRate = (int) (Utility.parseInt(videoInfo.limitRate) * 1.2);
							final String tmpFile = videoInfo.file;
							String tmpFmt = "&fmt=2&pno=1";
							{ // fhv
								// The default fmt suffix is replaced by whatever the page appends
								// to video_url in its fhv assignment, when that is found and
								// non-empty.
								final String[] groups = RegexUtil.findGroups("fhv\\s*=\\s*video_url\\+'([^']+)", webPage);
								if (!Utility.stringIsEmpty(groups[1])) {
									tmpFmt = groups[1];
								}
							}
							String d = null;
							{ // d
								// videoAreaIndex is reused here to search for the d assignment
								// only after the playbox-watch-box marker. Without a match, a
								// fixed host is used instead.
								if (!Utility.stringIsEmpty(webPage) && (videoAreaIndex = webPage.indexOf("playbox-watch-box")) > 0) {
									final String substr = webPage.substring(videoAreaIndex);
									final String[] groups = RegexUtil.findGroups("d\\s*=\\s*'([^']+)", substr);
									if (!Utility.stringIsEmpty(groups[1])) {
										d = groups[1];
									}
								}
								if (Utility.stringIsEmpty(d)) {
									d = "pcvcr.cdn.imgo.tv";
								}
							}
							// Values are concatenated without url encoding, and tmpFmt already
							// begins with an ampersand.
							final String durlStr = "http://" + d + "/ncrs/vod.do?fid=" + videoInfo.code + "&limitrate=" + tmpLimitRate + "&file=" + tmpFile + tmpFmt + "&callback=";
							final String jsonInfo = this.getClient().get(durlStr);
							if (Utility.stringIsEmpty(jsonInfo)) {
								throw new ParserException(10, String.valueOf(durlStr) + " result empty");
							}
							final String status = extractJsValue("status", jsonInfo);
							if (!Utility.stringIsEmpty(status) && status.equalsIgnoreCase("ok")) {
								final String info = extractJsValue("info", jsonInfo);
								if (Utility.stringIsEmpty(info)) {
									throw new ParserException(10, durlStr);
								}
								// The reply's info value is itself a url. It is fetched again with
								// the page as Referer, and that response, not info, becomes the SD
								// entry.
								final HashMap headers = new HashMap();
								headers.put("X-Requested-With", "ShockwaveFlash/15.0.0.239");
								headers.put("Referer", videoInfo.referer);
								headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
								final String durl = BaseParser.fetchWithHeaders(info, headers);
								result.put(VideoDefinition.VideoDefinition_SD, durl);
							}
							else {
								throw new ParserException(10, durlStr);
							}
							
						}
					} catch (ParserException ex) {
						lastException = ex;
					}
					// The mobile API is tried only when both earlier sources left the map empty.
					// Its ParserException is caught by the outer handler below.
					if (result.size() == 0) {
						loadMobileApi(videoInfo, result);
					}
				}
			} catch (ParserException ex1) {
				lastException = ex1;
				ex1.printStackTrace();
			}
        }
        
        if (result.size() == 0) {
            // Cached results are used only when every live source gave nothing. Only the pad API
            // path writes to the cache.
            result = getCachedResult(uri);
            if (result == null || result.size() <= 0) {
				// The rethrown exception is the most recent one recorded, so an earlier pad API
				// error is replaced by a later failure. Code 6 is used only when no source raised
				// anything.
				if (lastException != null) {
					throw lastException;
				}
				throw new ParserException(6,
						"result is zero");
			}
        }
        return result;
    }
}
