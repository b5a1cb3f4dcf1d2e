/*
 * Lists the app variants. getAppArg sends the active constant's name() to the server, so renaming
 * a constant changes that request value.
 */
package com.belnovio.android.common;

/**
 * Product variant of the app. JalroNor is the standard app; the other names are the variants the
 * code checks for.
 */
public enum AppType
{
	JalroNor,
	JalroNorBaby,
	JalroNorBabyHD,
	MoliTVCIBN,
	MoliNetTest
}
