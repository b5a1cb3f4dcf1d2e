/*
 * Wires a DebugHttpServer to a ParseApi and starts or stops it, both only when
 * config_enable_parse_service is true.
 */
package com.jalronor.android.parser;

import com.belnovio.android.common.BaseSetting;

import java.io.IOException;

public final class ParseServiceController {
	
	private DebugHttpServer server;
	private ParseApi api;
	
	public ParseServiceController() {
		server = new DebugHttpServer();
		api = new ParseApi();
		server.setHandler(api);
	}
	
	public final void start() {
		if (BaseSetting.getConfigBoolean("config_enable_parse_service", false)) {
			try {
				// Skips starting a server that is already running; a start failure is only
				// printed, not rethrown.
				if (!server.isAlive()) {
					server.start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void stop() {
		if (BaseSetting.getConfigBoolean("config_enable_parse_service", false)) {
			server.stop();
		}
	}
}
