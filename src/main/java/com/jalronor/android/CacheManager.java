/*
 * Keeps string data in files under the cache path, one subdirectory per CacheType. Files are named
 * by the MD5 of the key and sharded by its first character. Freshness is judged by file
 * modification time against a per-type or caller-given age in seconds. cleanCache runs recursive
 * expiry deletion at most once per configured interval and stores the last run time in config.
 */
package com.jalronor.android;

import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class CacheManager {
    /**
     * Returns cachePath/TypeName and creates the directory if it is missing.
     */
    private static String getCacheDir(CacheType type) {
        String base = Utility.combinePath(AppConfig.getCachePath(), type.name());
        File dir = new File(base);
        if(!dir.exists())
            dir.mkdirs();
        return base;
    }

    /**
     * Builds the path as type dir, then the first MD5 character, then the full MD5, creating the
     * shard directory on the way. For example, a hash "a3f9..." maps to .../Image/a/a3f9....
     * Returns null when the hash is empty.
     */
    public static String getCachePath(String key, CacheType type) {
        String cacheDir;
        String md5 = MD5Util.getMD5String(key);

        if(!Utility.stringIsEmpty(md5)) {
            String firstLetter = md5.substring(0, 1);
            String dataCacheDir = Utility.combinePath(getCacheDir(type), firstLetter);
            File dir = new File(dataCacheDir);
            if(!dir.exists())
                dir.mkdirs();
            cacheDir = Utility.combinePath(dataCacheDir, md5);
        } else
            cacheDir = null;
        return cacheDir;
    }

    /**
     * A maxAge of -1 means the type's default expiry is used.
     */
    public static String readCache(String key, CacheType type, boolean isUseCacheControl) {
        return readCache(key, type, isUseCacheControl, -1);
    }

    /**
     * With cache control, a file is used only if it exists, its mtime is in the past, and its age
     * is at most maxAge seconds. For example, WebVideoData defaults to 900 s, so a file written
     * 600 s ago is read and one written 1000 s ago gives null. Without cache control, the file is
     * read without any age check.
     */
    public static String readCache(String key, CacheType type, boolean isUseCacheControl, int maxAge) {
        String cacheDir;
        boolean isUseCache;
        String cacheFile;

        isUseCache = false;
        cacheFile = getCachePath(key, type);
        if(!Utility.stringIsEmpty(cacheFile)) {
            if(isUseCacheControl) {
                File file = new File(cacheFile);
                if(file.exists()) {
                    long lastModifiedTime = file.lastModified();
                    long currentTime = System.currentTimeMillis();
                    if(maxAge < 0) maxAge = getExpireSeconds(type);
                    // A modification time at or after now fails the first test, so such a file
                    // counts as stale.
                    if(currentTime > lastModifiedTime && ((currentTime - lastModifiedTime) / 1000) <= maxAge)
                        isUseCache = true;
                }
            } else
                isUseCache = true;

            if(isUseCache)
                cacheDir = Utility.readFile(cacheFile);
            else
                cacheDir = null;
        } else
            cacheDir = null;
        return cacheDir;

    }

    /**
     * Walks the tree depth-first and deletes only files older than maxAge seconds. Directories,
     * including empty ones, are kept.
     */
    private static void deleteExpiredFiles(File file, int maxAge) {
        if(file != null && file.exists()) {
            if(file.isFile()) {
                long lastModifiedTime = file.lastModified();
                long currentTime = System.currentTimeMillis();
                if(((currentTime - lastModifiedTime) / 1000) > maxAge)
                    Utility.deleteFile(file);
            } else if(file.isDirectory()) {
                File[] files = file.listFiles();
                if(files != null) {
                    for(File item : files) {
                        deleteExpiredFiles(item, maxAge);
                    }
                }
            }
        }
    }

    public static void writeCache(String key, String value, CacheType type) {
        // Empty values, "{}" and "[]" are never written, so an existing cached copy survives an
        // empty response.
        if(!Utility.stringIsEmpty(value) && !"{}".equals(value) && !"[]".equals(value)) {
            String cacheFile = getCachePath(key, type);
            if(!Utility.stringIsEmpty(cacheFile)) {
                FileWriter f = null;
                try {
                    // Opened with append false, so each write replaces the whole file.
                    f = new FileWriter(cacheFile, false);
                    f.write(value);
                    f.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs only when the last clean time plus the interval (default 1296000 s, 15 days) is before
     * now in seconds. It then purges WebVideoData older than 360 days and Image older than its
     * expiry. It returns false only when deletion throws, and then the timestamp is left unchanged
     * so the next call tries again.
     */
    public static boolean cleanCache() {
        long duration = System.currentTimeMillis();
        int checkInterval = AppConfig.getConfigInt("cache_clean_interval", 15 * 24 * 3600);
        int nextCheckTime = AppConfig.getConfigInt("cache_clean_lasttime", 0) + checkInterval;
        if(nextCheckTime < (duration / 1000)) {
            try {
                deleteExpiredFiles(new File(getCacheDir(CacheType.WebVideoData)), 360 * 24 * 3600);
                deleteExpiredFiles(new File(getCacheDir(CacheType.Image)), getExpireSeconds(CacheType.Image));
            } catch(Exception e) {
                e.printStackTrace();
                return false;
            }
            // Saved in seconds to match the comparison above.
            AppConfig.setConfig("cache_clean_lasttime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        duration = System.currentTimeMillis() - duration;
        MoliLogHelper.info("cleanCache duration: " + String.valueOf(duration));
        return true;
    }

    /**
     * Defaults are 900 s for WebVideoData and 1296000 s (15 days) for Image, both overridable by
     * config. Any other value, such as null, gets 86400 s.
     */
    private static int getExpireSeconds(CacheType type) {
        if(type == CacheType.WebVideoData)
            return AppConfig.getConfigInt("cache_webvideo_expire", 900);
        if(type == CacheType.Image)
            return AppConfig.getConfigInt("cache_image_expire", 15 * 24 * 60 * 60);
        else
            return 24 * 3600;
    }
}
