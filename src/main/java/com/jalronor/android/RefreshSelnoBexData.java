/*
 * Copies the app's private data directory, the parent of its files directory, into a SelnoBexData
 * folder under the external storage path. It then closes the loading popup if an activity was
 * given.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class RefreshSelnoBexData implements Runnable {
    final MRBaseActivity activity;

    RefreshSelnoBexData(MRBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String source = Utility.getContext().getFilesDir().getParent();
        String target = Utility.combinePath(AppConfig.getExternalStoragePath(), "SelnoBexData");

        File targetDir = new File(target);
        // Deleting first keeps files left by an earlier copy from surviving, and the folder is
        // recreated before copying.
        Utility.deleteFile(targetDir);
        if(!targetDir.exists())
            targetDir.mkdirs();
        Utility.copyFile(source, target);

        if(activity!=null)
            activity.dismissLoadingPopup();
    }
}
