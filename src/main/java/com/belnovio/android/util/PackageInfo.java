/*
 * Reads a whole package.json stream into memory, parses it as one JSON object and keeps only the
 * name of the script to run first.
 */
package com.belnovio.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A Lua package's package.json: its main file (the script run first).
 */
public class PackageInfo {
	private final String mainFile;

	private PackageInfo(JSONObject json) {
		// A missing "main" key gives "main.lua".
		mainFile = json.optString("main", "main.lua");
	}

	/** The info in in; null when it cannot be read or parsed. */
	public static PackageInfo parse(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Text that is not a JSON object throws here and ends in the null return.
			return new PackageInfo(new JSONObject(out.toString("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	public String getMainFile() {
		return mainFile;
	}
}
