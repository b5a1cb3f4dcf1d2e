/*
 * Drives one play item's parse in two stages. start runs UrlParserRunnable in the background, and
 * the server's answer arrives through the AsyncRequest callbacks, where an error counts as an
 * empty answer. RequestComplete builds the site items and the flat source list, then either
 * reports failure at once or hands the work to UrlParserThread. Listener calls come from
 * background threads. stop clears the listener and sets stopped, and parserSwitchSource checks
 * stopped before it reports.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.player.BasePlaySource;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParser;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.AutoResetEvent;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Finds the playable urls of a web video by parsing its sources' page urls: asks the server for
 * the video's sources (sourceinfo), then has the video_parser plugin parse them, best source
 * first, and hands each source the parsed url of its definition.
 */
public class WebVideoUrlParserManager implements AsyncRequest {

	/**
	 * The web video whose urls are parsed: its ids ask the server for its sources.
	 */
	public interface IUrlParserManagerSource {
		int getWebVideoId();

		int getCollectionId();

		int getEpisode();

		int getEpisodeId();

		String getVideoTitle();

		String getSessionId();

		/** True while the item has no video path yet and still needs parsing. */
		boolean isForParser();
	}

	/**
	 * Hears how the parse goes, on the manager's threads.
	 */
	public interface IUrlParserListener {
		/** True to parse every source, else only the best one. */
		boolean needParserAll();

		/** The server's answer: its site items and all their sources, best first (both null when none). */
		void urlParserRequestComplete(ArrayList urlParserItems, ArrayList sources);

		/** A source was parsed; the source now holds the url it is played from. */
		void urlParserSuccess(IUrlParserManagerSource playItem, UrlParserItemParseResult result);

		/** A source could not be parsed; result is null when there was no source at all. */
		void urlParserFailed(IUrlParserManagerSource playItem, UrlParserItemParseResult result);

		void urlParserComplete(IUrlParserManagerSource playItem);
	}

	/**
	 * Sixty seconds in milliseconds; a parse still running after that is treated as having no
	 * result.
	 */
	private static final long PARSE_TIMEOUT = 60000L;

	final IUrlParserManagerSource playItem;
	IUrlParserListener listener;
	ArrayList urlParserItems;
	/**
	 * RequestComplete replaces it and never leaves it null; prepareParser sorts it in place.
	 */
	ArrayList sources = new ArrayList();
	/**
	 * volatile so that the parse thread sees a stop made on another thread.
	 */
	private volatile boolean stopped;

	public WebVideoUrlParserManager(IUrlParserManagerSource playItem, IUrlParserListener listener) {
		this.playItem = playItem;
		this.listener = listener;
	}

	/** Asks the server for the sources in the background; the parse follows. */
	public void start() {
		Utility.runInBackground(new UrlParserRunnable(this));
	}

	public void stop() {
		stopped = true;
		// RequestComplete and parserSwitchSource copy listener into a local before use, so a call
		// already past that copy still reaches the old listener.
		listener = null;
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void RequestComplete(Object context, Object result) {
		// Read once, so a stop during this method can't null it between the checks below.
		IUrlParserListener l = listener;
		try {
			// A null result becomes the text null, which is not a JSON object, so the catch leaves
			// urlParserItems null.
			urlParserItems = UrlParserItem.parserUrlParser(new JSONObject(String.valueOf(result)));
		} catch (Exception e) {
			urlParserItems = null;
		}
		ArrayList all = UrlParserItem.getallWebVideoSourceItems(urlParserItems);
		// An empty list is kept instead of null, so later code can sort it and test it.
		sources = all == null ? new ArrayList() : all;
		if (l == null) {
			return;
		}
		l.urlParserRequestComplete(urlParserItems, sources);
		// With no sources the listener hears failure with a null result and then completion, and
		// no parse thread starts.
		if (sources.isEmpty()) {
			l.urlParserFailed(playItem, null);
			l.urlParserComplete(playItem);
		} else {
			new UrlParserThread(this).start();
		}
	}

	@Override
	public void RequestError(Object context, int errorId, String errorMessage) {
		// Reuses the success path with a null result, so an error is reported like an empty
		// answer.
		RequestComplete(context, null);
	}

	/**
	 * Puts the sources of the preferred definition (setting config_videodefinition) first,
	 * keeping the order otherwise.
	 */
	static void prepareParser(WebVideoUrlParserManager manager) {
		// Without a setting the preferred definition is HD.
		final VideoDefinition preferred = VideoDefinition.valueOfInt(AppConfig.getConfigInt("config_videodefinition",
				VideoDefinition.intValue(VideoDefinition.VideoDefinition_HD)));
		Collections.sort(manager.sources, new Comparator() {
			public int compare(Object a, Object b) {
				// Preferred sources compare as smaller, so they come first. Collections.sort is
				// stable, so each group keeps its order.
				return (isPreferred(b) ? 1 : 0) - (isPreferred(a) ? 1 : 0);
			}

			private boolean isPreferred(Object source) {
				return ((IParseSource) source).getParseResolution() == preferred;
			}
		});
	}

	/**
	 * Parses source with the video_parser plugin (waiting up to a minute) and gives it the parsed
	 * url of its definition, else the best one. With notify the listener hears the outcome and then
	 * that the parse is complete.
	 */
	void parserSwitchSource(IParseSource source, boolean notify) {
		WebVideoSource webSource = source instanceof WebVideoSource ? (WebVideoSource) source : null;
		if (webSource != null) {
			webSource.setParserStatus(WebVideoSource.WebVideoSourceStatus.Parsing);
		}
		// A one-slot array lets the callback, which can only capture final locals, hand its list
		// back.
		final List[] results = new List[1];
		IVideoParser parser = PluginFactory.single().getParserPlugin();
		// Without a parser plugin nothing is waited on and results stays null, so the source ends
		// as Failed.
		if (parser != null) {
			final AutoResetEvent done = new AutoResetEvent(false);
			parser.asyncParse2(source, new IVideoParserCallback() {
				public void parseFailed(IParseSource s, ParserException exception) {
					done.set();
				}

				public void parseSuccess(IParseSource s, IParseResult result, boolean streamUrl) {
					results[0] = new ArrayList();
					results[0].add(result);
					done.set();
				}

				public void parseSuccess2(IParseSource s, List list, boolean streamUrl) {
					results[0] = list;
					done.set();
				}
			}, new ParserContext(this));
			try {
				// Blocks this thread until a callback sets done or the timeout passes; an
				// interrupt ends the wait early and is swallowed.
				done.waitOne(PARSE_TIMEOUT);
			} catch (InterruptedException e) {
			}
		}
		// For an HD source, results [X, HD] give HD, and results [X, Y] give X.
		IParseResult picked = pick(results[0], source.getParseResolution());
		if (picked != null && source instanceof BasePlaySource) {
			((BasePlaySource) source).setData(picked);
		}
		if (webSource != null) {
			// Failed here makes getPlaySourceWithValid pass this source over.
			webSource.setParserStatus(picked != null ? WebVideoSource.WebVideoSourceStatus.Succeeded
					: WebVideoSource.WebVideoSourceStatus.Failed);
		}
		IUrlParserListener l = listener;
		// Once stopped, nothing is reported, even with notify.
		if (notify && l != null && !stopped) {
			// itemOf gives null when no site item holds the source; the flag records whether a url
			// was picked.
			UrlParserItemParseResult result = new UrlParserItemParseResult(itemOf(source), results[0], picked != null);
			if (picked != null) {
				l.urlParserSuccess(playItem, result);
			} else {
				l.urlParserFailed(playItem, result);
			}
			l.urlParserComplete(playItem);
		}
	}

	/** The result of definition, else the first (best); null when there is none. */
	private static IParseResult pick(List results, VideoDefinition definition) {
		if (results == null || results.isEmpty()) {
			return null;
		}
		for (Object result : results) {
			if (((IParseResult) result).getDefine() == definition) {
				return (IParseResult) result;
			}
		}
		return (IParseResult) results.get(0);
	}

	/** The site item that source came from. */
	private UrlParserItem itemOf(IParseSource source) {
		if (urlParserItems != null) {
			for (Object item : urlParserItems) {
				ArrayList own = ((UrlParserItem) item).getWebVideoSourceItems();
				// contains uses equals, and the first item that holds the source wins.
				if (own != null && own.contains(source)) {
					return (UrlParserItem) item;
				}
			}
		}
		return null;
	}
}
