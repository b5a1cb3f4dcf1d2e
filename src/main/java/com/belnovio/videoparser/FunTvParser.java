/*
 * Turns a video page address into a map from definition level to a playable MP4 URL. parse first
 * runs buildVideoInfo, which takes the media, video and episode numbers from the address and,
 * where they are missing, from the downloaded page. fetchStreams then queries the play-info APIs
 * for per-clarity streams with tokens and attaches a play hash id to each. fillDownloadUrls turns
 * each hash id into candidate URLs through a query service. One VideoInfo is shared along this
 * path, and fetchStreams overwrites its hashId as it reads responses; a non-empty result also
 * triggers a statistics report, and an empty one ends in a ParserException.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FunTvParser extends BaseParser {
	private static final String TAG = FunTvParser.class.getName();

	/**
	 * Each id is read first from the address and searched for in the page only while it is still
	 * empty. For an address containing /vplay/g-12.v-34/, the first two patterns give mediaId "12"
	 * and videoId "34", so the page lookups for those are skipped. Download and scraping errors
	 * are printed and swallowed, so the caller still gets an object, possibly with empty ids.
	 */
	private VideoInfo buildVideoInfo(String urlString) {
		VideoInfo videoInfo = new VideoInfo(this);
		videoInfo.url = urlString;
		// The first "m-" or "g-" followed by digits supplies the media id.
		Pattern pattern = Pattern.compile("[mg]-([0-9]+)");
		Matcher matcher = pattern.matcher(urlString);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String id = matcher.group(1);
			if (!Utility.stringIsEmpty(id))
				videoInfo.mediaId = id;
		}

		pattern = Pattern.compile("v-([0-9]+)");
		matcher = pattern.matcher(urlString);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String id = matcher.group(1);
			if (!Utility.stringIsEmpty(id))
				videoInfo.videoId = id;
		}

		pattern = Pattern.compile("e-([0-9]+)");
		matcher = pattern.matcher(urlString);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String episode = matcher.group(1);
			if (!Utility.stringIsEmpty(episode))
				videoInfo.episode = episode;
		}

		try {
			String htmlSource = getHttpClient()
					.download(urlString,
							"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36", null, null, "utf-8", false);
			// The ParserException thrown here is caught at the end of this method, so the ids
			// taken from the address and the default episode are kept.
			if (Utility.stringIsEmpty(htmlSource))
				throw new ParserException(8, "html source is null");
			// Media id fallbacks run in order: a mediaid key in the page script, then a galleryid
			// key, then a data-mid attribute within the 500 characters after the yesClient block.
			if (Utility.stringIsEmpty(videoInfo.mediaId)) {
				String[] values = null;
				values = RegexUtil.match(
						"['\"]?mediaid['\"]?[\\s]*:[\\s]*['\"]?([\\d]+)",
						htmlSource);
				String id = values[1];
				if (!Utility.stringIsEmpty(id))
					videoInfo.mediaId = id;

				if (Utility.stringIsEmpty(id)) {
					values = RegexUtil
							.match("['\"]?galleryid['\"]?[\\s]*:[\\s]*['\"]?([\\d]+)",
									htmlSource);
					String galleryId = values[1];
					if (!Utility.stringIsEmpty(galleryId))
						videoInfo.mediaId = galleryId;
				}

				// still checked against the "mediaid" result only
				if (Utility.stringIsEmpty(id)) {
					int index = htmlSource.indexOf("<div class=\"yesClient\">");
					if (index > 0) {
						values = RegexUtil
								.match("data-mid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?",
										htmlSource.substring(index, index + 500));
						id = values[1];
						if (!Utility.stringIsEmpty(id))
							videoInfo.mediaId = id;
					}
				}
			}

			// Video id fallbacks follow the media id chain: a vplay.videoid assignment, then a
			// parseInt assignment, then a data-vid attribute near the yesClient block. Each later
			// step runs only while the previous ones found nothing.
			if (Utility.stringIsEmpty(videoInfo.videoId)) {
				String[] values = RegexUtil.match(
						"vplay.videoid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?",
						htmlSource);
				String id = values[1];
				if (!Utility.stringIsEmpty(id))
					videoInfo.videoId = id;
				if (Utility.stringIsEmpty(id)) {
					values = RegexUtil
							.match("videoid[\\s]*=[\\s]*parseInt\\(['\"]?([\\d]+)['\"]?",
									htmlSource);
					id = values[1];
					if (!Utility.stringIsEmpty(id))
						videoInfo.videoId = id;
				}

				if (Utility.stringIsEmpty(id)) {
					int index = htmlSource.indexOf("<div class=\"yesClient\">");
					if (index > 0) {
						values = RegexUtil
								.match("data-vid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?",
										htmlSource.substring(index, index + 500));
						id = values[1];
						if (!Utility.stringIsEmpty(id))
							videoInfo.videoId = id;
					}
				}
			}

			// The search uses both ids because it looks for the link to this exact gallery and
			// video pair. If that link is absent, it takes the first number between the episode
			// marker characters anywhere in the page.
			if (Utility.stringIsEmpty(videoInfo.episode)) {
				int index = htmlSource.indexOf("/vplay/g-" + videoInfo.mediaId
						+ ".v-" + videoInfo.videoId + "/");
				if (index > 0) {
					// Takes the first digits after a '>' within 200 characters of the link, which
					// is the link text: for /vplay/g-12.v-34/">  5< the episode becomes "5".
					String[] values = RegexUtil.match(">[\\s|\t|\r|\n]*([\\d]+)",
							htmlSource.substring(index, index + 200));
					videoInfo.episode = values[1];

				} else {
					String[] values = RegexUtil
							.match("第([\\d]+)集", htmlSource);
					videoInfo.episode = values[1];
				}
			}

		} catch (ParserException e) {
			e.printStackTrace();
		} catch (Throwable tr) {
			tr.printStackTrace();
		}

		// Defaults to "1" when neither the address nor the page gave an episode, including after a
		// swallowed exception.
		if (Utility.stringIsEmpty(videoInfo.episode))
			videoInfo.episode = "1";
		return videoInfo;
	}

	/**
	 * Precondition: videoId must be set, and parse only calls this method when it is. Streams come
	 * from one of two APIs. A third API, or a panel API when the third lists no files, then
	 * supplies the playHashId that fillDownloadUrls needs for each clarity. JSON and parser errors
	 * are printed, and the streams gathered so far are returned.
	 */
	private List fetchStreams(VideoInfo videoInfo) {
		if (Utility.stringIsEmpty(videoInfo.videoId))
			throw new ParserException(8, "videoid is null");

		List streams = new ArrayList();
		try {
			// First source: the gallery play-info API, which needs both ids.
			if (!Utility.stringIsEmpty(videoInfo.mediaId)
					&& !Utility.stringIsEmpty(videoInfo.videoId)) {
				String apiurl = String
						.format("http://api1.fun.tv/ajax/new_playinfo/gallery/%s/?user=funshion&mid=%s",
								videoInfo.videoId, videoInfo.mediaId);
				String htmlSource = getHttpClient().getString(apiurl);

				if (!Utility.stringIsEmpty(htmlSource)) {
					JSONObject json = new JSONObject(htmlSource);
					json = json.optJSONObject("data");
					if (json != null) {
						JSONArray jsonArray = json.optJSONArray("playinfos");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								StreamInfo streamInfo = new StreamInfo(this);
								JSONObject jsonObj = jsonArray.optJSONObject(i);
								if (jsonObj != null) {
									String value = jsonObj.optString("hashid");
									if (!Utility.stringIsEmpty(value)) {
										streamInfo.hashId = value;
										videoInfo.hashId = value;
									}
									value = jsonObj.optString("filesize");
									if (!Utility.stringIsEmpty(value))
										streamInfo.file = value;
									value = jsonObj.optString("clarity");
									if (!Utility.stringIsEmpty(value))
										streamInfo.clarity = value;
									value = jsonObj.optString("name");
									if (!Utility.stringIsEmpty(value))
										streamInfo.name = value;
									value = jsonObj.optString("token");
									if (!Utility.stringIsEmpty(value))
										streamInfo.token = value;
								}
								// A stream without a token is dropped, since every download query
								// appends the token.
								if (!Utility.stringIsEmpty(streamInfo.token))
									streams.add(streamInfo);
							}
						}
					}
				}
			}

			// Second source, used only when the first gave no streams with a token: the per-video
			// API, which lists its entries under files instead of playinfos.
			if (streams.isEmpty() || streams.size() == 0) {
				if (!Utility.stringIsEmpty(videoInfo.videoId)) {
					String apiurl = String
							.format("http://api1.fun.tv/ajax/new_playinfo/video/%s/",
									videoInfo.videoId);
					String htmlSource = getHttpClient().getString(apiurl);
					if (!Utility.stringIsEmpty(htmlSource)) {
						JSONObject json = new JSONObject(htmlSource);
						json = json.optJSONObject("data");
						if (json != null) {
							JSONArray jsonArray = json.optJSONArray("files");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									StreamInfo streamInfo = new StreamInfo(
											this);
									JSONObject jsonObj = jsonArray
											.optJSONObject(i);
									if (jsonObj != null) {
										String value = jsonObj
												.optString("hashid");
										if (!Utility.stringIsEmpty(value)) {
											streamInfo.hashId = value;
											videoInfo.hashId = value;
										}

										value = jsonObj.optString("filesize");
										if (!Utility.stringIsEmpty(value))
											streamInfo.file = value;

										// When both are present, filename overwrites the filesize
										// value held in the same file field.
										value = jsonObj.optString("filename");
										if (!Utility.stringIsEmpty(value))
											streamInfo.file = value;

										value = jsonObj.optString("clarity");
										if (!Utility.stringIsEmpty(value))
											streamInfo.clarity = value;

										value = jsonObj.optString("name");
										if (!Utility.stringIsEmpty(value))
											streamInfo.name = value;

										value = jsonObj.optString("token");
										if (!Utility.stringIsEmpty(value))
											streamInfo.token = value;
									}
									if (!Utility.stringIsEmpty(streamInfo.token))
										streams.add(streamInfo);
								}
							}
						}
					}
				}
			}

			// This request runs whether or not any streams were found. An empty body throws, and
			// the exception is caught below, which leaves the streams without a playHashId.
			String apiurl = String.format(
					"http://api1.fun.tv/ajax/playinfo/video/%s/",
					videoInfo.videoId);
			String htmlSource = getHttpClient().getString(apiurl);
			if (Utility.stringIsEmpty(htmlSource))
				throw new ParserException(10, apiurl + " api json is empty");

			JSONObject json = new JSONObject(htmlSource);
			json = json.optJSONObject("data");
			boolean parserEmpty = true;
			if (json != null) {
				JSONArray jsonArray = json.optJSONArray("files");
				if (jsonArray != null && jsonArray.length() > 0) {
					parserEmpty = false;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.optJSONObject(i);
						if (jsonObj != null) {
							String clarity = jsonObj.optString("clarity");
							String hashid = jsonObj.optString("hashid");
							// videoInfo.hashId takes each entry's hashid before the empty check,
							// so after the loop it holds the last entry's value.
							videoInfo.hashId = hashid;
							if (Utility.stringIsEmpty(hashid)
									|| Utility.stringIsEmpty(clarity))
								continue;

							// Links the hashid to the first stream with the same clarity string;
							// later streams with that clarity are not updated.
							for (int j = 0; j < streams.size(); j++) {
								if (((StreamInfo) streams.get(j)).clarity
										.equals(clarity)) {
									((StreamInfo) streams.get(j)).playHashId = hashid;
									break;
								}
							}
						}
					}
				}
			}
			// fall back to the panel API when the playinfo API listed no files
			if (parserEmpty && !Utility.stringIsEmpty(videoInfo.mediaId)) {
				// The panel lists the videos of the media entry, and only the one whose videoid
				// matches is used. The outer loop stops after that entry once it has streams.
				String panelURL = String.format(
						"http://q1.fun.tv/ajax/vod_panel/%s?cl=fs&uc=19",
						videoInfo.mediaId);
				String panelHtmlSource = getHttpClient().getString(panelURL);
				if (!Utility.stringIsEmpty(panelHtmlSource)) {
					JSONObject panelJson = new JSONObject(panelHtmlSource);
					panelJson = panelJson.optJSONObject("data");
					if (panelJson != null) {
						JSONArray videosArray = panelJson
								.optJSONArray("videos");
						if (videosArray != null && videosArray.length() > 0) {
							for (int i = 0; i < videosArray.length(); i++) {
								JSONObject jsonObj = videosArray
										.optJSONObject(i);
								if (jsonObj != null
										&& jsonObj.optString("videoid").equals(
												videoInfo.videoId)) {
									JSONArray streamsArray = jsonObj
											.optJSONArray("streams");
									if (streamsArray != null
											&& streamsArray.length() > 0) {
										for (int j = 0; j < streamsArray
												.length(); j++) {
											JSONObject streamsObj = streamsArray
													.optJSONObject(j);
											if (streamsObj != null) {
												String hashid = streamsObj
														.optString("hashid");
												if (!Utility
														.stringIsEmpty(hashid))
													videoInfo.hashId = hashid;
												String definition = streamsObj
														.optString("definition");
												if (!Utility
														.stringIsEmpty(definition)) {
													// Panel definition names are rewritten to the
													// clarity names the streams use, so "super_dvd"
													// becomes "sdvd" and can match below.
													definition = definition
															.replaceAll(
																	"high_dvd",
																	"hd")
															.replaceAll(
																	"super_dvd",
																	"sdvd");
												}

												if (Utility
														.stringIsEmpty(hashid)
														|| Utility.stringIsEmpty(definition))
													continue;

												for (int k = 0; k < streams
														.size(); k++) {
													if (((StreamInfo) streams
															.get(k)).clarity
															.equals(definition)) {
														((StreamInfo) streams
																.get(k)).playHashId = hashid;
														break;
													}
												}
											}
										}

										break;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParserException e) {
			e.printStackTrace();
		}
		return streams;
	}

	/**
	 * Resolves each stream's playHashId into one download URL per definition and writes it into
	 * the caller's map. The second loop uses another query host without time or token parameters,
	 * and it runs only if the first produced nothing. Clarities other than tv, dvd, hd and sdvd
	 * are skipped, and a later stream with the same clarity replaces an earlier one's URL.
	 */
	private void fillDownloadUrls(List streams, HashMap map) {
		List urls;
		int i;
		int j;
		List fallbackUrls;
		String url = null;
		StreamInfo streamInfo = null;
		if ((map == null) || (map.size() == 0)) {
			for (i = 0; i < streams.size(); i++) {
				streamInfo = (StreamInfo) streams.get(i);
				// Current time in whole seconds, so 5,500 ms since the epoch gives tm=5.
				long tm = new Date().getTime() / 1000;
				urls = fetchUrlList(String
						.format(
								"http://jobsfe.funshion.com/query/v1/mp4/%s.json?clifz=fun&mac=&tm=%d&token=%s",
								streamInfo.playHashId, tm, streamInfo.token));
				if (urls.size() > 0) {
					// Picks one candidate at random and appends the user and token query string.
					url = (String) urls.get(new Random(System.nanoTime())
							.nextInt(urls.size()))
							+ "?user=web_2.0.1.3&token=" + streamInfo.token;

					if (url != null) {
						if (streamInfo.clarity.equals("tv")) {
							map
									.put(VideoDefinition.VideoDefinition_SD, url);
						} else if (streamInfo.clarity.equals("dvd")) {
							map.put(
									VideoDefinition.VideoDefinition_HD, url);
						} else if (streamInfo.clarity.equals("hd")) {
							map.put(
									VideoDefinition.VideoDefinition_HD2, url);
						} else if (streamInfo.clarity.equals("sdvd"))
							map.put(
									VideoDefinition.VideoDefinition_720P, url);
					}
				}
			}
		}
		if ((map == null) || (map.size() == 0)) {
			for (j = 0; j < streams.size(); j++) {
				streamInfo = (StreamInfo) streams.get(j);
				fallbackUrls = fetchUrlList(String.format(
						"http://jobsff.funshion.com/query/v1/mp4/%s.json",
						streamInfo.playHashId));
				if (fallbackUrls.size() > 0) {
					url = (String) fallbackUrls.get(new Random(
							System.nanoTime()).nextInt(fallbackUrls
							.size()))
							+ "?user=web_2.0.1.3&token=" + streamInfo.token;

					if (url != null) {
						if (streamInfo.clarity.equals("tv")) {
							map
									.put(VideoDefinition.VideoDefinition_SD, url);
						} else if (streamInfo.clarity.equals("dvd")) {
							map.put(
									VideoDefinition.VideoDefinition_HD, url);
						} else if (streamInfo.clarity.equals("hd")) {
							map.put(
									VideoDefinition.VideoDefinition_HD2, url);
						} else if (streamInfo.clarity.equals("sdvd"))
							map.put(
									VideoDefinition.VideoDefinition_720P, url);
					}
				}
			}
		}
	}

	/**
	 * Returns the URLs from the first playlist entry of a response whose return field contains
	 * "succ". A failed download, a body that cannot be parsed, or a top-level value that is not an
	 * object gives an empty or partial list instead of an exception.
	 */
	private List fetchUrlList(String queryUrl) {
		List urls = new ArrayList();
		String str = "";
		try {
			str = getHttpClient().getString(queryUrl);
		} catch (ParserException e) {
			e.printStackTrace();
			return urls;
		}
		JSONTokener jsonTokener = new JSONTokener(str);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			if (jsonObject.optString("return").contains("succ")) {
				if (jsonObject.has("playlist")) {
					JSONArray playlistArray = jsonObject.getJSONArray("playlist");
					// Only index 0 is read; an empty playlist raises a JSONException, which is
					// caught below.
					JSONObject playlistItem = playlistArray.getJSONObject(0);
					if (playlistItem.has("urls")) {
						JSONArray urlArray = playlistItem.getJSONArray("urls");
						for (int i = 0; i < urlArray.length(); i++) {
							urls.add(urlArray.getString(i));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return urls;
	}

	@Override
	public final boolean canHandle(Uri uri) {
		String host = uri.getHost().toLowerCase();
		return !host.contains("acfun")
				&& ((host.indexOf("funshion.com") >= 0) || (host
						.indexOf("fun.tv") >= 0));
	}

	@Override
	public final HashMap parse(Uri uri) {
		HashMap<String, String> map = new HashMap<String, String>();
		VideoInfo videoInfo = buildVideoInfo(uri.toString());
		ParserException exception = null;
		if (videoInfo != null
				&& !Utility.stringIsEmpty(videoInfo.videoId)) {
			List streams = fetchStreams(videoInfo);
			if (streams != null) {
				try {
					fillDownloadUrls(streams, map);
				} catch (ParserException e) {
					e.printStackTrace();
					exception = e;
				}
			}
		}

		if (map.size() != 0) {
			// The report needs both a video id and a hash id. Any Throwable it raises is ignored,
			// so the URLs already found are still returned.
			try {
				if (!Utility.stringIsEmpty(videoInfo.videoId)
						&& !Utility.stringIsEmpty(videoInfo.hashId)) {
					Map<String, String> statisticParams = new HashMap();
					statisticParams.put("url", videoInfo.url);
					statisticParams.put("config", videoInfo.config);
					statisticParams.put("mediaid", videoInfo.mediaId);
					statisticParams.put("videoid", videoInfo.videoId);
					statisticParams.put("hashid", videoInfo.hashId);
					new com.jalronor.android.statistic.FunsionStatistic(
							Utility.getContext(), statisticParams).vvReport();
				}
			} catch (Throwable ignored) {
			}
		} else {
			if (exception != null)
				throw exception;
			throw new ParserException(6, "result is zero");
		}
		return map;
	}
}
