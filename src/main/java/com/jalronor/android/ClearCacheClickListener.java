/*
 * Click handler that first shows the activity's loading popup, then clears the cache in the
 * background through ClearCacheTask, which closes that popup when clearing returns.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

final class ClearCacheClickListener implements View.OnClickListener {
    final MRBaseActivity activity;

    ClearCacheClickListener(MRBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showLoadingPopupSafely();
        Utility.runInBackground(new ClearCacheTask(this));
    }
}
