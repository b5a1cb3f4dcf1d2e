/*
 * Runs in the background after a URL request returns a string. SettingActionDispatcher.dispatch
 * decides the outcome, then the loading popup closes and ShowUrlCheckToast reports the outcome on
 * the UI thread.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

final class CheckUrlTask implements Runnable {
    final UrlRequestCallback callback;
    final String resultValue;

    CheckUrlTask(UrlRequestCallback callback, String resultValue) {
        this.callback = callback;
        this.resultValue = resultValue;
    }

    @Override
    public final void run() {
        boolean result = SettingActionDispatcher.dispatch(resultValue);
        if(callback.activity!=null){
            callback.activity.dismissLoadingPopup();
            Utility.runInUIThread(new ShowUrlCheckToast(this, result));
        }
    }
}
