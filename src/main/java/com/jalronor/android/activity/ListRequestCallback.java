/*
 * Holds its three values unchanged after construction. ListRequestTask creates one for each
 * request and stores it as the activity's requestCallback before sending.
 */
package com.jalronor.android.activity;

/**
 * The tag of one list request of WebVideoListActivity: which request it is (first or next page)
 * and its task, the address asked. The answer counts only while this is the activity's current
 * request.
 */
final class ListRequestCallback {
	final WebVideoListActivity activity;
	final int requestId;
	private final String task;

	ListRequestCallback(WebVideoListActivity activity, int requestId, String task) {
		this.activity = activity;
		this.requestId = requestId;
		this.task = task;
	}

	final String getTask() {
		return task;
	}
}
