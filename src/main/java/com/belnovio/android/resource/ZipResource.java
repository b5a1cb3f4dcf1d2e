/*
 * Resource for a zip archive that is extracted into a folder named after the file without its
 * extension. load only makes sure the archive is present, and unZip extracts it when called.
 */
package com.belnovio.android.resource;

import com.belnovio.android.util.Utility;

import java.io.File;

public class ZipResource extends ResourceBase {

	private File _targetFolder = null;

	public ZipResource(ResourceManager manager, IResourceInfo info) {
		super(manager, info);	
		// For "skin.zip" the folder is "skin"; a name without a dot gives -1 here, and substring
		// throws.
		String folderName = info.getName().substring(0, info.getName().lastIndexOf('.'));
		String absFolder = Utility.combinePath(manager.getWorkDir().getAbsolutePath(), folderName);
		_targetFolder = new File(absFolder);
		if(!_targetFolder.exists()){
			_targetFolder.mkdirs();
		}
	}
	
	public File getTargetFolder() {
		return _targetFolder;
	}
	
	@Override
	public boolean onLoad() {
		return true;
	}

	@Override
	public boolean unLoad() {
		return true;
	}

	public boolean unZip(){
		boolean result = false;
		if(getResourceFile().exists()){
			// The folder is emptied first so files from an older archive do not remain beside the
			// new ones.
			Utility.clearFolder(_targetFolder.getAbsolutePath());
			result = Utility.unZipFile(getResourceFile().getAbsolutePath(), _targetFolder.getAbsolutePath());
		}
		return result;
	}
	
}
