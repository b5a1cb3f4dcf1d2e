/*
 * Completes an item request like WebVideoCollectionLoadCallback, but takes the order to keep from
 * the info's collection and stores the result into a separate target collection. A null result
 * reports error 6, another type reports error 2, and request errors pass through.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

final class WebVideoItemLoadCallback implements AsyncRequest {

	final WebVideoContext context;
	final WebVideoContext.OnLoadContextListener listener;
	final WebVideoInfo info;
	final WebVideoCollection collection;

	WebVideoItemLoadCallback(WebVideoContext context,
    		WebVideoContext.OnLoadContextListener listener, WebVideoInfo info, WebVideoCollection collection) {
		super();
		this.context = context;
		this.listener = listener;
		this.info = info;
		this.collection = collection;
	}

	@Override
	public final void RequestComplete(Object requetName, Object object) {
		if(object == null) {
			if(listener != null)
				listener.OnLoadError(6, "requet webvideo item null");
		} else {
			if(object instanceof WebVideoItemCollection) {
				WebVideoItemCollection video = (WebVideoItemCollection)object;
				// Every link in the chain is null-checked; if any is missing, the new item keeps
				// the order it arrived with.
				if(info != null && info.getWebVideoCollection() != null && info.getWebVideoCollection().getCollection() != null) {
					video.setOrder(info.getWebVideoCollection().getCollection().getOrder());
				}
				if(collection != null) {
					// Stored after the order copy, so the item placed in the collection already
					// carries that order.
					collection.setCollection(video);
				}
				if(listener != null){
					listener.OnLoadSuccess(video);
				}
			} else {
				if(listener != null) {
					listener.OnLoadError(2, "object not instance of  webvideo item");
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
