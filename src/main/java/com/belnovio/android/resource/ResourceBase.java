/*
 * Base for a named resource whose file lives in the manager's work dir. load either accepts the
 * local copy or downloads a fresh one through the manager. The manager is held through a
 * WeakReference, so once it is collected, load can no longer download. Subclasses supply onLoad
 * and unLoad, and mLoaded keeps the last onLoad result.
 */
package com.belnovio.android.resource;

import com.belnovio.android.util.Utility;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class ResourceBase {
	private WeakReference mWeakManager;
	protected IResourceInfo mInfo;
	protected LocalResourceInfo mLocalInfo;
	protected boolean mLoaded = false;
	protected File mResourceFile;

	public ResourceBase(ResourceManager manager, IResourceInfo info) {
		if(info == null || manager == null) {
			throw new NullPointerException("info or manager null");
		}
		if(!manager.getWorkDir().exists() || manager.getWorkDir().isFile()) {
			throw new IllegalArgumentException("invalid work dir input");
		}
		if(Utility.stringIsEmpty(info.getName())) {
			throw new IllegalArgumentException("invalid info name");
		}
		
		mInfo = info;
		// The resource file and its .json info sit side by side in the work dir, named by
		// info.getName().
		mResourceFile = new File(manager.getWorkDir(), info.getName());
		mLocalInfo = new LocalResourceInfo(mResourceFile);
		mWeakManager = new WeakReference(manager);
	}
	
	public IResourceInfo getInfo() {
		return mInfo;
	}

	public LocalResourceInfo getLocalInfo() {
		return mLocalInfo;
	}

	public ResourceManager getManager() {
		return (ResourceManager) mWeakManager.get();
	}

	public File getResourceFile() {
		return mResourceFile;
	}


	public boolean isLoaded() {
		return mLoaded;
	}


	public synchronized boolean load() {
		if(!mLoaded) {
			// The local copy is used only when the file exists, its .json loads and its version is
			// at least the wanted one. For example, local 3 against wanted 2 keeps the copy, while
			// local 1 triggers a download.
			if(getResourceFile().exists() 
					&& mLocalInfo.tryLoad()
					&& mLocalInfo.getVersion() >= getInfo().getVersion()) {
				mLoaded = onLoad();
			}
			else {
				ResourceManager manager = getManager();
				if(manager != null) {
					if(manager.getDownloader().downloadSync(getResourceFile(), getInfo()) == ResourceDownloader.kDownloadSuccess) {
						// Info is written only after a successful download, so the next load sees
						// the new version.
						mLocalInfo.setInfo(getInfo());
						mLocalInfo.save();
						mLoaded = onLoad();
					}
				}
			}
		}
		return mLoaded;
	}

	public abstract boolean onLoad();

	public boolean reload() {
		// Clearing the flag makes load recheck the local version and possibly download again.
		mLoaded = false;
		return load();
	}


	/**
	 * setInfo(IResourceInfo)
	 * Set resource info.
	 * @param info, resource info.
	 */
	public void setInfo(IResourceInfo info) {
		// A new info changes the wanted version and url for later loads, but not the file path
		// fixed in the constructor.
		mInfo = info;
	}
	
	abstract public boolean unLoad();

}
