/*
 * Represents a Lua package stored as a zip file, described by its package.json entry. The
 * constructor parses that description once and keeps only the file and the parsed PackageInfo.
 * doMain later reopens the zip and runs the declared main entry on a given LuaEngine.
 */
package com.belnovio.android.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class LuaPackage {
    public static final String kPackageInfoName = "package.json";
    public static final String kLogTag = LuaPackage.class.getSimpleName();
    private File mFile = null;
    private PackageInfo mInfo = null;

    private void initial(File file) throws IOException {
        if (file == null) throw new IllegalArgumentException("input null");
        if (!file.exists() || !file.isFile()){
            throw new IllegalArgumentException("file not exists");
        }
        mFile = file;
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(file);
            // The zip is closed in the finally block right after parsing, so no handle stays open
            // between calls.
            mInfo = PackageInfo.parse(zfile.getInputStream(zfile.getEntry(kPackageInfoName)));
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) { e.printStackTrace();}
            }
        }
        // Checked only after the zip is closed: a description that parses to null is rejected.
        if (mInfo == null) throw new IllegalArgumentException("can not find or parse package info");
    }

    public LuaPackage(String filepath) throws IOException {
        if (Utility.stringIsEmpty(filepath)) throw new IllegalArgumentException("input file is null");
        initial(new File(filepath));
    }

    public LuaPackage(File file) throws IOException {
        initial(file);
    }

    /**
     * 执行packet声明的主文件
     */
    public boolean doMain(LuaEngine engine) {
        if (engine == null) throw new IllegalArgumentException("input engine null");
        boolean ret = false;
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(mFile);
            ZipEntry main = zfile.getEntry(mInfo.getMainFile());
            // A main file missing from the archive gives false; the finally block still closes the
            // zip on this early return.
            if (main == null) return ret;
            ExecResult eret = engine.execInputStream(zfile.getInputStream(main), "main");
            // Failures are logged with the engine's output under the class's simple name. Zip and
            // I/O errors are printed and also leave the result false.
            if (!eret.isSuccess()) Utility.LogE(kLogTag, eret.output);
            ret = eret.isSuccess();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) { e.printStackTrace();}
            }
        }
        return ret;
    }

    public PackageInfo getInfo(){ return mInfo; }

    public String getFullPath(){return mFile.getAbsolutePath();}
}
