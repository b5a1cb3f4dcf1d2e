/*
 * Parses a resource description from an http url whose last three path segments are version, md5
 * and file name, and serves the parsed values read-only through IResourceInfo.
 */
package com.belnovio.android.resource;

import com.belnovio.android.util.Utility;

public class LibUrlResInfo implements IResourceInfo {
	private String mUrl;
	private String mName;
	private ResourceType mType;
	private String mMD5;
	private long mVersion;
	
	/**
	 * Init from a resource url whose last path segments are version, md5 and file name.
	 * @param url http url of the resource
	 */
	public LibUrlResInfo(String url)
	{
		if(!Utility.isHttpUrl(url)) {
			throw new IllegalArgumentException("url format err");
		}
		mUrl = url;
		String[] segs = mUrl.split("/");
		// With fewer than four pieces after splitting on "/", name, type and md5 stay null and
		// version stays 0.
		if(segs.length > 3) {
			mName = segs[segs.length-1];
			// Suffixes are matched without a dot, so any name ending in these letters matches.
			// Both dex and jar names map to Dex.
			if(mName.endsWith("so")) {
				mType = ResourceType.Lib;
			}
			else if(mName.endsWith("dex")) {
				mType = ResourceType.Dex;
			}
			else if(mName.endsWith("jar")) {
				mType = ResourceType.Dex;
			}
			else if(mName.endsWith("zip")) {
				mType = ResourceType.Zip;
			}
			else {
				mType = ResourceType.File;
			}
			String md5 = segs[segs.length-2];
			// An md5 segment that is not exactly 32 characters is dropped, so getMd5 returns null.
			if(md5.length() == 32) {
				mMD5 = md5;
			}
			mVersion = Utility.parseLong(segs[segs.length-3]);
		}
	}

	@Override
	public String getMd5() {
		return mMD5;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public ResourceType getType() {
		return mType;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public long getVersion() {
		return mVersion;
	}

}
