/*
 * Declares no methods, so implementing it adds no behavior or obligations.
 */
package com.jalronor.android.view;

public interface FeedViewListener {
}
