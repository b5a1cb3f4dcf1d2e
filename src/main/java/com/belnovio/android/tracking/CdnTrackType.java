/*
 * EventTracker.track sends the constant's name as the URL's type argument.
 */
package com.belnovio.android.tracking;

/**
 * Kinds of CDN tracking event. RequestCDNTrack: a download had to fall back from one CDN address
 * to the next.
 */
public enum CdnTrackType {
	RequestCDNTrack
}
