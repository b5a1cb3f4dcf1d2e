/*
 * code starts as LUA_ERRERR, so a result the engine never filled in counts as a failure; isSuccess
 * accepts LUA_OK alone.
 */
package com.belnovio.android.util;

/**
 * What a LuaEngine run gave: the engine's status code (LuaEngine.LUA_OK and so on) and its output
 * or error text.
 */
public class ExecResult {
	final LuaEngine engine;
	public int code = LuaEngine.LUA_ERRERR;
	public String output;

	public ExecResult(LuaEngine engine) {
		this.engine = engine;
	}

	public boolean isSuccess() {
		return code == LuaEngine.LUA_OK;
	}
}
