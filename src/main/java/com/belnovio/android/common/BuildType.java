/*
 * Reordering these constants changes the ordinal sent with upgrade checks.
 */
package com.belnovio.android.common;

/**
 * The release channel of a build: an official release, a beta or a development build. The
 * ordinal is sent to the server with upgrade checks.
 */
public enum BuildType
{
	Official,
	Beta,
	Dev
}
