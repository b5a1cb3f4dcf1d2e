/*
 * Keeps two native libraries, ffmpeg and anchor3jni, current and loaded. updateLibs fetches a JSON
 * config, builds one LibData per library and seeds downloadProgress for those that need an
 * upgrade, then shows a prompt or starts a background load. onDownloadFinished stages each
 * finished download as a .bak copy and records its version, and loadLib swaps a staged .bak into
 * place before loading, so an update takes effect on the next load. Static flags shared by these
 * methods track what is loaded and whether an update run is in progress.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.player.NativeEngine;
import com.belnovio.android.player.PlayerState;
import com.belnovio.android.plugin.LuaLibManager;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LibData;
import com.jalronor.android.view.widget.LibProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class NativeLibManager {
    /**
     * Set by loadLib and cleared by reloadLib and by user-triggered updates; allLoaded needs both
     * flags true.
     */
    private static boolean ffmpegLoaded = false;
    private static boolean anchorLoaded = false;

    public static void checkUpdate() {
        updateLibs(false);
    }

    /**
     * Null until the first updateLibs run; needsUpgrade and isAllDownloaded return false while it
     * is null.
     */
    static ArrayList libs = null;
    /**
     * Maps library name to download progress; only non-empty between updateLibs seeding it and
     * onDownloadFinished clearing it.
     */
    static HashMap downloadProgress = new HashMap();
    static Object lock = new Object();
    /**
     * Guards against overlapping update runs; onDownloadFinished and the no-network branch of
     * updateLibs are the places here that clear it.
     */
    static boolean updating = false;
    static final LibDownloadListener listener = new LibDownloadHandler();
    static LibProgressDialog progressDialog = null;

    /**
     * Progress reports arriving outside an update run, when the map is empty, are dropped, and the
     * dialog is only touched on the UI thread.
     */
    static void updateProgress(int progress, float percent, String libName) {
        if (downloadProgress.size() != 0) {
            downloadProgress.put(libName, progress);
            if (progressDialog != null) {
                Utility.runInUIThread(new ProgressUpdateTask(percent));
            }
        }
    }

    /**
     * The millisecond suffix gives each download a distinct name such as ffmpeg_<millis>.zip; such
     * zips end in neither .so nor .so.bak, so a non-forced cleanLibFiles removes leftovers.
     */
    static void downloadLib(LibData libData, LibDownloadListener downloadListener) {
        String zipFile = Utility.combinePath(AppConfig.getLibDir(),
                libData.libName + "_" + String.valueOf(System.currentTimeMillis()) + ".zip");
        HttpRequest.downloadFile(libData.url, zipFile, false, new LibDownloadCallback(libData, zipFile, downloadListener));
    }

    /**
     * Returns true when an update run went ahead and false when one was already running or a
     * user-triggered run had no config.
     */
    private static boolean updateLibs(boolean userTriggered) {
        if (updating) {
            return false;
        }

        updating = true;

        AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibType", Utility.getLibType().name());

        cleanLibFiles(false);


        JSONObject json = null;
        if (Utility.checkNetwork()) {
            json = HttpRequest.httpRequestJSONObject(AppConfig.getLibConfigUrl());
        }
        // Only a user-triggered run stops on a missing config; an automatic run goes on with a
        // null json.
        if (userTriggered && null == json) {
            DisplayUtil.showNetworkError();
            updating = false;
        } else {

            // Writing "0" as the stored version makes loadLib fall back to the bundled library
            // when default libs exist, since 0 is below getLibVersion(); the forced clean also
            // deletes every existing .so.
            if (userTriggered) {
                AppConfig.setConfig(versionKey("ffmpeg"),"0");
                AppConfig.setConfig(versionKey("anchor3jni"),"0");
                cleanLibFiles(true);
                ffmpegLoaded = anchorLoaded = false;
            } else if (!NativeLibManager.allLoaded()){
                AppConfig.setConfig(versionKey("ffmpeg"),"0");
                AppConfig.setConfig(versionKey("anchor3jni"),"0");
            }

            LuaLibManager.sync(json);

            String libNames[] = {"ffmpeg", "anchor3jni"};
            libs = new ArrayList();
            downloadProgress.clear();


            // count is the number of libraries whose LibData reports an upgrade; each of them
            // starts at progress 0.
            int count = 0;
            for (int i = 0; i < libNames.length; i++) {
                LibData libData = new LibData(json, libNames[i]);
                libs.add(libData);
                if (libData.needUpgrade()) {
                    count++;
                    downloadProgress.put(libData.libName, 0);
                }
            }

            if (count > 0) {
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibUpgrade", Utility.getLibType().name());
            }

            // A user-triggered run with upgrades forces the upgrade; an automatic one only prompts
            // when something is still unloaded and a context exists; otherwise loading starts in
            // the background.
            if (count > 0 && userTriggered) {
                Utility.runInUIThread(new ForceUpgradeTask());
            } else if (count > 0 && !allLoaded() && Utility.getCurrentContext() != null) {
                Utility.runInUIThread(new UpgradePromptTask());
            } else {
                startBackgroundLoad();
            }
            return true;
        }
        return false;
    }


    public static void reloadLib(String lib) {
        if ("ffmpeg".equals(lib)) {
            ffmpegLoaded = false;
        } else if ("anchor3jni".equals(lib)) {
            anchorLoaded = false;
        }

        loadLib(lib);
    }

    /**
     * Returns at once if the library is already loaded; names other than the two known ones skip
     * the check and are never recorded.
     */
    public static void loadLib(String lib) {
        boolean loaded = true;
        if ("ffmpeg".equals(lib)) {
            if (ffmpegLoaded) {
                return;
            }
        } else if ("anchor3jni".equals(lib)) {
            if (anchorLoaded) {
                return;
            }
        }
        Utility.LogD("Debug", "loadLib " + lib);


        // Example: "ffmpeg" gives libffmpeg plus the suffix plus ".so", with the staged copy at
        // the same path plus ".bak".
        String bakfile = Utility.combinePath(AppConfig.getLibDir(), libFileName(lib)+".bak");
        String soFile = Utility.combinePath(AppConfig.getLibDir(), libFileName(lib));

        // a downloaded update is staged as .bak and swapped in here
        if (Utility.isFileExists(bakfile)) {
            Utility.RenameFile(bakfile, soFile);
        }

        // The downloaded file is used when it exists and either there are no default libs or its
        // stored version is at least getLibVersion(); otherwise the bundled library is loaded by
        // name.
        if (Utility.isFileExists(soFile) && (!AppConfig.hasDefaultLibs() || AppConfig.getConfigInt(versionKey(lib), 0) >= getLibVersion())) {
            NativeEngine.load(soFile);
        } else {
            if (AppConfig.hasDefaultLibs()) {
                String libname = lib + (AppConfig.hasDefaultLibs() ? Utility.getLibSuffix() : "_v7neon");
                System.loadLibrary(libname);
            } else {
                loaded = false;
            }
        }

        // loaded stays true unless there was neither a usable file nor a default lib to fall back
        // on.
        if ("ffmpeg".equals(lib)) {
            ffmpegLoaded = loaded;
        } else if ("anchor3jni".equals(lib)) {
            anchorLoaded = loaded;
        }
    }

    /**
     * With force false, only .so and .so.bak files survive; with force true, the whole lib
     * directory is emptied.
     */
    private static void cleanLibFiles(boolean force) {
        File destDirectory = new File(AppConfig.getLibDir());
        File[] files = destDirectory.listFiles();
        ArrayList removeFiles = new ArrayList();
        if (null != files) {
            for (File file : files) {
                if (force || (!file.getName().endsWith(".so") && !file.getName().endsWith(".so.bak"))) {
                    removeFiles.add(file);
                }
            }
        }

        for (File file : (ArrayList<File>) removeFiles) {
            Utility.deleteFile(file);
        }
    }

    public static boolean allLoaded() {
        return ffmpegLoaded && anchorLoaded;
    }

    public static String versionKey(String libName) {
        return libName + "_version";
    }

    /**
     * True only when upgrades are enabled, the player is inactive, every LibData has completed,
     * and at least one still reports needUpgrade.
     */
    public static boolean needsUpgrade() {
        if (upgradeDisabled || PlayerState.isActive()) {
            return false;
        }

        if (libs == null)
            return false;
        boolean needUpgrade = false;
        if (isAllDownloaded()) {
            for (int i = 0; i < libs.size(); i++) {
                LibData libData = (LibData)libs.get(i);
                if (libData.needUpgrade()) {
                    needUpgrade = true;
                    break;
                }
            }
        }
        return needUpgrade;
    }

    static String libFileName(String libName) {
        return "lib"+libName + Utility.getLibSuffix() + ".so";
    }

    private static boolean upgradeDisabled = false;
    public static void disableUpgrade() {
        upgradeDisabled = true;
    }

    public static boolean isAllDownloaded() {
        if (null == libs)
            return false;
        for (int i = 0; i < libs.size(); i++) {
            LibData libData = (LibData)libs.get(i);
            if (!libData.isCompleted)
                return false;
        }
        return true;
    }

    public static void forceUpdate() {
        updateLibs(true);
    }

    /**
     * Without default libs this is 0, so any stored version passes the check in loadLib.
     */
    public static int getLibVersion() {
        return AppConfig.hasDefaultLibs() ? 201612020 : 0;
    }

    /**
     * Any error aborts installation of all libraries; only an error-free run copies files into
     * place.
     */
    static void onDownloadFinished() {
        if (libs != null) {
            String errorMessage = "";
            boolean hasError = false;
            for (int i = 0; i < libs.size(); i++) {
                LibData libData = (LibData) libs.get(i);
                if (libData.hasError()) {
                    // Two failures give "[ffmpeg]msg1\r\n[anchor3jni]msg2", one line per library.
                    errorMessage = (errorMessage.length() > 0 ? errorMessage + "\r\n" : errorMessage)
                            + String.format("[%s]%s", libData.libName, Utility.checkNullString(libData.errorMessage));
                    hasError = true;
                }
            }
            if (hasError) {
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibDownloadError", Utility.getLibType().name());
                if (progressDialog != null) {
                    Utility.runInUIThread(new ProgressErrorTask());
                }
                downloadProgress.clear();
                updating = false;
                // The error dialog is skipped when both libraries are already running, since old
                // code keeps working.
                if (!allLoaded()) {
                    Utility.runInUIThread(new DownloadErrorTask(errorMessage));
                }
            } else {
                boolean installed = false;
                for (int i = 0; i < libs.size(); i++) {
                    LibData libData = (LibData) libs.get(i);
                    if (libData.isDownloadedSuccess()) {
                        // Copying to the .bak name rather than the .so leaves the loaded file
                        // untouched until the next loadLib renames it; the version is then
                        // recorded and the zip deleted.
                        Utility.copyFile(libData.downloadedFilePath,
                                Utility.combinePath(AppConfig.getLibDir(), libFileName(libData.libName) + ".bak"), true);
                        AppConfig.setConfig(versionKey(libData.libName), String.valueOf(libData.newVersion));
                        Utility.deleteFile(new File(libData.downloadedFilePath));
                        installed = true;
                    }
                }
                if (installed) {
                    AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibDownloadSuccess",
                            Utility.getLibType().name());
                }
                if (progressDialog != null) {
                    Utility.runInUIThread(new ProgressCompleteTask());
                }
                // The notice only appears when something new was installed and a library is still
                // not loaded.
                if (installed && !allLoaded()) {
                    Utility.runInUIThread(new LibUpdatedTask());
                }
                downloadProgress.clear();
                updating = false;
            }
        }
    }

    static void showProgressDialog() {
        if (Utility.getCurrentContext() != null) {
            progressDialog = new LibProgressDialog(Utility.getCurrentContext(), 2130903064);
            Utility.showDialog(progressDialog.setButton(2131165241, 2131362114, new ProgressDialogListener())
                    .create(null, false));
        }
    }

    /**
     * Runs LibLoadTask off the UI thread.
     */
    static void startBackgroundLoad() {
        Utility.runInBackgroundAsync(new LibLoadTask());
    }
}
