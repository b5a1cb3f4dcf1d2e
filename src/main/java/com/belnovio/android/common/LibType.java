/*
 * Both the constant's name and its suffix are used outside the app, so neither can be renamed
 * without changing what the server and the file lookup see.
 */
package com.belnovio.android.common;

/**
 * CPU build of the native player libraries. The name is sent to the server; the suffix ends the
 * library name, as in libffmpeg_v7neon.so.
 */
public enum LibType
{
	ARMv6("_v6"),
	ARMv7("_v7"),
	ARMv7Neon("_v7neon"),
	X86("_x86");

	public final String suffix;

	LibType(String suffix)
	{
		this.suffix = suffix;
	}
}
