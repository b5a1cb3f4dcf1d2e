/*
 * Kinds of resource, stored in info JSON by their ordinal.
 */
package com.belnovio.android.resource;

public enum ResourceType {
	File,
	Lib,
	Dex,
	Zip;

	@SuppressWarnings("rawtypes")
	public static int intValue(ResourceType type) {
		return ((Enum) Enum.valueOf(ResourceType.class, type.toString())).ordinal();
	}
	
	public static ResourceType valueOfInt(int type) {
		ResourceType[] types = ResourceType.values();
		// Any number outside 0..3, for example -1 or 7, maps to File.
		if(type >= 0 && type < types.length) {
			return types[type];
		}
		return File;
	}
}
