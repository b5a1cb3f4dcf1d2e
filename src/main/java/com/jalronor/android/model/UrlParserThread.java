/*
 * Thread that drives parsing for the manager: when the listener asks for all sources, it parses
 * every source in order; otherwise it prepares the parser and parses only the first source.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IParseSource;

import java.util.ArrayList;

final class UrlParserThread extends Thread {

	final WebVideoUrlParserManager manager;

	UrlParserThread(WebVideoUrlParserManager manager) {
		super();
		this.manager = manager;
	}

	public final void run() {
		try {
			if (manager.listener == null)
				return;
			if (manager.listener.needParserAll() && !manager.isStopped()) {
				for (IParseSource source : (ArrayList<IParseSource>) manager.sources) {
					// Rechecked on each pass, so clearing the listener stops the loop before the
					// next source.
					if (manager.listener == null)
						break;
					if (source != null)
						manager.parserSwitchSource(source, true);
				}
			} else {
				if (!manager.isStopped()) {
					WebVideoUrlParserManager.prepareParser(manager);
					// An empty source list makes get(0) throw, and the catch below prints the
					// exception.
					manager.parserSwitchSource((IParseSource) manager.sources.get(0), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
