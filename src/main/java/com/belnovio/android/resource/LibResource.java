/*
 * onLoad passes the resource file's absolute path to NativeEngine.load and turns an
 * UnsatisfiedLinkError into false rather than letting it escape.
 */
package com.belnovio.android.resource;

import com.belnovio.android.player.NativeEngine;

/**
 * A native library resource: loading it loads the library file.
 */
public class LibResource extends ResourceBase {

	public LibResource(ResourceManager manager, IResourceInfo info) {
		super(manager, info);
	}

	@Override
	public boolean onLoad() {
		try {
			NativeEngine.load(getResourceFile().getAbsolutePath());
			return true;
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}

	/** A loaded native library stays in the process. */
	@Override
	public boolean unLoad() {
		return false;
	}
}
