package com.belnovio.android.net.share;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's native Samba client, which can't be had. The SMB client that Maven
 * Central serves (jCIFS) needs an SMB server, and none runs on loopback, so this stand-in is the
 * network too: this machine is the one server, "localhost" (or 127.x) in the workgroup
 * "WORKGROUP", sharing each folder under .smb/shares in the folder the client is started with.
 * Shares ask for no password. A directory lists as a JSON array of {"type", "name"} with the
 * SMBC_* types of SambaDeviceContent; errors are errno codes as SambaManager names them. A file is
 * wrapped as an address under the UPnP media server's web root, which streams it.
 */
final class SambaNativeHelper {
	private static final String WORKGROUP = "WORKGROUP";
	private static final int ENOENT = 2;
	private static File sShares;
	private static int sLastError = 0, sNextDir = 1;
	private static final Map<Integer, JSONArray> sDirs = new HashMap<Integer, JSONArray>();

	private SambaNativeHelper() {
	}

	static synchronized int sambaInit(Object callback, String appFilePath) {
		sShares = new File(appFilePath, ".smb/shares");
		sShares.mkdirs();
		return 0;
	}

	static synchronized void sambaDestroy() {
		sShares = null;
		sDirs.clear();
	}

	/** A handle on the listing of path, or 0 with the error kept for sambaGetLastError. */
	static synchronized int sambaOpendir(String path, String user, String password) {
		JSONArray entries = new JSONArray();
		List<String> names = names(path);
		File folder = names == null || names.size() < 2 ? null : local(names);
		try {
			if (names == null) {
				return 0;
			} else if (names.isEmpty()) {
				entries.put(entry(SambaDeviceContent.SMBC_WORKGROUP, WORKGROUP));
			} else if (names.size() == 1 && names.get(0).equalsIgnoreCase(WORKGROUP)) {
				entries.put(entry(SambaDeviceContent.SMBC_SERVER, "localhost"));
			} else if (names.size() == 1 || folder != null && folder.isDirectory()) {
				File[] files = names.size() == 1 ? sShares.listFiles() : folder.listFiles();
				Arrays.sort(files);
				for (File f : files) {
					if (names.size() == 1 && f.isDirectory())
						entries.put(entry(SambaDeviceContent.SMBC_FILE_SHARE, f.getName()));
					else if (names.size() > 1)
						entries.put(entry(f.isDirectory() ? SambaDeviceContent.SMBC_DIR : SambaDeviceContent.SMBC_FILE, f.getName()));
				}
			} else {
				sLastError = ENOENT;
				return 0;
			}
		} catch (Exception e) {
			sLastError = ENOENT;
			return 0;
		}
		sLastError = 0;
		sDirs.put(sNextDir, entries);
		return sNextDir++;
	}

	static synchronized String sambaGetdents(int dir) {
		JSONArray entries = sDirs.get(dir);
		return entries == null ? null : entries.toString();
	}

	static synchronized void sambaClosedir(int dir) {
		sDirs.remove(dir);
	}

	static synchronized int sambaGetLastError() {
		return sLastError;
	}

	/** The address under webRoot at which the media server streams the URI-encoded smb:// path. */
	static String sambaWrapfile(String encodedPath, String webRoot) {
		return webRoot == null ? null : webRoot + "smb/" + encodedPath.substring("smb://".length());
	}

	/** The local file of an smb:// path on this machine, or null. */
	static synchronized File localFile(String path) {
		List<String> names = names(path);
		return names == null || names.size() < 2 ? null : local(names);
	}

	/**
	 * The names after smb://, with the error kept when the client is not started or the host is
	 * another machine (null).
	 */
	private static List<String> names(String path) {
		List<String> names = new ArrayList<String>();
		for (String name : path.substring(Math.min(path.length(), "smb://".length())).split("/"))
			if (!name.isEmpty())
				names.add(name);
		String host = names.isEmpty() ? "localhost" : names.get(0);
		if (sShares == null || !(host.equalsIgnoreCase(WORKGROUP) && names.size() == 1
				|| host.equalsIgnoreCase("localhost") || host.startsWith("127."))) {
			sLastError = SambaManager.SAMBA_ERRORCODE_ECONNREFUSED;
			return null;
		}
		return names;
	}

	private static File local(List<String> names) {
		return new File(sShares, String.join("/", names.subList(1, names.size())));
	}

	private static JSONObject entry(int type, String name) throws Exception {
		return new JSONObject().put("type", type).put("name", name);
	}
}
