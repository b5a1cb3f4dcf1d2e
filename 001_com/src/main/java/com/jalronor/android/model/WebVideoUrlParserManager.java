package com.jalronor.android.model;

/**
 * Finds the playable urls of a web video by parsing its sources' page urls.
 */
public class WebVideoUrlParserManager {

	/**
	 * The web video whose urls are parsed: its ids ask the server for its sources.
	 */
	public interface IUrlParserManagerSource {
		int getWebVideoId();

		int getCollectionId();

		int getEpisode();

		int getEpisodeId();

		String getVideoTitle();

		/** True while the item has no video path yet and still needs parsing. */
		boolean isForParser();
	}
}
