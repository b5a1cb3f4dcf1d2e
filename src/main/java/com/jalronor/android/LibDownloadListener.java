package com.jalronor.android;

import com.jalronor.android.model.LibData;

/**
 * Hears how the download of one native library goes; called on the download thread.
 */
interface LibDownloadListener {
    /**
     * @param progress 0-100 of this library
     */
    void onProgress(LibData libData, int progress);

    /**
     * The download ended, well or not (libData.isCompleted is set, errorMessage tells a failure).
     */
    void onFinished(LibData libData);
}
