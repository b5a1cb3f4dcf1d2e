/*
 * A singleton that passes every argument unchanged to StatReporter.report; the ReportEvent goes in
 * as its Enum parameter, so the constant's name becomes the id.
 */
package com.belnovio.android.report;

import com.belnovio.android.stat.StatReporter;

import java.util.Map;

/**
 * Reports app events through the event log server, as StatReporter reports play events.
 */
public final class ReportManager {
	private static final ReportManager instance = new ReportManager();

	public static ReportManager getInstance() {
		return instance;
	}

	public void report(int type, String sessionId, ReportEvent event, String value, Map<String, String> properties, String args) {
		StatReporter.getInstance().report(type, sessionId, event, value, properties, args);
	}
}
