/*
 * Holds the image view, URL and callback for one pending image request until its result is
 * handled.
 */
package com.belnovio.android.net.util;

import android.widget.ImageView;

class RequestContext {
	private WebImageApi.ImageCallback _callback;
	private String _imageUrl;
	private ImageView _imageView;

	public RequestContext(ImageView imageView, String imageUrl, WebImageApi.ImageCallback callback) {
		_imageView = imageView;
		_imageUrl = imageUrl;
		_callback = callback;
	}

	public WebImageApi.ImageCallback getImageCallback() {
		return _callback;
	}
	public String getImageUrl() {
		return _imageUrl;
	}
	public ImageView getImageView() {
		return _imageView;
	}
	/**
	 * Drops all three references once delivery or failure is handled; the getters return null
	 * afterwards.
	 */
	public void recycle() {
		_imageView = null;
		_callback = null;
		_imageUrl  = null;
	}
}
