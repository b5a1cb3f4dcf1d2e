/*
 * Resolves a page address into m3u8 stream URLs per definition. parse scrapes the numeric video id
 * from the page. fillDefinitions then reads the video info API to learn which definitions exist
 * and builds each URL from the id and the definition number. Every request shares the browser user
 * agent set in the constructor.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Video17173Parser extends BaseParser {

	public Video17173Parser() {
		getHttpClient().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
	}

	/**
	 * Formats the playlist URL from the id and the definition number; id "123" with 2 ends in
	 * /api/123-2.m3u8.
	 */
	private static String buildM3u8Url(String videoId, int definition) {
		return String.format("http://v.17173.com/api/%s-%d.m3u8", videoId,
				definition);
	}

	/**
	 * A definition counts only if its entry has a non-empty first URL, and that URL is then not
	 * used. def values 1, 2 and 4 map to SD, HD and HD2, and other values are skipped. Any failure
	 * inside the try, including the ParserException from the success check, is rethrown as a
	 * ParserException with code 10. An empty map also throws.
	 */
	private void fillDefinitions(Video17173Info videoInfo, HashMap defMap) {
		String videoInfoUrl = "http://v.17173.com/api/video/vInfo/id/"
				+ videoInfo.videoId;
		String data = getHttpClient().getString(videoInfoUrl);
		try {
			JSONObject json = new JSONObject(data);
			if (json.optInt("success") == 1) {
				json = json.optJSONObject("data");
				if (json != null) {
					JSONArray splitInfoArray = json.optJSONArray("splitInfo");
					if (splitInfoArray != null && splitInfoArray.length() > 0) {
						for (int i = 0; i < splitInfoArray.length(); i++) {
							JSONObject infoObj = splitInfoArray.getJSONObject(i);
							if (infoObj != null) {
								int def = infoObj.optInt("def");
								if (def != 0) {
									JSONArray infoArray = infoObj
											.optJSONArray("info");
									if (infoArray != null
											&& infoArray.length() != 0) {
										JSONObject obj = infoArray
												.getJSONObject(0);
										JSONArray urlArray = obj
												.optJSONArray("url");
										if (urlArray != null
												&& urlArray.length() != 0) {
											String value = urlArray
													.getString(0);
											if (!Utility.stringIsEmpty(value)) {
												if (def == 1) {
													defMap.put(
															VideoDefinition.VideoDefinition_SD,
															buildM3u8Url(
																	videoInfo.videoId,
																	def));
												} else if (def == 2) {
													defMap.put(
															VideoDefinition.VideoDefinition_HD,
															buildM3u8Url(
																	videoInfo.videoId,
																	def));
												} else if (def == 4) {
													defMap.put(
															VideoDefinition.VideoDefinition_HD2,
															buildM3u8Url(
																	videoInfo.videoId,
																	def));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				throw new ParserException(10, videoInfoUrl);
			}
		} catch (JSONException e) {
			throw new ParserException(10, videoInfoUrl);
		} catch (Exception e) {
			throw new ParserException(10, e.getMessage());
		}

		if (defMap.size() == 0)
			throw new ParserException(10, videoInfoUrl);
	}

	@Override
	public final boolean canHandle(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("17173.tv.sohu.com") >= 0;
	}

	@Override
	public final HashMap parse(Uri uri) {
		// Throws before any API call when the page has no videoId field with digits.
		HashMap<String, String> map = new HashMap<String, String>();
		String htmlSource = getHttpClient().getString(uri.toString());
		Video17173Info videoInfo = new Video17173Info(this);
		videoInfo.videoId = RegexUtil.match(
				"videoId[\\s]*:[\\s]*['\"]?([\\d]+)['\"]?", htmlSource)[1];
		if (Utility.stringIsEmpty(videoInfo.videoId))
			throw new ParserException(8, "can not find video id");

		fillDefinitions(videoInfo, map);
		return map;
	}
}
