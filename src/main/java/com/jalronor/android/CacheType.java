/*
 * Cache categories; each name becomes a cache subdirectory and selects an expiry.
 */
package com.jalronor.android;

public enum CacheType {
    WebVideoData,
    Image
}
