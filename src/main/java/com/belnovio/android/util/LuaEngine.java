/*
 * Wraps a native Lua runtime addressed through an integer handle, where zero means no open engine.
 * globalInitial must succeed first; until the native library loads, open and addPkg return false.
 * getCurrent keeps one opened engine per thread in a ThreadLocal until tryRemoveCurrent closes it.
 * The script entry points load code, run it with pcall semantics, and return the native status
 * plus the engine's result text in an ExecResult.
 */
package com.belnovio.android.util;

import com.belnovio.android.plugin.LuaLibManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LuaEngine {
    private static boolean _nativeLibLoaded = false;
    private static ThreadLocal _localThreadData = new ThreadLocal();
    private int mLuaHandler = 0;
    /**
     * Package names already passed to addPkg. The list is shared by all threads and guarded by the
     * class lock of the synchronized static methods.
     */
    private static final List kLoadedPkg = new ArrayList();
    /**
     * Status values returned by the native calls. They follow the Lua C API's own status codes,
     * with LUA_OK meaning success.
     */
    public static final int LUA_OK = 0;
    public static final int LUA_YIELD = 1;
    public static final int LUA_ERRRUN = 2;
    public static final int LUA_ERRSYNTAX = 3;
    public static final int LUA_ERRMEM = 4;
    public static final int LUA_ERRERR = 5;

    public static native void initCrashReport(String folder);

    private static native int openEngine();

    private static native void closeEngine(int handler);

    private static native int doFile(int handler, String filename);

    private static native int loadBuffer(int handler, byte[] buf,
                                         int start, int count);

    private static native int pcallFunction(int handler, String funcName, String jsargs);

    private static native int pcall(int handler);

    private static native String getResult(int handler);

    public static native int loadInputStream(int handler, Object stream, String tag);

    public static native boolean addZip(String zipFile);

    public static native void removeZip(String zipFile);

    /**
     * 需要在执行Lua脚本前加载此方法
     */
    public static synchronized boolean globalInitial()
    {
        // Only success is cached. After a failed load, a later call tries LuaLibManager.loadLib
        // again, and an UnsatisfiedLinkError becomes false.
        if (_nativeLibLoaded) return _nativeLibLoaded;
        try {
            _nativeLibLoaded = LuaLibManager.loadLib();
        }
        catch (UnsatisfiedLinkError ex){
            _nativeLibLoaded = false;
        }
        return _nativeLibLoaded;
    }

    private static boolean preLoadCheck(){
        if (!_nativeLibLoaded) return false;
        return true;
    }

    /**
     * 调用function
     */
    public ExecResult callFunction(String funcName, String jsargs){
        if (!isOpened()) throw new IllegalStateException("must open engine first.");
        ExecResult ret = new ExecResult(this);
        ret.code = pcallFunction(mLuaHandler, funcName, jsargs);
        // The result text is read after the call whether or not it succeeded.
        ret.output = getResult(mLuaHandler);
        return ret;
    }

    /**
     * 关闭引擎
     */
    public void close() {
        if (mLuaHandler != 0) {
            closeEngine(mLuaHandler);
            // Zeroing the handle makes a repeated close a no-op; finalize calls close again on
            // instances that may already be closed.
            mLuaHandler = 0;
        }
    }

    /**
     * （在当前线程）执行脚本
     * @param script 脚本
     * @return 执行结果
     */
    public ExecResult eval(String script) {
        if (!isOpened()) throw new IllegalStateException("must open engine first.");
        ExecResult ret = new ExecResult(this);
        byte[] buf = script.getBytes();
        ret.code = loadBuffer(mLuaHandler, buf, 0, buf.length);
        // pcall runs only when the chunk loaded with LUA_OK; otherwise the load status is
        // returned. getResult is read in both cases.
        if (ret.code == LUA_OK ){
            ret.code = pcall(mLuaHandler);
        }
        ret.output = getResult(mLuaHandler);
        return ret;
    }

    /**
     * （在当前线程）执行脚本文件
     * @param scriptFile 脚本文件
     * @return 执行结果
     */
    public ExecResult execFile(File scriptFile){
        if (!isOpened()) throw new IllegalStateException("must open engine first.");
        ExecResult ret = new ExecResult(this);
        ret.code = doFile(mLuaHandler, scriptFile.getAbsolutePath());
        ret.output = getResult(mLuaHandler);
        return ret;
    }

    /**
     * （在当前线程）执行脚本文件
     * @param scriptInput 脚本输入流
     * @param filename 脚本名名字
     * @return 执行结果
     */
    public ExecResult execInputStream(InputStream scriptInput, String filename) {
        if (!isOpened()) throw new IllegalStateException("must open engine first.");
        ExecResult ret = new ExecResult(this);
        // A null stream returns at once without touching the engine, leaving code and output as
        // the new ExecResult holds them.
        if (scriptInput == null) return ret;
        ret.code = loadInputStream(mLuaHandler, scriptInput, filename);
        if (ret.code == LUA_OK ){
            ret.code = pcall(mLuaHandler);
        }
        ret.output = getResult(mLuaHandler);
        return ret;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * 是否处于打开状态
     * @return true：打开 false:已关闭
     */
    public boolean isOpened() {
        return mLuaHandler != 0;
    }

    /**
     * （在当前线程）加载输入流
     * @param scriptInput 脚本输入流
     * @param filename 名字
     * @return 执行结果
     */
    public int loadStream(InputStream scriptInput, String filename)
    {
        if (!isOpened()) throw new IllegalStateException("must open engine first.");
        return loadInputStream(mLuaHandler, scriptInput, filename);
    }

    /**
     * 打开引擎
     * @return true:打开成功 false:打开失败
     */
    public boolean open(){
        if (!preLoadCheck()) return false;
        mLuaHandler = openEngine();
        return isOpened();
    }

    /**
     * 获取当前线程相关LuaEngine变量
     */
    public static synchronized LuaEngine getCurrent()
    {
        LuaEngine instance = (LuaEngine)_localThreadData.get();
        if (instance == null){
            instance = new LuaEngine();
            // A failed open stores nothing, so a later getCurrent on the same thread tries again
            // with a new instance.
            if (instance.open()){
                _localThreadData.set(instance);
            }
            else instance = null;
        }
        return instance;
    }

    /**
     * 把package添加到Lua引擎中，引擎中可以从此包中读取Lua代码
     */
    public static synchronized boolean addPkg(String pkgName, String filepath){
        if (!preLoadCheck()) return false;
        // Names are deduplicated by pkgName only. A second call with a known name returns true
        // without calling addZip, even with a different filepath.
        if (!kLoadedPkg.contains(pkgName)){
            kLoadedPkg.add(pkgName);
            return addZip(filepath);
        }
        return true;
    }

    /**
     * 移除当前引擎
     */
    public static synchronized void tryRemoveCurrent()
    {
        LuaEngine instance = (LuaEngine)_localThreadData.get();
        if (instance != null){
            instance.close();
            _localThreadData.remove();
        }
    }
}
