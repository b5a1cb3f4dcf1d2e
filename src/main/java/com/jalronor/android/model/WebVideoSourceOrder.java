/*
 * Picks one source from a play item's sources by site, definition and parse status. Each of the
 * first three getters runs find once with narrow criteria and, when nothing matches, again with
 * looser ones. getPlaySource instead ranks by the configured site order. initData reads that order
 * lazily into a static list shared under the class lock.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Which web-video source to play: sites rank in the order of the configured site list
 * (config_settingsite), and the preferred definition is the one chosen in the settings
 * (config_videodefinition, None for no preference). Lists passed in are a play item's sources and
 * are read as given; callers hold their lock.
 */
public final class WebVideoSourceOrder {
	/**
	 * Null until the first initData. After that a fully built list replaces it whole, so a reader
	 * never sees it half filled.
	 */
	private static ArrayList siteNames = null;

	/**
	 * Reads the site order again from the settings; until then the last order read stays. With
	 * force false an order already read is kept.
	 */
	public static synchronized void initData(boolean force) {
		if (siteNames != null && !force)
			return;
		ArrayList names = new ArrayList();
		// When sites is null the order stays empty, and getSiteIndex then returns 0 for every
		// site.
		JSONArray sites = HeaderJsonConverter.parseArray(AppConfig.getConfig("config_settingsite", ""));
		if (sites != null) {
			for (int i = 0; i < sites.length(); i++) {
				String name = HeaderJsonConverter.getString(HeaderJsonConverter.getObjectAt(sites, i), "siteName", null);
				// Entries without a siteName are dropped, so the names after them each move up one
				// place.
				if (!Utility.stringIsEmpty(name))
					names.add(name);
			}
		}
		siteNames = names;
	}

	/**
	 * The site's place in the configured order; sites not listed rank after all listed ones.
	 */
	public static synchronized int getSiteIndex(String siteName) {
		initData(false);
		int index = siteName == null ? -1 : siteNames.indexOf(siteName);
		// With the order [a, b], a gives 0, b gives 1, and c or null gives 2.
		return index < 0 ? siteNames.size() : index;
	}

	/**
	 * The first source with definition vd, preferring one on siteName.
	 */
	public static PlaySource getPlaySourceWithVD(ArrayList sources, String siteName, int vd) {
		PlaySource source = find(sources, siteName, vd, false);
		// The second pass drops the site, so any source with definition vd is taken.
		return source != null ? source : find(sources, null, vd, false);
	}

	/**
	 * The first source on siteName, preferring one with definition vd.
	 */
	public static PlaySource getPlaySourceWithSiteName(ArrayList sources, String siteName, int vd) {
		PlaySource source = find(sources, siteName, vd, false);
		// The second pass drops the definition, so any source on siteName is taken.
		return source != null ? source : find(sources, siteName, -1, false);
	}

	/**
	 * The first source whose parsing has not failed, preferring one on siteName.
	 */
	public static PlaySource getPlaySourceWithValid(ArrayList sources, String siteName, int vd) {
		// vd is not used here; only the site and the parse status count.
		PlaySource source = find(sources, siteName, -1, true);
		return source != null ? source : find(sources, null, -1, true);
	}

	/**
	 * The fallback choice: the settings' preferred definition on the best-ranked site, else the
	 * first source (the best sorted). Null for an empty list.
	 */
	public static PlaySource getPlaySource(ArrayList sources, String siteName, int vd) {
		// The siteName and vd arguments are not used; only the setting and the site order decide.
		int preferred = AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal());
		if (preferred != VideoDefinition.VideoDefinition_None.ordinal()) {
			PlaySource best = null;
			for (Object obj : sources) {
				// A tie keeps the earlier source, because a later one replaces best only with a
				// strictly smaller site index.
				if (obj instanceof WebVideoSource && ((WebVideoSource) obj).vd == preferred
						&& (best == null || getSiteIndex(((WebVideoSource) obj).getSiteName()) < getSiteIndex(((WebVideoSource) best).getSiteName())))
					best = (PlaySource) obj;
			}
			if (best != null)
				return best;
		}
		return sources.size() > 0 ? (PlaySource) sources.get(0) : null;
	}

	// siteName null and vd -1 match any; skipFailed passes over sources whose parsing failed.
	private static PlaySource find(ArrayList sources, String siteName, int vd, boolean skipFailed) {
		for (Object obj : sources) {
			// Entries of other PlaySource types are never returned.
			if (!(obj instanceof WebVideoSource))
				continue;
			WebVideoSource source = (WebVideoSource) obj;
			if ((siteName == null || siteName.equals(source.getSiteName())) && (vd < 0 || source.vd == vd)
					&& (!skipFailed || source.getParserStatus() != WebVideoSource.WebVideoSourceStatus.Failed))
				return source;
		}
		return null;
	}
}
