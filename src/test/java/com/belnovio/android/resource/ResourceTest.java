/*
 * Runs the resource pipeline against a local ContentServer. The ffmpeg entry of the lib config
 * supplies the url, md5 and version that the test checks. A ZipResource is downloaded off the main
 * thread and unpacked, its .so is compared with the config md5, and its saved record is reloaded.
 * A URL with a changed md5 segment must then fail with the checksum error.
 */
package com.belnovio.android.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;

import contentservice.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** A zip resource named by its url (version/md5/name): downloaded, checked and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
	@Test
	public void aResourceZipIsCheckedAndUnpacked() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		ContentServer server = ContentServer.start(0);
		AppHost.pointSettingsAt("127.0.0.1:" + server.getPort());
		// The settings point at the local server, so that server answers this config request.
		JSONObject lib = HttpRequest.httpRequestJSONObject(AppConfig.getLibConfigUrl()).getJSONObject("ffmpeg");
		final String url = lib.getString("url");
		File work = new File(RuntimeEnvironment.getApplication().getFilesDir(), "res");
		work.mkdirs();
		final ResourceManager manager = new ResourceManager(work, new File(work, "tmp"));
		final ZipResource zip = (ZipResource) manager.addResource(new LibUrlResInfo(url));
		// Downloads are not allowed on the main thread.
		assertTrue(offMain(new Callable<Object>() {
			public Object call() {
				return zip.load();
			}
		}).equals(true));
		assertTrue(zip.unZip());
		// The library's name is the zip's file name with .so for .zip; for example, .../libx.zip
		// gives libx.so.
		String so = url.substring(url.lastIndexOf('/') + 1).replace(".zip", ".so");
		assertEquals(lib.getString("md5"), MD5Util.getFileMD5Checksum(new File(zip.getTargetFolder(), so)));
		LocalResourceInfo saved = new LocalResourceInfo(zip.getResourceFile());
		assertTrue(saved.tryLoad());
		assertEquals(lib.getLong("version"), saved.getVersion());

		// A url whose md5 is not the zip's is refused.
		final String[] segs = url.split("/");
		assertEquals(ResourceDownloader.kCheckSumErr, offMain(new Callable<Object>() {
			public Object call() {
				return manager.getDownloader().downloadSync(new File(manager.getWorkDir(), "other.zip"),
						new LibUrlResInfo(url.replace(segs[segs.length - 2], "0123456789abcdef0123456789abcdef")));
			}
		}));
		server.stop();
	}

	/**
	 * Runs call on a new thread and blocks until it finishes. An exception thrown by call comes
	 * back from get wrapped in ExecutionException.
	 */
	static Object offMain(Callable<Object> call) throws Exception {
		FutureTask<Object> task = new FutureTask<Object>(call);
		new Thread(task).start();
		return task.get();
	}
}
