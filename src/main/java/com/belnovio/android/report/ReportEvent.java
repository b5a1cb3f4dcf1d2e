/*
 * StatReporter sends the constant's name, so renaming it changes the reported id.
 */
package com.belnovio.android.report;

/**
 * Events of the app that are reported (sent as "id"): AppStart, a device's app start as its
 * tracker sees it.
 */
public enum ReportEvent {
	AppStart
}
