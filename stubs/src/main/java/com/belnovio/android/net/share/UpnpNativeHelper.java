package com.belnovio.android.net.share;

import android.net.Uri;

import com.belnovio.android.util.Utility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's native UPnP library, which can't be had (the UPnP stack that Maven Central
 * serves, jUPnP, skips loopback interfaces). Each media server started here is one device on this
 * machine, both a media server and a renderer: an HTTP server on the bind address serving the
 * manager's web folder, app files by id (GetUpnpFileInfo) and, under smb/, files of the Samba
 * stand-in's shares. Control points opened here find the devices of this process: a search
 * announces each through the control point's callbacks (title first, then UDN), browsing lists a
 * folder of the device, and rendering keeps the transport state of one connection per device and
 * reports each change over the control point's OOB server (else through TransportStateChanged).
 * Nothing is decoded, so durations are unknown (0) and volume changes do nothing.
 */
final class UpnpNativeHelper {
	private static final int STOPPED = UpnpManager.UPNP_TRANSPORT_STOPPED;
	private static final int PLAYING = UpnpManager.UPNP_TRANSPORT_PLAYING;
	private static final int PAUSED = UpnpManager.UPNP_TRANSPORT_PAUSED_PLAYBACK;

	/** A device: its media server and the renderer's one connection. */
	private static final class Server {
		UpnpManager callback, controller;
		HttpServer http;
		String udn, title, webRoot;
		File dir;
		int connection, state = STOPPED, pos;
		long since;
		Socket oob;
	}

	private static final Map<Integer, UpnpManager> sControlPoints = new HashMap<Integer, UpnpManager>();
	private static final Map<Integer, Server> sServers = new HashMap<Integer, Server>();
	private static int sNextHandle = 1, sNextConnection = 1;

	private UpnpNativeHelper() {
	}

	static synchronized int OpenControlPoint(Object callback, String ip) {
		sControlPoints.put(sNextHandle, (UpnpManager) callback);
		return sNextHandle++;
	}

	static synchronized void CloseControlPoint(int cp) {
		sControlPoints.remove(cp);
	}

	private static synchronized UpnpManager controlPoint(int cp) {
		return sControlPoints.get(cp);
	}

	private static synchronized Server server(String udn) {
		for (Server s : sServers.values())
			if (s.udn.equals(udn))
				return s;
		return null;
	}

	/** Announces the devices of the types asked for (1 servers, 2 renderers) to the control point. */
	static void SearchDevice(int cp, int deviceType) {
		UpnpManager callback = controlPoint(cp);
		List<Server> servers;
		synchronized (UpnpNativeHelper.class) {
			servers = new ArrayList<Server>(sServers.values());
		}
		for (Server s : callback == null ? new ArrayList<Server>() : servers) {
			if ((deviceType & UpnpDevice.DEVICETYPE_MEDIA_SERVER) != 0)
				callback.AddServer(s.title, s.udn);
			if ((deviceType & UpnpDevice.DEVICETYPE_MEDIA_RENDERER) != 0)
				callback.AddRenderer(s.title, s.udn);
		}
	}

	static void RefreshDeviceList(int cp, int timeout, int deviceType) {
		SearchDevice(cp, deviceType);
	}

	/**
	 * Browses folder objid ("0" is the root) of device udn, adding each entry to userData through the
	 * control point's AddServerItem, once the device's app has answered 0 (nothing of its own) to
	 * BrowseChildren.
	 */
	static void refreshServerList(int cp, String udn, String objid, Object userData) {
		UpnpManager callback = controlPoint(cp);
		Server s = server(udn);
		if (callback == null || s == null || s.callback.BrowseChildren(objid, 0, 0, 0) != 0)
			return;
		String folder = "0".equals(objid) ? "" : objid + "/";
		File[] files = new File(s.dir, folder).listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		for (File f : files) {
			String id = folder + f.getName();
			String mime = f.isDirectory() ? null : URLConnection.guessContentTypeFromName(f.getName());
			int type = f.isDirectory() ? UpnpDeviceContent.CDS_OBJECT_TYPE_CONTAINER
					: mime == null ? UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_ANY
					: mime.startsWith("video/") ? UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_VIDEO
					: mime.startsWith("audio/") ? UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_AUDIO
					: mime.startsWith("image/") ? UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_IMAGE
					: mime.startsWith("text/") ? UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_TEXT
					: UpnpDeviceContent.CDS_OBJECT_TYPE_ITEM_ANY;
			callback.AddServerItem(userData, f.getName(), id, f.isDirectory() ? null : s.webRoot + Utility.encodeURI(id), type,
					"http-get:*:" + (mime == null ? "*" : mime) + ":*", time.format(new Date(f.lastModified())));
		}
	}

	/** Not kept by this stand-in. */
	static byte[] refreshRenderList(int cp, String udn) {
		return null;
	}

	/** The device serving the manager's web folder on ip, or 0 when it can't listen there. */
	static int StartMediaServer(Object callback, String ip) {
		final Server s = new Server();
		s.callback = (UpnpManager) callback;
		s.udn = s.callback.device_udn;
		s.title = s.callback.host_name;
		s.dir = new File(s.callback.content_dir);
		try {
			s.http = HttpServer.create(new InetSocketAddress(ip, 0), 0);
		} catch (IOException e) {
			return 0;
		}
		s.webRoot = "http://" + ip + ":" + s.http.getAddress().getPort() + "/";
		s.http.createContext("/", exchange -> serve(s, exchange));
		s.http.start();
		synchronized (UpnpNativeHelper.class) {
			sServers.put(sNextHandle, s);
			return sNextHandle++;
		}
	}

	private static void serve(Server s, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		File file = path.startsWith("smb/") ? SambaNativeHelper.localFile("smb://" + path.substring(4)) : new File(s.dir, path);
		if (!path.startsWith("smb/") && !file.isFile()) {
			try {
				String info = s.callback.GetUpnpFileInfo(path);
				file = Utility.stringIsEmpty(info) ? null : new File(info);
			} catch (RuntimeException e) {
				file = null;
			}
		}
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		}
		exchange.close();
	}

	/** Stops the device; the open control points drop it, as on a byebye. */
	static void StopMediaServer(int handle) {
		Server s;
		List<UpnpManager> controlPoints;
		synchronized (UpnpNativeHelper.class) {
			s = sServers.remove(handle);
			controlPoints = new ArrayList<UpnpManager>(sControlPoints.values());
		}
		if (s == null)
			return;
		s.http.stop(0);
		closeOob(s);
		for (UpnpManager callback : controlPoints) {
			callback.RemoveServer(s.title);
			callback.RemoveRenderer(s.title);
		}
	}

	static synchronized int IsMiniServerRunning() {
		return sServers.isEmpty() ? 0 : 1;
	}

	static synchronized String GetMediaWebRoot(int handle) {
		Server s = sServers.get(handle);
		return s == null ? null : s.webRoot;
	}

	/** The address of a local path on the device, its slashes escaped; empty without the device. */
	static synchronized String RenderingResourceAbsURL(int handle, String localPath) {
		Server s = sServers.get(handle);
		return s == null ? "" : s.webRoot + Uri.encode(localPath);
	}

	/** The download cache's playlists belong to the app's native cache manager; none is kept here. */
	static void RenderingPlaylistOpen(int cacheManager, String url, String info, String path, String output) {
	}

	static int RenderingPlaylistIsm3u8(int cacheManager, String url) {
		return url.endsWith(".m3u8") ? 1 : 0;
	}

	static String RenderingPlaylistGetm3u8host(int cacheManager, String url) {
		return null;
	}

	static int IsUdnRenderable(int cp, String udn) {
		return server(udn) != null ? 1 : 0;
	}

	/**
	 * Takes url on device udn as a new connection, stopped at 0. oob ("host:port") is the control
	 * point's OOB server, to which the device then reports; without it the control point's
	 * TransportStateChanged hears the states. The other arguments are the control point's media
	 * server and UDN, the subtitle and art, whether url is http, buffering and a name.
	 */
	static int StartRendering(int cp, int mediaServer, String udn, String controller, String url, String subUrl,
			String artUrl, int isHttp, String oob, int buffering, String name) {
		Server s = server(udn);
		if (s == null || url == null)
			return 0;
		synchronized (s) {
			closeOob(s);
			s.controller = controlPoint(cp);
			s.connection = sNextConnection++;
			s.state = STOPPED;
			s.pos = 0;
			if (oob != null) {
				try {
					int colon = oob.lastIndexOf(':');
					s.oob = new Socket(oob.substring(0, colon), Integer.parseInt(oob.substring(colon + 1)));
				} catch (Exception e) {
					s.oob = null;
				}
			}
			return 1;
		}
	}

	static int RenderingGetConnectionId(int cp, String udn) {
		Server s = server(udn);
		return s == null ? 0 : s.connection;
	}

	static void RenderingPlay(int cp, String udn, int connection) {
		transport(udn, connection, PLAYING, -1);
	}

	static void RenderingPause(int cp, String udn, int connection) {
		transport(udn, connection, PAUSED, -1);
	}

	static void RenderingSeek(int cp, String udn, int connection, int pos) {
		transport(udn, connection, -1, pos);
	}

	static void RenderingStop(int cp, String udn, int connection) {
		transport(udn, connection, STOPPED, -1);
		Server s = server(udn);
		if (s != null)
			closeOob(s);
	}

	/** The control point gives the device up: its connection ends. */
	static void RemoveRendererDevice(int cp, String udn) {
		RenderingStop(cp, udn, RenderingGetConnectionId(cp, udn));
	}

	/** The position in ms: where it was set, plus the time played since. */
	static int RenderingGetPos(int cp, String udn, int connection) {
		Server s = server(udn);
		if (s == null || s.connection != connection)
			return 0;
		synchronized (s) {
			return s.state == PLAYING ? s.pos + (int) (System.currentTimeMillis() - s.since) : s.pos;
		}
	}

	static int RenderingGetDuration(int cp, String udn, int connection) {
		return 0;
	}

	static void RenderingSetVolumeRel(int cp, String udn, int connection, int rel) {
	}

	/** Sets the state (or -1 to keep it) and the position (or -1 to keep it), and reports both. */
	private static void transport(String udn, int connection, int state, int pos) {
		Server s = server(udn);
		if (s == null || connection == 0 || s.connection != connection)
			return;
		JSONObject report = new JSONObject();
		synchronized (s) {
			s.pos = pos >= 0 ? pos : RenderingGetPos(0, udn, connection);
			s.since = System.currentTimeMillis();
			try {
				report.put("id", connection);
				if (pos >= 0)
					report.put("pos", pos);
				if (state >= 0) {
					s.state = state;
					report.put("state", state);
				}
				if (s.oob != null) {
					s.oob.getOutputStream().write(report.toString().getBytes("UTF-8"));
					return;
				}
			} catch (Exception e) {
				closeOob(s);
			}
		}
		if (state >= 0 && s.controller != null)
			s.controller.TransportStateChanged(udn, state);
	}

	private static void closeOob(Server s) {
		try {
			if (s.oob != null)
				s.oob.close();
		} catch (IOException e) {
		}
		s.oob = null;
	}
}
