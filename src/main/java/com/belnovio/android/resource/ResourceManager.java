/*
 * Registry of resources by name that shares one work dir for resource files and one temp dir and
 * downloader for fetches. addResource builds a resource through createResByInfo the first time a
 * name appears, and otherwise hands the new info to the existing resource. Access to the map is
 * synchronized on the manager.
 */
package com.belnovio.android.resource;

import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ResourceManager {
	private File mWorkDir;
	private File mTmpDir;
	private ResourceDownloader mDownloader;
	/**
	 * Resources keyed by name.
	 * @invariant mResList != null
	 * */
	private Map mResList = new HashMap();

	public ResourceManager(File workDir, File tmpDir)
	{
		mWorkDir = workDir;
		mTmpDir = tmpDir;
		mDownloader = new ResourceDownloader(tmpDir);
	}

	public final synchronized ResourceBase addResource(IResourceInfo info) {
		String name = info.getName();
		if(info == null || Utility.stringIsEmpty(name)) {
			throw new IllegalArgumentException("invalid resource info input");
		}
		assert mResList != null;
		ResourceBase res = null;
		if(!mResList.containsKey(name)) {
			res = createResByInfo(info);
			// Types other than Lib and Zip produce null, which is returned without being stored,
			// so a later call tries to create it again.
			if(res != null) {
				mResList.put(name, res);
			}
		}
		else {
			res = (ResourceBase)mResList.get(name);
			// An existing resource keeps its object and load state and only receives the new info.
			res.setInfo(info);
		}
		return res;
	}

	public final synchronized void addResource(String name, ResourceBase res) {
		assert mResList != null;
		// A name that is already present keeps its current resource, and the passed one is
		// ignored.
		if(!mResList.containsKey(name)) {
			mResList.put(name, res);
		}
	}
	
	public final ResourceBase createResByInfo(IResourceInfo info) {
		ResourceBase res = null;
		if(info != null && !Utility.stringIsEmpty(info.getName())) {
			// Dex and File infos get no resource object here.
			if(info.getType() == ResourceType.Lib) {
				res = new LibResource(this, info);
			}
			else if(info.getType() == ResourceType.Zip) {
				res = new ZipResource(this, info);
			}
		}
		
		return res;
	}


	public final ResourceDownloader getDownloader() {
		return mDownloader;
	}

	public final synchronized ResourceBase getResourceByName(String name) {
		assert mResList != null;
		return mResList.containsKey(name) ? ((ResourceBase)mResList.get(name)) : null;
	}

	public final File getTmpDir() {
		// The temp dir is created on demand; the downloader holds the same File and creates it
		// before downloading.
		if(!mTmpDir.exists()) {
			mTmpDir.mkdirs();
		}
		return mTmpDir;
	}

	public final File getWorkDir() {
		return mWorkDir;
	}

	public final synchronized boolean hasResource(String name) {
		assert mResList != null;
		return mResList.containsKey(name);
	}

}
