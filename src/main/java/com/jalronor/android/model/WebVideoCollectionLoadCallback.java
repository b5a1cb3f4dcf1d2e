/*
 * Completes a collection-item request: a WebVideoItemCollection result replaces the item inside
 * the given WebVideoCollection and is passed to the listener. A null result reports error 6,
 * another type reports error 2, and request errors pass through unchanged.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

final class WebVideoCollectionLoadCallback implements AsyncRequest {

	final WebVideoContext context;
	final WebVideoContext.OnLoadContextListener listener;
	final WebVideoCollection collection;

	WebVideoCollectionLoadCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener, WebVideoCollection collection) {
		super();
		this.context = context;
		this.listener = listener;
		this.collection = collection;
	}

	@Override
	public final void RequestComplete(Object requetName, Object object) {
		if (object == null) {
			if (listener != null) {
				listener.OnLoadError(6, "requet webvideo item null");
			}
		} else {
			if (object instanceof WebVideoItemCollection) {
				WebVideoItemCollection item = (WebVideoItemCollection) object;
				// With no collection, the item still reaches the listener.
				if (collection != null) {
					// The order of the item being replaced is copied onto the new one first, so a
					// reload keeps the previous order; on a first load the new item's own order
					// stands.
					if (collection.getCollection() != null) {
						item.setOrder(collection.getCollection().getOrder());
					}
					collection.setCollection(item);
				}
				if (listener != null) {
					listener.OnLoadSuccess(item);
				}
			} else {
				if (listener != null) {
					listener.OnLoadError(2, "object not instance of  webvideo item");
				}
			}
		}
	}

	@Override
	public final void RequestError(Object requetName, int errorCode, String error) {
		if (listener != null) {
			listener.OnLoadError(errorCode, error);
		}
	}
}
