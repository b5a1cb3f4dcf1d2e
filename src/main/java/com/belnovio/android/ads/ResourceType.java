/*
 * Resource kinds whose ordinals, 0 and 1, match the JSON "type" field.
 */
package com.belnovio.android.ads;

public enum ResourceType {
	Image,
	Video;
}
