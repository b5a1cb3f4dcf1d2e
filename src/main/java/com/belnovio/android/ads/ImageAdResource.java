/*
 * Image ad resource: reads its image URL and optional local path from JSON, downloads the image in
 * prepare, and is ready once the file exists.
 */
package com.belnovio.android.ads;

import com.belnovio.android.util.Utility;
import com.belnovio.android.util.HeaderJsonConverter;

import org.json.JSONObject;

public final class ImageAdResource extends AdResource {
	public String imageUrl;
	public String localPath;
	
	public ImageAdResource() {
	}
	
	public ImageAdResource(JSONObject json) {
		super(json);
		this.imageUrl = HeaderJsonConverter.getString(json, "image", null);
		if (Utility.stringIsEmpty(this.imageUrl)) {
			// "image" takes precedence; "url" is used only when "image" is missing or empty.
			this.imageUrl = HeaderJsonConverter.getString(json, "url", null);
		}
		this.localPath = HeaderJsonConverter.getString(json, "local", null);
	}
	
	@Override
	public void prepare() {
		// Overwrites any "local" path from JSON; a failed download stores null, so isReady then
		// returns false.
		this.localPath = AdResources.downloadImage(imageUrl);
	}
	
	@Override
	public boolean isReady() {
		return Utility.isFileExists(this.localPath);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ImageAdResource)) return false;
		// Equal only when this resource has non-empty image and log URLs, both match the other's,
		// and the durations are the same.
		return !Utility.stringIsEmpty(imageUrl) && 
				!Utility.stringIsEmpty(logUrl) &&
				imageUrl.equals(((ImageAdResource)obj).imageUrl) && 
				logUrl.equals(((ImageAdResource)obj).logUrl) && 
				this.duration == ((ImageAdResource)obj).duration;
	}
}
