/*
 * Models a live channel built from JSON: its id, title, icon, province, category ids, counters and
 * ad texts, plus LiveChannelSource entries kept in sources. setSources fills the inherited
 * playSources list from new sources or from those parsed ones, carrying experience values over by
 * source id. It then reorders them by the configured priority mode and picks sourceIndex and
 * videoPath. Some negative category ids stand for province, favourites and custom channels. The
 * play type is set to HTTP live even when parsing fails.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveChannel extends PlayItem {

	public String channelId = "";
	public int cid;
	/**
	 * Holds Integers parsed from the comma-separated "category" string. Entries that parse to 0
	 * are dropped, and the first kept one becomes cid.
	 */
	protected ArrayList categoryIds = new ArrayList();

	//各种源
	protected final ArrayList sources = new ArrayList();
	
	/**
	 * resetSourceKey sets this to the current time in milliseconds.
	 */
	public long sourceKey = 0;
	
	public String icon;
	public String province;
	public int num;
	public String ad_subtitle;
	public String ad_bottom;
	public String ad_num;

	public LiveChannel() {}

	public LiveChannel(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// get throws when "channelId" is absent, and the catch below then skips all
				// remaining fields. String.valueOf turns a numeric id into its text.
				channelId = String.valueOf(jsonObject.get("channelId"));
				if (jsonObject.has("title"))
					title = jsonObject.getString("title");
				if (jsonObject.has("icon"))
					icon = jsonObject.getString("icon");
				if (jsonObject.has("province")) {
					province = jsonObject.getString("province");
				}
				if (jsonObject.has("category")) {
					String[] cats = jsonObject.getString("category").split(",");
					for (String c: cats) {
						int cid = Utility.parseInt(c);
						if (cid != 0) {
							categoryIds.add(Integer.valueOf(cid));
						}
					}
				}
				if (categoryIds.size() > 0) {
					cid = ((Integer)categoryIds.get(0)).intValue();
				}
				if (jsonObject.has("list")) {
					JSONArray sourcesJsonArray = jsonObject.getJSONArray("list");
					if (sourcesJsonArray != null) {
						for (int i = 0, length = sourcesJsonArray.length(); i < length; ++i) {
							JSONObject sourceJsonObject = sourcesJsonArray.getJSONObject(i);
							// Sources without a "url" are skipped. originalIndex still records the
							// raw array position, counting the skipped ones.
							if (sourceJsonObject == null || !sourceJsonObject.has("url"))
								continue;
							LiveChannelSource playSource = new LiveChannelSource(sourceJsonObject);
							playSource.originalIndex = i;
							this.sources.add(playSource);
						}
						this.sortLiveChannelSources(AppConfig.getConfigInt("config_live_playpriority", 0));
					}
				}
				if(jsonObject.has("num"))
					num = Utility.parseInt(jsonObject.get("num"));
				if(jsonObject.has("ad")){
					JSONObject ad = jsonObject.getJSONObject("ad");
					if (ad.has("ad_subtitle"))
						ad_subtitle = ad.getString("ad_subtitle");
					if (ad.has("ad_bottom"))
						ad_bottom = ad.getString("ad_bottom");
					if(ad.has("ad_num"))
						ad_num = ad.getString("ad_num");
				}
			} catch (Exception e) {
				// Any exception stops parsing, and fields set before it keep their values.
				e.printStackTrace();
			}
		}
		playItemType = PlayItemType.Http;
		this.playItemSubType= PlayItemSubType.Live;
	}

	// Sorts list and writes it into playSources starting at index; returns the next free index.
	private int fillSources(int index, ArrayList list, boolean preferStable) {
		// Lists sorted here use SourceComparatorForward when preferStable is true and
		// SourceComparatorReverse otherwise. Writing uses set, so positions in playSources are
		// overwritten in place and the list never grows.
		if (list == null || this.playSources == null) return index;
		if (list.size() > 1)
			Collections.sort(list, (preferStable) ? new SourceComparatorForward(this) : new SourceComparatorReverse(this));
		for (int i = 0, size = list.size(); i < size; ++i) {
			playSources.set(index + i, list.get(i));
		}
		index += list.size();
		return index;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Two channels are equal when their channelId strings match, whatever their other fields.
		if(obj == null || !(obj instanceof LiveChannel))
			return false;
		
		return ((LiveChannel)obj).channelId.equals(channelId);
	}
	
	public String getCurrentSourceId() {
		LiveChannelSource source = (LiveChannelSource) getCurrentSource();
		if (source != null)
			return source.sourceId;
		return "";
	}

	@Override
	public int getDecodeType() {
		// -1 means no override: the current source's decode type is used. If that is also -1, the
		// "config_playlive_decode" setting is used, defaulting to
		// AppConfig.getDefaultDecodeLive().
		if (playDecode == -1) {
			PlaySource source = getCurrentSource();
			int ret = -1;
			if (source != null) {
				ret = source.getDecodeType();
			}
			if (ret == -1) {
				return AppConfig.getConfigInt("config_playlive_decode", AppConfig.getDefaultDecodeLive());
			} else {
				return ret;
			}
		} else {
			return playDecode == -1 ? AppConfig.getDefaultDecodeLive() : playDecode;
		}
	}
	
	public boolean isCustomChannel()
	{
		// A cid of -88 marks a custom channel.
		return this.cid == -88;
	}
	
	public boolean isInCateogry(int id) {
		// Special ids: -91 means the province equals AppConfig.getProvince() ignoring case, -90
		// means favourited in LiveChannelManager, and -88 means custom. Any other id is looked up
		// in categoryIds, where the int is boxed so Integer equality applies.
		if (id == -91) {
			return !Utility.stringIsEmpty(this.province) && this.province.equalsIgnoreCase(AppConfig.getProvince());
		} else if (id == -90) {
			return LiveChannelManager.getInstance().isFavorited(this.channelId);
		} else if (id == -88) {
			return this.cid == -88;
		} else {
			return this.categoryIds != null && this.categoryIds.contains(id);
		}
	}

	public void resetCategory() {
		// Restores cid to the first parsed category, and leaves it unchanged when there are none.
		if (categoryIds.size() > 0) {
			cid = ((Integer)categoryIds.get(0)).intValue();
		}
	}

	public void resetSourceKey() {
		this.sourceKey = System.currentTimeMillis();
	}

	public void setSources(ArrayList sources) {
		setSources(sources, false, false);
	}

	public void setSources(ArrayList newsources, boolean keepIndex, boolean keepExperience) {
		// Locks on playSources, so other code that locks on the same list waits while it is
		// rebuilt.
		synchronized (playSources) {
			boolean needResort = false;
			if (newsources != null && newsources.size() > 0) {
				for (Object obj: newsources) {
					if (obj instanceof LiveChannelSource) {
						LiveChannelSource newlcs = (LiveChannelSource) obj;
						String sid = newlcs.sourceId;
						PlaySource oldps = null;
						// Looks for an old source with the same sourceId and copies its mExperence
						// into the new one, so the experience survives a refresh. Sources with an
						// empty id get no match.
						if (playSources != null && !Utility.stringIsEmpty(sid)) {
							for (Object o: playSources) {
								if (o instanceof LiveChannelSource) {
									LiveChannelSource o_source = (LiveChannelSource) o;
									if (sid.equals(o_source.sourceId)) {
										oldps = (PlaySource) o;
										break;
									}
								}
							}
						}
						if (oldps != null) {
							((PlaySource)newlcs).mExperence = oldps.mExperence;
						}
					}
				}
				playSources.clear();
				playSources.addAll(newsources);
				needResort = true;
			} else if (playSources.size() == 0) {
				// With no new sources and an empty play list, the sources parsed in the
				// constructor are used.
				playSources.addAll(sources);
				needResort = true;
			}
			if (needResort) {
				if (!playSources.isEmpty()) {
					this.sortLiveChannelSources(AppConfig.getConfigInt("config_live_playpriority", 0));
					// The current index is kept only when keepIndex is set and it still fits the
					// new list. Otherwise it is cleared and, when keepExperience is set,
					// setSourceUrl is given the previous videoPath.
					if (!keepIndex || this.sourceIndex < 0 || this.sourceIndex >= playSources.size()) {
						this.sourceIndex = -1;
						if (this.videoPath != null && keepExperience) {
							setSourceUrl(this.videoPath);
						}
					}
					if (this.sourceIndex < 0) {
						// With no index yet, the first source whose experience value exceeds 10 is
						// chosen, falling back to 0. For example, values 3, 12, 15 give index 1.
						for (int i = 0; i < playSources.size(); ++i) {
							if(((PlaySource)playSources.get(i)).mExperence.getValue() > 10) {
								this.sourceIndex = i;
								break;
							}
						}
					}
					if (this.sourceIndex < 0) {
						this.sourceIndex = 0;
					}
					// videoPath always follows the chosen source's url.
					this.videoPath = ((PlaySource)playSources.get(this.sourceIndex)).url;
				}
			}
		}
	}
	
	public void sortLiveChannelSources(int configExperience) {
		if(this.playSources == null || this.playSources.size() <= 1)
			return;
	
		// Mode 1 fully sorts with SourcePriorityComparator. Modes 0 and 2 split sources by
		// priority and put those within the threshold first, sorted forward, with the rest after,
		// sorted in reverse. Other modes keep the current order.
		if (configExperience == 1) {
			Collections.sort(this.playSources, new SourcePriorityComparator(this));
		} else if (configExperience == 0 || configExperience == 2) {
			ArrayList highs = null;
			ArrayList lows = null;
			// The threshold is "config_live_playpriority_close" (default 2) in mode 0 and
			// "config_live_playpriority_vd" (default 10) in mode 2. With threshold 2, priorities
			// 1, 5, 0, -1 split into highs {1, 0} and lows {5, -1}.
			int threshold = configExperience == 0 ? AppConfig.getConfigInt("config_live_playpriority_close", 2) : AppConfig.getConfigInt("config_live_playpriority_vd", 10);
			for (Object obj: this.playSources) {
				PlaySource playSource = (PlaySource) obj;
				if (playSource == null || !(playSource instanceof LiveChannelSource)) continue;

				int src_priority = ((LiveChannelSource)playSource).priority;
				if (src_priority >= 0 && src_priority <= threshold) {
					if (highs == null) highs = new ArrayList();
					highs.add(playSource);
				} else {
					if (lows == null) lows = new ArrayList();
					lows.add(playSource);
				}
			}
			int index = 0;
			index = fillSources(index, highs, true);
			index = fillSources(index, lows, false);
		}
	}
	
	@Override
	public Map toMap() {
		// Adds channelId and the current sourceId to the parent map. sourceId is "" when there is
		// no current source.
		Map map = super.toMap();
		map.put("channelId", this.channelId);
		map.put("sourceId", getCurrentSourceId());
		return map;
	}
}
