/*
 * Builds a minimal Lua package zip holding JSON package info that names a main script, plus that
 * script. LuaPackage must read the main file name from it. Without the native library, global init
 * returns false, there is no current engine, adding the package fails, and running main throws
 * before any script runs.
 */
package com.belnovio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lua runs up to the engine's native library, which can't be had. */
@RunWith(RobolectricTestRunner.class)
public class LuaTest {
	@Test
	public void packageIsReadAndItsMainStopsAtTheNativeEngine() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "parse.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(LuaPackage.kPackageInfoName));
		out.write("{\"name\":\"parse\",\"main\":\"start.lua\"}".getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("start.lua"));
		out.write("return 1".getBytes("UTF-8"));
		// Closing writes the zip's central directory, and LuaPackage reads the file only after
		// that.
		out.close();

		LuaPackage pkg = new LuaPackage(zip);
		assertEquals("start.lua", pkg.getInfo().getMainFile());
		assertFalse(LuaEngine.globalInitial());
		assertNull(LuaEngine.getCurrent());
		assertFalse(LuaEngine.addPkg("parse", pkg.getFullPath()));
		try {
			// doMain needs an opened engine, so a fresh LuaEngine that was never opened makes it
			// throw IllegalStateException.
			pkg.doMain(new LuaEngine());
			fail();
		} catch (IllegalStateException e) {
			assertEquals("must open engine first.", e.getMessage());
		}
	}
}
