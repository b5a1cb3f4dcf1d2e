/*
 * One instance follows one download attempt of a library's zip. onCompleted unpacks the zip, finds
 * the library file, deletes the zip and marks the LibData completed with either a path or an
 * error. onError deletes the partial zip and asks NativeLibManager for another attempt until the
 * attempt count reaches MAX_TIMES. Only a final outcome reaches the listener's onFinished; a retry
 * does not.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;

import java.io.File;

/**
 * Takes the downloaded zip of one native library: unpacks it and hands the library file to
 * LibData, which checks its md5. A failed download is tried again up to MAX_TIMES in all.
 */
final class LibDownloadCallback extends HttpRequest.OnDownloadProgress {
    static final int MAX_TIMES = 3;

    final LibData libData;
    final String zipFile;
    final LibDownloadListener listener;

    LibDownloadCallback(LibData libData, String zipFile, LibDownloadListener listener) {
        this.libData = libData;
        this.zipFile = zipFile;
        this.listener = listener;
    }

    @Override
    public final void onCompleted(long length, String path) {
        // Successful attempts are counted too, so downloadTimes is the number of attempts made for
        // this library.
        libData.downloadTimes++;
        // Unpacks next to the zip: /d/ffmpeg.zip goes to /d/ffmpeg, while a path without .zip,
        // such as /d/ffmpeg, goes to /d/ffmpeg_files.
        File folder = new File(path.endsWith(".zip") ? path.substring(0, path.length() - 4) : path + "_files");
        File soFile = null;
        if (Utility.unZipFile(path, folder.getAbsolutePath())) {
            soFile = findLibrary(folder, NativeLibManager.libFileName(libData.libName));
        }
        Utility.deleteFile(new File(path));
        if (soFile != null) {
            libData.setDownloadedFilePath(soFile.getAbsolutePath());
        } else {
            libData.errorMessage = "no library in the download";
        }
        libData.isCompleted = true;
        listener.onFinished(libData);
    }

    @Override
    public final void onError(Throwable ex) {
        libData.downloadTimes++;
        Utility.deleteFile(new File(zipFile));
        // downloadTimes already counts this failure, so with MAX_TIMES 3 the first and second
        // failures retry and the third gives up: three attempts in all.
        if (libData.downloadTimes < MAX_TIMES) {
            NativeLibManager.downloadLib(libData, listener);
            return;
        }
        libData.errorMessage = ex.getMessage();
        libData.isCompleted = true;
        listener.onFinished(libData);
    }

    @Override
    public final void onProgressChanged(int progress, float speed) {
        listener.onProgress(libData, progress);
    }

    /**
     * The file named name in folder or below it, else the first .so file found.
     */
    static File findLibrary(File folder, String name) {
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        File found = null;
        for (File file : files) {
            File candidate = file.isDirectory() ? findLibrary(file, name) : file.getName().endsWith(".so") ? file : null;
            if (candidate != null && candidate.getName().equals(name)) {
                return candidate;
            }
            // Without an exact name match, the first candidate in listFiles order wins, and that
            // order is not sorted.
            if (found == null) {
                found = candidate;
            }
        }
        return found;
    }
}
