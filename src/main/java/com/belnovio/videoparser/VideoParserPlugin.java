/*
 * Picks a parser for a page on a new thread and reports one outcome to the callback: either the
 * sorted, rewritten URLs of the first parser that finds any, or a single failure.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IParserContext;
import com.belnovio.android.plugin.IVideoParser;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The entry class of the video_parser plugin. A page goes to the parsers that take it, in the
 * order below (the ones that take any page last); the first that finds URLs answers. Its URLs,
 * best definition first, pass through IpInfoUrlRewriter. When all fail, the first failure is
 * reported.
 */
public final class VideoParserPlugin implements IVideoParser {
	/**
	 * Order matters: parsers are tried front to back, and the first non-empty result wins.
	 */
	private final VideoParser[] parsers = {new FunshionParser(), new FunTvParser(), new HunanTvParser(), new KankanParser(),
			new Video17173Parser(), new IfengParser(), new KugouParser(), new VideoPageParser()};

	@Override
	public void asyncParse2(final IParseSource source, final IVideoParserCallback callback, IParserContext context) {
		new Thread(new Runnable() {
			public void run() {
				parse(source, callback);
			}
		}).start();
	}

	void parse(IParseSource source, IVideoParserCallback callback) {
		Uri uri = Uri.parse(String.valueOf(source.getParseSource()));
		ParserException error = null;
		for (VideoParser parser : parsers) {
			try {
				// A URI without a host is skipped by every parser, so it ends in the "no parser"
				// failure.
				if (uri.getHost() == null || !parser.canHandle(uri)) {
					continue;
				}
				HashMap urls = parser.parse(uri);
				if (urls != null && !urls.isEmpty()) {
					callback.parseSuccess2(source, results(urls), true);
					return;
				}
			} catch (ParserException e) {
				// Only the first failure is kept; later parsers still run and may succeed.
				error = error == null ? e : error;
			} catch (Throwable e) {
				// Any other throwable is wrapped, so one broken parser cannot stop the loop.
				error = error == null ? new ParserException(6, String.valueOf(e)) : error;
			}
		}
		callback.parseFailed(source, error != null ? error : new ParserException(6, "no parser for " + uri));
	}

	private static List results(HashMap urls) {
		IpInfoUrlRewriter rewriter = new IpInfoUrlRewriter();
		List results = new ArrayList();
		for (Iterator it = urls.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String url = (String) entry.getValue();
			String rewritten = rewriter.rewriteUrl(url);
			// An empty rewrite keeps the original URL.
			results.add(new ParseResult(Utility.stringIsEmpty(rewritten) ? url : rewritten, (VideoDefinition) entry.getKey()));
		}
		Collections.sort(results, new Comparator() {
			public int compare(Object a, Object b) {
				// Comparing b before a puts the highest rank first.
				return rank((ParseResult) b) - rank((ParseResult) a);
			}
		});
		return results;
	}

	private static int rank(ParseResult result) {
		// The merged group dominates and the definition breaks ties within it: merge 2 with value
		// 3 ranks 23, above merge 1 with value 5 at 15, as long as values stay under 10.
		return VideoDefinition.merge(VideoDefinition.intValue(result.getDefine())) * 10 + VideoDefinition.intValue(result.getDefine());
	}
}
