package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.host.AppHost;
import com.jalronor.android.model.LibData;

import contentservice.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The native libraries' zips from the library config: unpacked and checked against its md5. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {
	@Test
	public void aLibraryWhoseMd5DiffersIsRefused() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		ContentServer server = ContentServer.start(0);
		AppHost.pointSettingsAt("127.0.0.1:" + server.getPort());
		JSONObject config = HttpRequest.httpRequestJSONObject(AppConfig.getLibConfigUrl());
		config.getJSONObject("anchor3jni").put("md5", "0123456789abcdef0123456789abcdef");
		LibData good = new LibData(config, "ffmpeg");
		LibData bad = new LibData(config, "anchor3jni");
		final CountDownLatch finished = new CountDownLatch(2);
		LibDownloadListener listener = new LibDownloadListener() {
			public void onProgress(LibData libData, int progress) {
			}

			public void onFinished(LibData libData) {
				finished.countDown();
			}
		};
		NativeLibManager.downloadLib(good, listener);
		NativeLibManager.downloadLib(bad, listener);
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		server.stop();

		assertTrue(good.isDownloadedSuccess() && !good.hasError());
		assertEquals(good.md5, MD5Util.getFileMD5Checksum(new File(good.downloadedFilePath)));
		assertFalse(bad.isDownloadedSuccess());
		assertTrue(bad.hasError());
		assertEquals("md5 is not matched", bad.errorMessage);
	}
}
