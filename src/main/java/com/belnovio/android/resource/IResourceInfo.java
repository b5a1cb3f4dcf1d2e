/*
 * A read-only description of a resource; LibResource receives one through its constructor and
 * passes it on to ResourceBase.
 */
package com.belnovio.android.resource;

/**
 * What a resource is and where it comes from: its file name, type, download url, the md5 of its
 * file and its version.
 */
public interface IResourceInfo {
	String getMd5();

	String getName();

	ResourceType getType();

	String getUrl();

	long getVersion();
}
