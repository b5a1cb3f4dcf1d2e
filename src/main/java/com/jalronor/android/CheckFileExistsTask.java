/*
 * Checks whether the file that FileLocator finds under the external storage path exists. It then
 * closes the activity's loading popup and shows a toast whose string resource depends on the
 * result.
 */
package com.jalronor.android;

import com.belnovio.android.util.FileLocator;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class CheckFileExistsTask implements Runnable{
	final MRBaseActivity activity;
	CheckFileExistsTask(MRBaseActivity activity){
		this.activity=activity;
	}

	@Override
	public final void run() {
		String localPath=FileLocator.locate(AppConfig.getExternalStoragePath());
		int resId;
		if(Utility.isFileExists(localPath)){
			new File(localPath);
			resId=2131362162;
		}
		else
			resId=2131362161;
		// With a null activity the check still runs, but no popup is closed and no toast appears.
		if(activity!=null){
			activity.dismissLoadingPopup();
			activity.showToast(activity.getString(resId));
		}
	}
}
