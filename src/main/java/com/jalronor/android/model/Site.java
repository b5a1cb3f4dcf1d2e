/*
 * Keeps a process-wide cache of sites, built lazily by getSites from the "config_settingsite"
 * setting, which falls back to the app's default site string resource. setSites stores new JSON in
 * that setting. getSite searches the cache by id, and parseSiteIds turns an array of ids into the
 * matching cached Site objects.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Site {

	/**
	 * Filled on the first non-empty load and then reused; a later setSites changes only the stored
	 * setting, not this list.
	 */
	private static ArrayList sites = null;
	
	public static Site getSite(int siteId) {
		ArrayList siteList = getSites();
		if (siteList != null) {
			Iterator iteractor = siteList.iterator();
			while(iteractor.hasNext()) {
				Site site = (Site)iteractor.next();
				// Linear search in which the first site with a matching id wins.
				if (site.siteId == siteId) return site;					
			}
		}
		
		return null;
	}
	
	public static String getIconPath(int siteId) {
		return null;
	}
	
	public static void setSites(JSONArray sitesJson) {
		if (sitesJson != null && sitesJson.length() > 0)
			AppConfig.setConfig("config_settingsite", sitesJson.toString());	
	}
	
	public static ArrayList getSites() {
		if (sites == null) {
			// Without a context the default is empty, so only a stored setting can fill the cache.
			String sitesString = Utility.getContext() != null ? Utility.getContext().getResources().getString(R.string.site_default) : "";
			String settingeSite = AppConfig.getConfig("config_settingsite", sitesString);
			if (settingeSite != null && settingeSite.length() > 0) {
				sites = parseJson((JSONArray) JsonParser.parseJSONObject(settingeSite));
			} 
		}
		return sites;
	}
	
	public static ArrayList parseJson(JSONArray array) {
		ArrayList siteList = null;
		if (array != null && array.length() != 0) {
			siteList = new ArrayList();
			try {
				int length = array.length();
				JSONObject jsonObj = null;
				Site site = null;
				// A JSONException on any element ends the loop but keeps the sites already parsed.
				for (int i = 0;i < length; i++) {
					jsonObj = array.getJSONObject(i);
					site = new Site();
					site.siteId = Utility.parseInt(jsonObj.get("siteId"));
					site.name = jsonObj.getString("siteName");
					site.url = jsonObj.getString("siteUrl");
					site.logo = jsonObj.getString("siteLogo");					
					siteList.add(site);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return siteList;
	}
	
	public static ArrayList parseSiteIds(JSONArray array) {
		ArrayList siteList = null;
		if (array != null && array.length() != 0) {
			siteList = new ArrayList();
			try {
				int length = array.length();
				Site site = null;
				for (int i = 0;i < length; i++) {
					int siteId = array.getInt(i);
					// Ids with no cached site are dropped, so the result can be shorter than the
					// input array.
					site = getSite(siteId);
					if (site != null) {
						siteList.add(site);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return siteList;
	}
	
	public int siteId;
	public String name;
	public String url;
	public String logo;
	
}
