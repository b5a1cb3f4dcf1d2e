/*
 * Models one page url on a video site together with the WebVideoSource entries parsed for it, and
 * parses such items from a JSON response. parserUrlParser walks the list array and hands each
 * entry to parserUrlParserItem, which makes one source per vd value and sorts them. It also copies
 * the shared ad_bottom string onto every item. Items from the same site can be attached with
 * mergeSameSiteUrlParserItem, after which getMergeSameSiteSources and
 * isAllMergeWebVideoSourceParserFailed treat their sources as part of this item. getParseSource
 * hands the page url to the IParseSource consumer.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.SiteImageHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlParserItem implements IParseSource {
	public String ad_bottom;
	private String pageUrl;
	private String siteName = "";
	private String siteUrl = "";
	/**
	 * Set to true by the no-argument and title constructors, while the other constructors take it
	 * from needMerge.
	 */
	private boolean childSourceCanMutable;
	/**
	 * Holds the WebVideoSource entries for this page and stays null until setWebVideoSourceItems
	 * is called.
	 */
	private ArrayList webVideoSourceItems;
	/**
	 * Holds the other UrlParserItem objects added by mergeSameSiteUrlParserItem and stays null
	 * until the first merge.
	 */
	private ArrayList sameSiteParserItems;
	public String mTitle = "";
	public int mVd = 0;
	private int mediaId;
	public int decodeType;

    public UrlParserItem() {
        childSourceCanMutable = true;
    }

	public UrlParserItem(String title, String pageUrl) {
		this.mTitle = title;
		this.pageUrl = pageUrl;
        childSourceCanMutable = true;
	}

    public UrlParserItem(String pageUrl, String siteName, boolean needMerge) {
        this.pageUrl = pageUrl;
        this.siteName = siteName;
        childSourceCanMutable = needMerge;
    }

    public UrlParserItem(String pageUrl, String siteName, boolean needMerge, int vd) {
        this.pageUrl = pageUrl;
        this.siteName = siteName;
        childSourceCanMutable = needMerge;
        this.mVd = vd;
    }

    public UrlParserItem(String title, String pageUrl, String siteName, String siteUrl, boolean needMerge, int vd) {
        this.mTitle = title;
        this.pageUrl = pageUrl;
        this.siteName = siteName;
        this.siteUrl = siteUrl;
        childSourceCanMutable = needMerge;
        this.mVd = vd;
    }

	@Override
	public String getParseSource() {
		return pageUrl;
	}

	@Override
	public VideoDefinition getParseResolution() {
		// Always reports SD, whatever vd values the sources carry.
		return VideoDefinition.VideoDefinition_SD;
	}
	
	public boolean isAllSelfWebVideoSourceParserFailed(){
		// Starts true, so a null or empty list, or one holding only null entries, counts as all
		// failed, and the first non-null source whose status is not Failed makes it false.
		boolean failed = true;
		if (webVideoSourceItems != null && webVideoSourceItems.size() > 0) {
			Iterator<WebVideoSource> itemsIterator = webVideoSourceItems.iterator();
			while (itemsIterator.hasNext()) {
				WebVideoSource source = itemsIterator.next();
				if (source != null) {
					if (source.getParserStatus() != WebVideoSource.WebVideoSourceStatus.Failed) {
						failed = false;
						break;
					}
				}
			}
		}
		return failed;
	}
	
	public boolean isAllMergeWebVideoSourceParserFailed(){
		boolean failed = true;
		// Merged items are checked only when this item's own sources all failed, and a single
		// merged item with a source that is not Failed is enough to return false.
		failed = isAllSelfWebVideoSourceParserFailed();
		if (failed && sameSiteParserItems != null && sameSiteParserItems.size() > 0) {
			Iterator iterator = sameSiteParserItems.iterator();
			while (iterator.hasNext()) {
				UrlParserItem urlParserItem = (UrlParserItem) iterator.next();
				if (urlParserItem != null) {
					boolean sourceFailed = urlParserItem.isAllSelfWebVideoSourceParserFailed();
					if (!sourceFailed) {
						failed = false;
						break;
					}
				}
			}
		}
		
		return failed;
	}

	public boolean hasSameSiteUrlParserItem() {
		return sameSiteParserItems != null
				&& sameSiteParserItems.size() > 0;
	}
	
	/**
	 * With merged items, a new list holds this item's own sources and then the merged ones, so the
	 * own list is left as it is. Without them the own list itself is returned, which can be null.
	 */
	public ArrayList getMergeSameSiteSources() {
		ArrayList sources = webVideoSourceItems;
		if (sameSiteParserItems != null && sameSiteParserItems.size() > 0) {
			if (sources == null) {
				sources = new ArrayList<WebVideoSource>();
			} else {
				sources = new ArrayList<WebVideoSource>(sources);
			}
			Iterator itemsIterator = sameSiteParserItems.iterator();
			while (itemsIterator.hasNext()) {
				UrlParserItem urlParserItem = (UrlParserItem) itemsIterator
						.next();
				if (urlParserItem != null) {
					ArrayList urlWebVideoSourceItems = urlParserItem
							.getWebVideoSourceItems();
					if (urlWebVideoSourceItems != null
							&& urlWebVideoSourceItems.size() > 0) {
						sources.addAll(urlWebVideoSourceItems);
					}
				}
			}
		}
		return sources;
	}

	public void mergeSameSiteUrlParserItem(UrlParserItem urlParserItem) {
		if (urlParserItem != null) {
			if (sameSiteParserItems == null) {
				sameSiteParserItems = new ArrayList<UrlParserItem>();
			}
			// Duplicates are not checked, so adding the same item twice makes
			// getMergeSameSiteSources append its sources twice.
			sameSiteParserItems.add(urlParserItem);
		}
	}
	
	public static ArrayList getallWebVideoSourceItems(ArrayList urlParserItems) {
		ArrayList arrayList = null;
		// Returns null for a null or empty input list, and otherwise a new list, possibly empty,
		// holding every item's sources.
		if (urlParserItems != null && urlParserItems.size() != 0) {
			arrayList = new ArrayList<Object>();
			Iterator iterator = urlParserItems.iterator();
			while (iterator.hasNext()) {
				UrlParserItem urlParserItem = (UrlParserItem) iterator.next();
				if (urlParserItem != null && urlParserItem.webVideoSourceItems != null) {
					if (urlParserItem.webVideoSourceItems.size() != 0) {
						arrayList.addAll(urlParserItem.webVideoSourceItems);
					}
				}
			}
			// The combined list is sorted again because parserUrlParserItem sorted each item's
			// sources only among themselves.
			if (arrayList != null && arrayList.size() > 1) {
				WebVideoSource.sortWebVideoSourceItems(arrayList, false);
			}
		}
		return arrayList;
	}


    public static ArrayList parserUrlParser(JSONObject jSONObject) {
		ArrayList results = null;
		// Null or empty input gives null, and otherwise the result is a list that may be empty.
		if (jSONObject != null && jSONObject.length() != 0) {
			results = new ArrayList();
			
			JSONArray jsonArray = null;
			String adBottom = null;
			// An exception partway through keeps the items already added and returns them.
			try {
				if (jSONObject.has("list")) {
					jsonArray = jSONObject.getJSONArray("list");
				}
				if (jSONObject.has("ad")) {
					JSONObject jSONObject2 = HeaderJsonConverter
							.getJsonObject(jSONObject, "ad");
					if (jSONObject2 != null) {
						adBottom = HeaderJsonConverter.getString(jSONObject2,
								"ad_bottom", null);
					}
				}
				
				if (jsonArray != null && jsonArray.length() != 0) {
					int jsonArrayLen = jsonArray.length();
					for (int i = 0; i < jsonArrayLen; i++) {
						Object object = jsonArray.get(i);
						if (object != null && object instanceof JSONObject) {
							UrlParserItem urlParserItem = parserUrlParserItem((JSONObject) object);
							if (urlParserItem != null) {
								// The ad_bottom string is shared by every item from this response
								// and is set only when non-empty, so otherwise ad_bottom stays
								// null.
								if (!Utility.stringIsEmpty(adBottom)) {
									urlParserItem.ad_bottom = adBottom;
								}
								results.add(urlParserItem);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return results;
	}

	public static UrlParserItem parserUrlParserItem(JSONObject jSONObject) {
		UrlParserItem urlParserItem = null;
		try {
			urlParserItem = new UrlParserItem();

			String pageUrl = null;
			String siteName = null;
			String siteUrl = null;
			JSONArray jsonVd = null;
			int mediaId = 0;
			int decodeType = -1;
			// Missing keys leave pageUrl, siteName and siteUrl null, and the setters then store
			// null over the empty-string defaults. mediaId defaults to 0 and decodeType to -1.
			if (jSONObject.has("pageUrl")) {
				pageUrl = jSONObject.getString("pageUrl");
			}
			if (jSONObject.has("siteName")) {
				siteName = jSONObject.getString("siteName");
			}
			if (jSONObject.has("siteUrl")) {
				siteUrl = jSONObject.getString("siteUrl");
			}
			if (jSONObject.has("mId")) {
				mediaId = Utility.parseInt(jSONObject.get("mId"));
			}
			if (jSONObject.has("decodeType")) {
				decodeType = Utility.parseInt(jSONObject.get("decodeType"));
			}
			urlParserItem.setPageUrl(pageUrl);
			urlParserItem.setSiteName(siteName);
			urlParserItem.setSiteUrl(siteUrl);
			urlParserItem.setmMediaId(mediaId);
			urlParserItem.setDecodeType(decodeType);

			ArrayList arrayList = new ArrayList();
			// Each vd entry yields one source whose sort id comes from getSortIdByVd, so vd [2, 1]
			// gives two sources ordered by those sort ids. An empty vd array leaves the list
			// empty.
			if (jSONObject.has("vd")) {
				jsonVd = jSONObject.getJSONArray("vd");
				if (jsonVd != null && jsonVd.length() > 0) {
					int int_vd = 0;
					int vdLength = jsonVd.length();
					for (int i = 0; i < vdLength; i++) {
						int_vd = Utility.parseInt(jsonVd.get(i));
						WebVideoSource webVideoSource = new WebVideoSource(pageUrl, siteName,
                                siteUrl, mediaId, int_vd, decodeType);
						int sortId = webVideoSource.getSortIdByVd();
						webVideoSource.setSortId(sortId);
						arrayList.add(webVideoSource);
					}
					if (arrayList.size() > 1) {
						WebVideoSource.sortWebVideoSourceItems(arrayList, false);
					}
				}
			} else {
				// Without a vd key a single source with vd 0 is created.
				WebVideoSource webVideoSource = new WebVideoSource(pageUrl, siteName, siteUrl, mediaId, 0, decodeType);
				arrayList.add(webVideoSource);
			}
			urlParserItem.setWebVideoSourceItems(arrayList);
		} catch (Exception ex) {
			// Any parse error, such as vd not being an array, discards the whole item, and
			// parserUrlParser skips the null.
			urlParserItem = null;
			ex.printStackTrace();
		}
		return urlParserItem;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteUrl() {
		return siteUrl;
	}


    public int getSourceSiteImgId() {
        return SiteImageHelper.getSiteImageId(siteUrl);
    }

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public ArrayList getWebVideoSourceItems() {
		return webVideoSourceItems;
	}

	public void setWebVideoSourceItems(ArrayList webVideoSourceItems) {
		this.webVideoSourceItems = webVideoSourceItems;
	}

	public boolean isChildSourceCanMutable() {
		return childSourceCanMutable;
	}

    public void setmChildSourceCanMutable(boolean aMutableOfChildSource) {
        childSourceCanMutable = aMutableOfChildSource;
    }

	public int getMediaId() {
		return mediaId;
	}

	public void setmMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getDecodeType() {
		return decodeType;
	}

	public void setDecodeType(int decodeType) {
		this.decodeType = decodeType;
	}

}
