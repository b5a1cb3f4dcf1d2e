/*
 * Completes a filtered-list request: an ArrayList result is stored in the WebVideoContext under
 * the condition index and then passed to the listener. A null result reports error 6 and any other
 * type reports error 2. Request errors pass through with their own code and message.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

import java.util.ArrayList;

final class FilterConditionLoadCallback implements AsyncRequest {

	final WebVideoContext context;
	final WebVideoContext.OnLoadContextListener listener;
	final int conditionIndex;

	FilterConditionLoadCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener, int conditionIndex) {
		super();
		this.context = context;
		this.listener = listener;
		this.conditionIndex = conditionIndex;
	}

	@Override
	public final void RequestComplete(Object requetName, Object object) {
		if(object == null) {
			if(listener != null)
				listener.OnLoadError(6, "requet webvideo filter null");
		} else {
			if(object instanceof ArrayList) {
				ArrayList videos = (ArrayList)object;
				// Stored before OnLoadSuccess, so a listener that reads the context already sees
				// the new list.
				context.setCurrentFilterCondition(conditionIndex, videos);
				if(listener != null) {
					listener.OnLoadSuccess(videos);
				}
			} else {
				if(listener != null) {
					listener.OnLoadError(2, "object not instance of  webvideo filter");
				}
			}
		}
	}

	@Override
	public final void RequestError(Object requetName, int errorCode, String error) {
		if(listener != null) {
			listener.OnLoadError(errorCode, error);
		}
	}

}
