/*
 * The constructor reads /proc/cpuinfo once and keeps the first processor name and feature list it
 * finds; both stay empty when the file cannot be read or nothing matches.
 */
package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

/**
 * The CPU as /proc/cpuinfo describes it: its processor name and its feature list (e.g. "neon").
 */
public final class CpuInfo {
	private String processor = "";
	private String features = "";

	public CpuInfo() {
		String text = Utility.readFile("/proc/cpuinfo");
		if (text == null) {
			return;
		}
		for (String line : text.split("\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			// ARM kernels write "Processor"/"Features", x86 ones "model name"/"flags".
			if (processor.length() == 0 && (key.equalsIgnoreCase("Processor") && !isNumber(value) || key.equals("model name"))) {
				processor = value;
			} else if (features.length() == 0 && (key.equals("Features") || key.equals("flags"))) {
				features = value;
			}
		}
	}

	/** Newer kernels write "processor : 0" (the core number) before the name. */
	private static boolean isNumber(String value) {
		return value.length() > 0 && value.matches("\\d+");
	}

	public String getProcessor() {
		return processor;
	}

	public String getFeatures() {
		return features;
	}
}
