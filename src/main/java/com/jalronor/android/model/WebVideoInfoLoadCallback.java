/*
 * Forwards a WebVideoInfo request result to the listener without storing it: a WebVideoInfo goes
 * to OnLoadSuccess, null reports error 6, another type reports error 2, and request errors keep
 * their code and message.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

final class WebVideoInfoLoadCallback implements AsyncRequest {

	final WebVideoContext context;
	final WebVideoContext.OnLoadContextListener listener;

	WebVideoInfoLoadCallback(WebVideoContext context,
    		WebVideoContext.OnLoadContextListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void RequestComplete(Object requetName, Object object) {
		if(object == null) {
			if(listener != null)
				listener.OnLoadError(6, "requet WebVideoInfo null");
		} else {
			if(object instanceof WebVideoInfo) {
				if(listener != null) {
					listener.OnLoadSuccess(object);
				}
			} else {
				if(listener != null) {
					listener.OnLoadError(2, "object not instance of  WebVideoInfo");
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
