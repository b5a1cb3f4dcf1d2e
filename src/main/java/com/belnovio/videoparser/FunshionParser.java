/*
 * Resolves a video page link into a map from VideoDefinition to playable stream URLs. getVideoUrls
 * first rewrites mobile links into the desktop page form. parseInfo then pulls the media id, video
 * id and episode from the URL and the fetched page, with findVideoId as a last lookup. Next it
 * tries two web play-info APIs through addUrlsByHash, then an H5 API through addPlayUrls, stopping
 * as soon as the map has entries. Both paths decode hash and token fields, keep values that pass
 * isHashValid, and store the last accepted hash on the shared VideoInfo, which the final statistic
 * report requires.
 */
package com.belnovio.videoparser;

import android.net.Uri;
import android.util.Base64;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;
import com.jalronor.android.statistic.FunsionStatistic;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FunshionParser extends VideoParser {
	private static final String	TAG	= FunshionParser.class.getName();

	/**
	 * Fills a VideoInfo from the URL first, then from the page HTML, then from the URL again, then
	 * from a panel API. Any exception, including one from the fixed-length substrings below, is
	 * caught by the outer handler, so a partly filled info is returned and never null. Example:
	 * ".../vplay/g-123.v-456/" gives mediaId "123" at once, while "456" is used only if the page
	 * yields no video id.
	 */
	private VideoInfo parseInfo(String realUrl) {
		VideoInfo videoinfo = new VideoInfo(this);
		videoinfo.url = realUrl;

		try {

			// "[mg]-" accepts both the m- and g- path forms; find() takes the first match, so in
			// "g-123.v-456" the result is "123".
			if (Utility.stringIsEmpty(videoinfo.mediaId)) {
				Pattern regex = Pattern.compile("[mg]-([0-9]+)");
				Matcher matcher = regex.matcher(realUrl);
				if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
					// mediaid
					String strMediaId = matcher.group(1);
					if (!Utility.stringIsEmpty(strMediaId)) {
						videoinfo.mediaId = strMediaId;
					}
				}
			}

			// An episode taken from the URL here wins over any value found later in the page,
			// because every later step only fills empty fields.
			if (Utility.stringIsEmpty(videoinfo.episode)) {
				Pattern regex = Pattern.compile("e-([0-9]+)");
				Matcher matcher = regex.matcher(realUrl);
				if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
					String strEpisono = matcher.group(1);
					if (!Utility.stringIsEmpty(strEpisono)) {
						videoinfo.episode = strEpisono;
					}
				}
			}

			try {
				// The page is fetched with a desktop browser user-agent, so the HTML should match
				// the desktop markup the markers below expect. A ParserException from the fetch is
				// caught at the inner catch, and the URL-based steps after the page parsing still
				// run.
				String content = getHttpClient().getContent(realUrl, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36", null, null, "utf-8", false);
				if (!Utility.stringIsEmpty(content)) {
					if (Utility.stringIsEmpty(videoinfo.mediaId)) {
						String strRegex = "[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?";
						String strFlag = "<div class=\"yesClient\">";
						int index = content.indexOf(strFlag);
						// index > 0 also skips a marker found at position 0. The 500-character
						// window limits the search to the element's own attributes, but it throws
						// if fewer than 500 characters follow the marker.
						if (index > 0) {
							int arr = 500;
							String strTmpContent = content.substring(index, index + arr);
							strRegex = "data-mid" + strRegex;
							String arrStr[] = RegexUtil.match(strRegex, strTmpContent);
							String strMediaId = arrStr[1];
							if (!Utility.stringIsEmpty(strMediaId)) {
								videoinfo.mediaId = strMediaId;
							}

						}
					}

					// Fallback to a "mediaid" key in inline script or JSON, quoted or not; only
					// the digits are captured.
					if (Utility.stringIsEmpty(videoinfo.mediaId)) {
						String strRegex = "['\"]?mediaid['\"]?[\\s]*:[\\s]*['\"]?([\\d]+)";
						String arrStr[] = RegexUtil.match(strRegex, content);
						String strMediaId = arrStr[1];
						if (!Utility.stringIsEmpty(strMediaId)) {
							videoinfo.mediaId = strMediaId;
						}
					}

					// Last page fallback for the media id, using the "galleryid" key in the same
					// key-colon-digits form.
					if (Utility.stringIsEmpty(videoinfo.mediaId)) {
						String strRegex = "['\"]?galleryid['\"]?[\\s]*:[\\s]*['\"]?([\\d]+)";
						String arrStr[] = RegexUtil.match(strRegex, content);
						String strMediaId = arrStr[1];
						if (!Utility.stringIsEmpty(strMediaId)) {
							videoinfo.mediaId = strMediaId;
						}
					}

					// The video id is looked for in the same yesClient window as data-mid, using
					// the data-vid attribute.
					if (Utility.stringIsEmpty(videoinfo.videoId)) {
						String strRegex = "[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?";
						String strFlag = "<div class=\"yesClient\">";
						int index = content.indexOf(strFlag);
						if (index > 0) {
							int arr = 500;
							String strTmpContent = content.substring(index, index + arr);
							strRegex = "data-vid" + strRegex;
							String arrStr[] = RegexUtil.match(strRegex, strTmpContent);
							String strVideoId = arrStr[1];
							if (!Utility.stringIsEmpty(strVideoId)) {
								videoinfo.videoId = strVideoId;
							}

						}
					}

					// Next, the currently playing item in the episode list, whose data-vid sits
					// within 100 characters after the "nowplay scrollpos" class marker.
					if (Utility.stringIsEmpty(videoinfo.videoId)) {
						String strRegex = "[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?";
						String strFlag = "nowplay scrollpos";
						int index = content.indexOf(strFlag);
						if (index > 0) {
							int arr = 100;
							String strTmpContent = content.substring(index, index + arr);
							strRegex = "data-vid" + strRegex;
							String arrStr[] = RegexUtil.match(strRegex, strTmpContent);
							String strVideoId = arrStr[1];
							if (!Utility.stringIsEmpty(strVideoId)) {
								videoinfo.videoId = strVideoId;
							}

						}
					}

					// The '.' in this pattern is an unescaped regex wildcard, so any single
					// character between "vplay" and "videoid" matches.
					if (Utility.stringIsEmpty(videoinfo.videoId)) {
						String strRegex = "vplay.videoid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?";
						String arrStr[] = RegexUtil.match(strRegex, content);
						String strMediaId = arrStr[1];
						if (!Utility.stringIsEmpty(strMediaId)) {
							videoinfo.videoId = strMediaId;
						}
					}

					// Matches script of the form videoid = parseInt('789'), capturing 789.
					if (Utility.stringIsEmpty(videoinfo.videoId)) {
						String strRegex = "videoid[\\s]*=[\\s]*parseInt\\(['\"]?([\\d]+)['\"]?";
						String arrStr[] = RegexUtil.match(strRegex, content);
						String strMediaId = arrStr[1];
						if (!Utility.stringIsEmpty(strMediaId)) {
							videoinfo.videoId = strMediaId;
						}
					}

					// The episode can only be derived from the page when both ids are known,
					// because it is located through the link that contains them.
					if (Utility.stringIsEmpty(videoinfo.episode) && !Utility.stringIsEmpty(videoinfo.mediaId) && !Utility.stringIsEmpty(videoinfo.videoId)) {
						String strRegex = ">[\\s|\t|\r|\n]*([\\d]+)";
						// Example: mediaId 123 and videoId 456 give the marker
						// "/vplay/g-123.v-456/". The first run of digits after a '>' in the next
						// 200 characters is taken as that link's episode label.
						String strFlag = "/vplay/g-" + videoinfo.mediaId + ".v-" + videoinfo.videoId + "/";
						int index = content.indexOf(strFlag);
						if (index > 0) {
							int arr = 200;
							String strTmpContent = content.substring(index, index + arr);
							String arrStr[] = RegexUtil.match(strRegex, strTmpContent);
							videoinfo.episode = arrStr[1];

						} else {
							// Fallback used when the link is absent: the episode number is
							// captured from the title assignment's episode-number pattern.
							strRegex = "vplay.vtitle[\\s]?=[\\s]?['\"]?第([\\d]+)集";
							String arrStr[] = RegexUtil.match(strRegex, content);
							videoinfo.episode = arrStr[1];
						}
					}
				}
			} catch (ParserException e) {
				e.printStackTrace();
			}

			// The URL's v- segment is consulted only after the page, so a video id found in the
			// HTML takes precedence over the one in the link.
			if (Utility.stringIsEmpty(videoinfo.videoId)) {
				Pattern regex = Pattern.compile("v-([0-9]+)");
				Matcher matcher = regex.matcher(realUrl);
				if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
					String strVideoId = matcher.group(1);
					if (!Utility.stringIsEmpty(strVideoId)) {
						videoinfo.videoId = strVideoId;
					}
				}
			}

			// Defaulting to "1" keeps the episode non-empty, so the findVideoId step below runs
			// whenever the media id is known and the video id is still missing.
			if (Utility.stringIsEmpty(videoinfo.episode)) {
				videoinfo.episode = "1";
			}

			if (Utility.stringIsEmpty(videoinfo.videoId) && !Utility.stringIsEmpty(videoinfo.mediaId) && !Utility.stringIsEmpty(videoinfo.episode)) {
				videoinfo.videoId = findVideoId(videoinfo);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return videoinfo;
	}

	/**
	 * Looks up the video id for info.episode in the media's panel JSON (data.videos[]). The match
	 * is an exact string comparison on "number", so "1" does not match "01". Returns "" when no
	 * entry matches or when any request or parse error occurs.
	 */
	private String findVideoId(VideoInfo info) {
		String VIDEO_URL_2 = "http://q1.fun.tv/ajax/vod_panel/%s?cl=fs&uc=19";
		String videoId = "";
		String strUrl = String.format(VIDEO_URL_2, info.mediaId);
		String results = "";
		try {
			results = getHttpClient().get(strUrl);
			if (!Utility.stringIsEmpty(results)) {
				JSONObject jsonObject = new JSONObject(results);
				if (jsonObject != null) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						JSONArray videos = data.optJSONArray("videos");
						if (videos != null && videos.length() > 0) {
							for (int i = 0; i < videos.length(); i++) {
								JSONObject video = videos.optJSONObject(i);
								String num = video.optString("number");
								if (info.episode.equals(num)) {
									videoId = video.optString("videoid");
									break;
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			videoId = "";
		}
		return videoId;
	}

	// Probes all urls in parallel and returns the first reachable one, or the first url after 5 seconds
	private static String raceUrls(List<String> list) {
		// Each candidate is probed on its own thread. The caller thread polls the probes until one
		// reports reachable or 5000 ms have passed.
		if (list != null && list.size() > 0) {
			List<UrlProbe> taskList = new ArrayList<UrlProbe>();
			for (String url : list) {
				UrlProbe probe = new UrlProbe(url);
				taskList.add(probe);
				(new Thread(probe)).start();
			}

			long startTime = System.currentTimeMillis();
			while (true) {
				for (UrlProbe task : taskList) {
					if (task.isFinished()) {
						if (task.isReachable()) {
							// Tasks are scanned in list order, so if several probes have finished
							// and are reachable, the earliest-listed one wins, not necessarily the
							// fastest.
							return task.getUrl();
						}
					}
				}
				if (System.currentTimeMillis() - startTime >= 5000) {
					break;
				}
			}

			// On timeout the first candidate is returned without checking whether it is reachable;
			// an empty or null list yields "".
			return list.get(0);
		}
		return "";
	}

	/**
	 * Reads data.playinfos, or data.files when playinfos is absent, and builds one PlayItem per
	 * entry. An item is kept only if it holds a complete hash and token pair, or a complete prev
	 * pair.
	 */
	private List<PlayItem> fetchPlayItems(VideoInfo info, String strApi) {
		List<PlayItem> list = new ArrayList<PlayItem>();
		new HashDecoder();
		try {
			String results = getHttpClient().get(strApi);
			if (!Utility.stringIsEmpty(results)) {
				JSONObject jsonObject = new JSONObject(results);
				if (jsonObject != null) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						JSONArray playinfos = null;
						if (data.has("playinfos")) {
							playinfos = data.optJSONArray("playinfos");
						} else if (data.has("files")) {
							playinfos = data.optJSONArray("files");
						}
						if (playinfos != null && playinfos.length() > 0) {
							for (int i = 0; i < playinfos.length(); i++) {
								PlayItem item = new PlayItem(this);
								JSONObject playinfo = playinfos.optJSONObject(i);
								if (playinfo != null) {
									String clarity = playinfo.optString("clarity");
									if (!Utility.stringIsEmpty(clarity)) {
										item.clarity = clarity;
									}

									String filename = playinfo.optString("filename");
									if (!Utility.stringIsEmpty(filename)) {
										item.fileName = filename;
									}

									// Decoded hashes keep all but their last character. Example: a
									// decoded 14-character value "abcdef0123456x" becomes
									// "abcdef0123456".
									String hash = playinfo.optString("hashid");
									if (!Utility.stringIsEmpty(hash)) {
										String temp = HashDecoder.decode(hash);
										if (isHashValid(temp)) {
											item.hash = temp.substring(0, temp.length() - 1);
											// info.hashId is overwritten by every accepted hash or
											// prev hash, so after the loop it holds the last one
											// accepted across all entries.
											info.hashId = item.hash;
										}
									}

									String token = playinfo.optString("token");
									if (!Utility.stringIsEmpty(token)) {
										String temp = HashDecoder.decode(token);
										if (isHashValid(temp)) {
											// Tokens are not trimmed. The decoded text's bytes
											// (platform default charset) are Base64-encoded on one
											// line with NO_WRAP, then URI-encoded so that '+', '/'
											// and '=' survive inside a query string.
											item.token = Uri.encode(Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP));
										}
									}

									String hash_Prev = playinfo.optString("infohash_prev");
									if (!Utility.stringIsEmpty(hash_Prev)) {
										String temp = HashDecoder.decode(hash_Prev);
										if (isHashValid(temp)) {
											item.prevHash = temp.substring(0, temp.length() - 1);
											info.hashId = item.prevHash;
										}

									}

									String token_Prev = playinfo.optString("token_prev");
									if (!Utility.stringIsEmpty(token_Prev)) {
										String temp = HashDecoder.decode(token_Prev);
										if (isHashValid(temp)) {
											item.prevToken = Uri.encode(Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP));
										}
									}
								}

								if ((!Utility.stringIsEmpty(item.hash) && !Utility.stringIsEmpty(item.token)) || (!Utility.stringIsEmpty(item.prevHash) && !Utility.stringIsEmpty(item.prevToken))) {
									list.add(item);
								}
							}
						}
					}
				}
			}

			// The ParserException thrown here is caught by the handler below and rethrown with
			// code 9, so callers never see code 10 from this method. The message keeps the "web: "
			// prefix and HashDecoder's last error text.
			if (list.size() == 0) {
				throw new ParserException(10, "web: " + HashDecoder.lastError);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ParserException(9, e.getMessage());
		} catch (ParserException e) {
			e.printStackTrace();
			throw new ParserException(9, e.getMessage());
		}

		return list;
	}

	/**
	 * Turns each PlayItem into a query request, gets that request's mirror list, races the
	 * mirrors, and stores the winner under the definition that matches the item's clarity. mapUrls
	 * must be non-null, because put is called on it. The first pass sends a timestamp and token to
	 * one host; the second pass sends neither to another host and runs only if the first pass
	 * added nothing.
	 */
	private void addUrlsByHash(VideoInfo info, String strApiUrl, HashMap<VideoDefinition, String> mapUrls) {
		List<PlayItem> tempList = fetchPlayItems(info, strApiUrl);
		if (tempList != null && tempList.size() > 0) {
			// getVideoUrls calls this only while the map is empty, so this first pass always runs
			// from there.
			if (mapUrls == null || mapUrls.size() == 0) {
				for (int i = 0; i < tempList.size(); i++) {
					PlayItem item = tempList.get(i);

					// tm is Unix time in seconds, for example 12345678 ms since the epoch gives
					// tm=12345.
					long tm = new Date().getTime() / 1000;
					String StrApi = "";
					if (!Utility.stringIsEmpty(item.hash) && !Utility.stringIsEmpty(item.token)) {
						StrApi = String.format("http://jobsfe.funshion.com/query/v1/mp4/%s.json?file=%s&clifz=fun&mac=&tm=%d&token=%s", item.hash, item.fileName, tm, item.token);
					} else if (!Utility.stringIsEmpty(item.prevHash) && !Utility.stringIsEmpty(item.prevToken)) {
						StrApi = String.format("http://jobsfe.funshion.com/query/v1/mp4/%s.json?file=%s&clifz=fun&mac=&tm=%d&token=%s", item.prevHash, item.fileName, tm, item.prevToken);
					}

					// An item without a complete pair gets no request string and is skipped in
					// this pass.
					if (!Utility.stringIsEmpty(StrApi)) {
						List<String> urls = parseUrlList(StrApi);
						if (urls.size() > 0) {
							List<String> listRace = new ArrayList<String>();
							for (int j = 0; j < urls.size(); j++) {
								String url = "";
								String strTempUrl = urls.get(j);
								if (!Utility.stringIsEmpty(strTempUrl)) {
									// The same token that authorized the query is appended to
									// every mirror URL; the current token is preferred over the
									// prev token.
									if (!Utility.stringIsEmpty(item.token)) {
										url = strTempUrl + "?user=web_2.0.1.3&token=" + item.token;
									} else if (!Utility.stringIsEmpty(item.prevToken)) {
										url = strTempUrl + "?user=web_2.0.1.3&token=" + item.prevToken;
									}

									listRace.add(url);
								}
							}

							String realUrl = raceUrls(listRace);
							if (realUrl != null) {
								// Clarity mapping: tv to SD, dvd to HD, hd to HD2, sdvd to 720P.
								// Other clarity values are dropped. A later item with the same
								// clarity replaces an earlier one's URL.
								if (item.clarity.equals("tv")) {
									mapUrls.put(VideoDefinition.VideoDefinition_SD, realUrl);
								} else if (item.clarity.equals("dvd")) {
									mapUrls.put(VideoDefinition.VideoDefinition_HD, realUrl);
								} else if (item.clarity.equals("hd")) {
									mapUrls.put(VideoDefinition.VideoDefinition_HD2, realUrl);
								} else if (item.clarity.equals("sdvd")) {
									mapUrls.put(VideoDefinition.VideoDefinition_720P, realUrl);
								}
							}
						}
					}
				}
			}

			// Fallback pass, reached only when the timestamped queries added no URL for any item.
			if (mapUrls == null || mapUrls.size() == 0) {
				for (int i = 0; i < tempList.size(); i++) {
					PlayItem item = tempList.get(i);

					String StrApi = "";
					// Only the hash is required here, and the tokens are used only when the mirror
					// URLs are built.
					if (!Utility.stringIsEmpty(item.hash)) {
						StrApi = String.format("http://jobsff.funshion.com/query/v1/mp4/%s.json?file=%s", item.hash, item.fileName);
					} else if (!Utility.stringIsEmpty(item.prevHash)) {
						StrApi = String.format("http://jobsff.funshion.com/query/v1/mp4/%s.json?file=%s", item.prevHash, item.fileName);
					}

					List<String> urls = parseUrlList(StrApi);
					if (urls.size() > 0) {
						List<String> listRace = new ArrayList<String>();
						for (int j = 0; j < urls.size(); j++) {
							String url = "";
							String strTempUrl = urls.get(j);
							if (!Utility.stringIsEmpty(strTempUrl)) {
								if (!Utility.stringIsEmpty(item.token)) {
									url = strTempUrl + "?user=web_2.0.1.3&token=" + item.token;
								} else if (!Utility.stringIsEmpty(item.prevToken)) {
									url = strTempUrl + "?user=web_2.0.1.3&token=" + item.prevToken;
								}

								listRace.add(url);
							}
						}

						String realUrl = raceUrls(listRace);
						if (realUrl != null) {
							if (item.clarity.equals("tv")) {
								mapUrls.put(VideoDefinition.VideoDefinition_SD, realUrl);
							} else if (item.clarity.equals("dvd")) {
								mapUrls.put(VideoDefinition.VideoDefinition_HD, realUrl);
							} else if (item.clarity.equals("hd")) {
								mapUrls.put(VideoDefinition.VideoDefinition_HD2, realUrl);
							} else if (item.clarity.equals("sdvd")) {
								mapUrls.put(VideoDefinition.VideoDefinition_720P, realUrl);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds direct play URLs from the H5 items without querying mirrors or racing them. Clarity
	 * maps to definitions the same way as in addUrlsByHash.
	 */
	private void addPlayUrls(VideoInfo info, HashMap<VideoDefinition, String> mapUrls) {
		List<PlayItem> tempList = fetchH5Items(info);
		if (tempList != null && tempList.size() > 0) {
			for (int i = 0; i < tempList.size(); i++) {
				PlayItem item = tempList.get(i);
				String url = "";

				// A complete current pair is preferred; otherwise the prev pair is used. Items
				// with neither produce no URL.
				if (!Utility.stringIsEmpty(item.hash) && !Utility.stringIsEmpty(item.token)) {
					url = "http://jobsfe.funshion.com/play/v1/mp4/" + item.hash + ".mp4?token=" + item.token + "&file=" + item.fileName;
				} else if (!Utility.stringIsEmpty(item.prevHash) && !Utility.stringIsEmpty(item.prevToken)) {
					url = "http://jobsfe.funshion.com/play/v1/mp4/" + item.prevHash + ".mp4?token=" + item.prevToken + "&file=" + item.fileName;
				}

				if (!Utility.stringIsEmpty(url)) {
					if (item.clarity.equals("tv")) {
						mapUrls.put(VideoDefinition.VideoDefinition_SD, url);
					} else if (item.clarity.equals("dvd")) {
						mapUrls.put(VideoDefinition.VideoDefinition_HD, url);
					} else if (item.clarity.equals("hd")) {
						mapUrls.put(VideoDefinition.VideoDefinition_HD2, url);
					} else if (item.clarity.equals("sdvd")) {
						mapUrls.put(VideoDefinition.VideoDefinition_720P, url);
					}
				}
			}
		}
	}

	/**
	 * Fetches the H5 play JSON for info.videoId and builds one PlayItem per "playlist" entry. A
	 * missing video id throws code 8 before the try block, so that code reaches the caller
	 * unchanged.
	 */
	private List<PlayItem> fetchH5Items(VideoInfo info) {
		if (Utility.stringIsEmpty(info.videoId)) {
			throw new ParserException(8, "videoid is null");
		}

		List<PlayItem> list = new ArrayList<PlayItem>();
		new HashDecoder();
		try {
			// 如果 cl=ipad 返回 resource not exist
			String H5UrlPatten = "http://pm.funshion.com/v7/media/play/?id=%s&cl=ipad&uc=37";
			String H5Url = "";
			String results = "";
			if (!Utility.stringIsEmpty(info.videoId)) {
				H5Url = String.format(H5UrlPatten, info.videoId);
				try {
					// A failure of the first endpoint is swallowed so that the second endpoint can
					// still be tried.
					results = getHttpClient().get(H5Url);
				} catch (ParserException exception) {

				}
				// An empty body or a "resource not exist" reply switches to the second endpoint; a
				// failure there propagates and is rethrown as code 9.
				if (Utility.stringIsEmpty(results) || results.contains("resource not exist")) {
					H5UrlPatten = "http://pv.funshion.com/v7/video/play/?id=%s&cl=ipad&uc=37";
					H5Url = String.format(H5UrlPatten, info.videoId);
					results = getHttpClient().get(H5Url);
				}
			}

			if (!Utility.stringIsEmpty(results)) {
				JSONObject jsonObject = new JSONObject(results);
				if (jsonObject != null) {
					JSONArray playLists = jsonObject.optJSONArray("playlist");
					if (playLists != null && playLists.length() > 0) {
						for (int i = 0; i < playLists.length(); i++) {
							PlayItem item = new PlayItem(this);
							JSONObject playInfo = playLists.optJSONObject(i);
							if (playInfo != null) {
								String strCode = playInfo.optString("code");
								if (!Utility.stringIsEmpty(strCode)) {
									// The entry's "code" field holds the clarity string that
									// addPlayUrls maps to a VideoDefinition.
									item.clarity = strCode;
								}

								JSONArray playInfoList = playInfo.optJSONArray("playinfo");
								if (playInfoList != null && playInfoList.length() > 0) {
									// Only the first "playinfo" object of each playlist entry is
									// read; any further entries are ignored.
									JSONObject playInfoTmp = playInfoList.optJSONObject(0);
									if (playInfoTmp != null) {
										String filename = playInfoTmp.optString("filename");
										if (!Utility.stringIsEmpty(filename)) {
											item.fileName = filename;
										}

										String hash = playInfoTmp.optString("infohash");
										if (!Utility.stringIsEmpty(hash)) {
											String temp = HashDecoder.decode(hash);
											if (isHashValid(temp)) {
												item.hash = temp.substring(0, temp.length() - 1);
												info.hashId = item.hash;
											}
										}

										String token = playInfoTmp.optString("token");
										if (!Utility.stringIsEmpty(token)) {
											String temp = HashDecoder.decode(token);
											if (isHashValid(temp)) {
												item.token = Uri.encode(Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP));
											}
										}

										String hash_Prev = playInfoTmp.optString("infohash_prev");
										if (!Utility.stringIsEmpty(hash_Prev)) {
											String temp = HashDecoder.decode(hash_Prev);
											if (isHashValid(temp)) {
												item.prevHash = temp.substring(0, temp.length() - 1);
												info.hashId = item.prevHash;
											}
										}

										String token_Prev = playInfoTmp.optString("token_prev");
										if (!Utility.stringIsEmpty(token_Prev)) {
											String temp = HashDecoder.decode(token_Prev);
											if (isHashValid(temp)) {
												item.prevToken = Uri.encode(Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP));
											}
										}
									}
								}
							}

							if ((!Utility.stringIsEmpty(item.hash) && !Utility.stringIsEmpty(item.token)) || (!Utility.stringIsEmpty(item.prevHash) && !Utility.stringIsEmpty(item.prevToken))) {
								list.add(item);
							}
						}
					}
				}
			}

			// As in fetchPlayItems, this is caught just below and rethrown with code 9, keeping
			// the "h5: " message.
			if (list.size() == 0) {
				throw new ParserException(10, "h5: " + HashDecoder.lastError);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ParserException(9, e.getMessage());
		} catch (ParserException e) {
			e.printStackTrace();
			throw new ParserException(9, e.getMessage());
		}

		return list;
	}

	/**
	 * Returns the "urls" strings of the first playlist entry, but only when the "return" field
	 * contains "succ". A failed request, a top-level value that is not an object
	 * (ClassCastException) or a JSON error returns whatever was collected so far, so the result
	 * may be empty or partial.
	 */
	private List<String> parseUrlList(String strApi) {
		List<String> listUrls = new ArrayList<String>();
		String response = null;
		try {
			response = getHttpClient().get(strApi);
		} catch (ParserException e1) {
			e1.printStackTrace();
			return listUrls;
		}

		JSONTokener json = new JSONTokener(response);
		JSONObject dtat = null;
		try {
			dtat = (JSONObject) json.nextValue();

			if (dtat.optString("return").contains("succ")) {
				if (dtat.has("playlist")) {
					JSONObject playlist = dtat.getJSONArray("playlist").getJSONObject(0);
					if (playlist.has("urls")) {
						JSONArray urls = playlist.getJSONArray("urls");
						for (int i = 0; i < urls.length(); i++) {
							listUrls.add(urls.getString(i));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return listUrls;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return listUrls;
		}

		return listUrls;
	}

	// A decoded value counts as valid when its leading alphanumeric run is longer than 10 characters
	private static boolean isHashValid(String hash) {
		String regex = "([0-9a-zA-Z]+)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(hash);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String strHash = matcher.group(1);
			if (!Utility.stringIsEmpty(strHash) && strHash.length() > 10) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean canHandle(Uri url) {
		// Hosts containing the excluded substring are rejected even if they also contain one of
		// the accepted domain strings.
		String host = url.getHost().toLowerCase();
		if (!host.contains("acfun")) {
			if (host.indexOf("funshion.com") >= 0 || host.indexOf("fun.tv") >= 0)
				return true;
		}
		return false;
	}

	@Override
	public final HashMap<VideoDefinition, String> getVideoUrls(Uri uri) {
		HashMap<VideoDefinition, String> mapUrls = new HashMap<VideoDefinition, String>();

		// Mobile links carry the ids as mid= and vid= query parameters. They are rewritten into
		// the desktop page URL, whose g- and v- segments parseInfo can read; with no mid the URI
		// is left unchanged.
		if (uri.toString().contains("m.fun.tv")) {
			String mid = RegexUtil.match("mid=([\\d]+)", uri.toString())[1];
			String vid = RegexUtil.match("vid=([\\d]+)", uri.toString())[1];
			if (!Utility.stringIsEmpty(mid) && !Utility.stringIsEmpty(vid)) {
				uri = Uri.parse("http://www.fun.tv/vplay/g-" + mid + ".v-" + vid + "?malliance=2235");
			} else if (!Utility.stringIsEmpty(mid)) {
				uri = Uri.parse("http://www.fun.tv/vplay/g-" + mid + "?malliance=2235");
			}
		}

		VideoInfo info = null;
		ParserException exception = null;
		try {
			info = parseInfo(uri.toString());
		} catch (ParserException e) {
			e.printStackTrace();
			exception = e;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// A video id is required by every later API, so parsing stops here without one.
		if (info == null || Utility.stringIsEmpty(info.videoId)) {
			throw new ParserException(6, "info is null");
		}

		// Index 0 is the gallery play-info API (video id plus media id), and index 1 is the
		// video-only API; both are tried in that order below.
		String[] strApiArrayUrl = new String[2];
		try {
			strApiArrayUrl = new String[2];
			String STR_WEB_API_1 = "http://api1.fun.tv/ajax/new_playinfo/gallery/%s/?user=funshion&mid=%s";
			String STR_WEB_API_2 = "http://api1.fun.tv/ajax/new_playinfo/video/%s/";
			if (!Utility.stringIsEmpty(info.videoId)) {
				strApiArrayUrl[0] = String.format(STR_WEB_API_1, info.videoId, info.mediaId);
				strApiArrayUrl[1] = String.format(STR_WEB_API_2, info.videoId);
			}

			if (Utility.stringIsEmpty(strApiArrayUrl[0]) && Utility.stringIsEmpty(strApiArrayUrl[1])) {
				throw new ParserException(8, "WebInfoApi is null");
			}

		} catch (ParserException e) {
			exception = e;
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Each source is tried only while the map is still empty. A ParserException from any step
		// is kept in exception, so the last one recorded is the one rethrown if all sources fail.
		if (mapUrls.size() == 0) {
			try {
				String strApiHash1 = strApiArrayUrl[0];
				if (!Utility.stringIsEmpty(strApiHash1)) {
					addUrlsByHash(info, strApiHash1, mapUrls);
				}
			} catch (ParserException e) {
				exception = e;
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (mapUrls.size() == 0) {
			try {
				String strApiHash2 = strApiArrayUrl[1];
				if (!Utility.stringIsEmpty(strApiHash2)) {
					addUrlsByHash(info, strApiHash2, mapUrls);
				}
			} catch (ParserException e) {
				exception = e;
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// The H5 source is the last resort, used after both web play-info APIs have produced
		// nothing.
		if (mapUrls.size() == 0) {
			try {
				addPlayUrls(info, mapUrls);
			} catch (ParserException e) {
				exception = e;
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// The statistic report needs a non-empty hashId, which is set only by an accepted hash in
		// fetchPlayItems or fetchH5Items. Its failures are swallowed so that the URLs are still
		// returned.
		if (mapUrls.size() != 0) {
			try {
				if (!Utility.stringIsEmpty(info.videoId) && !Utility.stringIsEmpty(info.hashId)) {
					Map<String, String> mapProperties = new HashMap<String, String>();
					mapProperties.put("url", info.url);
					mapProperties.put("config", info.config);
					mapProperties.put("mediaid", info.mediaId);
					mapProperties.put("videoid", info.videoId);
					mapProperties.put("hashid", info.hashId);
					FunsionStatistic statistic = new FunsionStatistic(Utility.getContext(), mapProperties);
					statistic.vvReport();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			// With no URLs, the last recorded ParserException is rethrown; if none was recorded, a
			// code 6 "result is zero" exception is thrown.
			if (exception != null)
				throw exception;
			else
				throw new ParserException(6, "result is zero");
		}
		return mapUrls;
	}

}
