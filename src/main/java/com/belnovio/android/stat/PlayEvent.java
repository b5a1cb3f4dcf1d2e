/*
 * Fits StatReporter.report's Enum parameter, which sends the constant's name as id.
 */
package com.belnovio.android.stat;

/**
 * The steps of a play session that are reported.
 */
public enum PlayEvent {
	WillPlay,
	EndPlay
}
