/*
 * Runs a small blocking HTTP server on loopback. start binds a free port, and an accept thread
 * hands each connection to its own thread. That thread reads the request line, takes a
 * ProxyRequest from the query or from the registry, and forwards it. Playlists are buffered and
 * rewritten, while .mp4 bodies are streamed. register must run before the player asks for an ID,
 * and rewrite needs the port that start sets.
 */
package com.belnovio.server;

import com.proxy.ProxyRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The local stream proxy: an HTTP server on 127.0.0.1 (any free port) that fetches a stream for
 * the player and rewrites its playlist so that every entry is an absolute URL, nested playlists
 * again through this proxy. It serves
 * - /proxy.m3u8?s=TAG&vid=URL (URL encoded with UrlCodec): the playlist at URL;
 * - /ID/1.m3u8 and /ID/1.mp4: the stream registered under ID, fetched with its headers.
 */
public final class ProxyServer {
	/**
	 * Volatile because serving threads read them while start and stop change them under the class
	 * lock.
	 */
	public static volatile boolean running = false;
	public static volatile int port = 0;

	/**
	 * Maps ID to ProxyRequest and is guarded by synchronizing on the map itself, since serve
	 * threads and register run concurrently.
	 */
	private static final Map requests = new HashMap();
	private static ServerSocket serverSocket;

	public static synchronized void start() {
		if (running) {
			return;
		}
		try {
			serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch (Exception e) {
			return;
		}
		port = serverSocket.getLocalPort();
		running = true;
		final ServerSocket socket = serverSocket;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						// Each client gets its own thread, so one long stream does not block the
						// others.
						final Socket client = socket.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(client);
							}
						}).start();
					} catch (Exception e) {
						// accept throws once stop closes the socket, which ends this loop.
						break;
					}
				}
			}
		}, "ProxyServer");
		thread.setDaemon(true);
		thread.start();
	}

	public static synchronized void stop() {
		running = false;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
		}
		serverSocket = null;
	}

	public static void register(String id, ProxyRequest request) {
		synchronized (requests) {
			requests.put(id, request);
		}
	}

	public static void clearRequests() {
		synchronized (requests) {
			requests.clear();
		}
	}

	private static void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String line = readLine(in);
			// Headers are read only to consume them. The loop ends at the blank line, or at end of
			// stream, where readLine returns "".
			while (readLine(in).length() > 0) {
				// the request's headers are not needed
			}
			String[] parts = line.split(" ");
			// For "GET /ab/1.m3u8?x HTTP/1.1", target is "/ab/1.m3u8?x", path "/ab/1.m3u8" and
			// query "x".
			String target = parts.length > 1 ? parts[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String query = q < 0 ? "" : target.substring(q + 1);
			ProxyRequest request = null;
			if (path.equals("/proxy.m3u8")) {
				String vid = param(query, "vid");
				// Only vid is used and s is ignored; this playlist is fetched without extra
				// headers.
				request = vid == null ? null : new ProxyRequest(UrlCodec.decode(vid), null);
			} else if (path.endsWith("/1.m3u8") || path.endsWith("/1.mp4")) {
				synchronized (requests) {
					// The ID is everything between the first and last slash, so "/ab/1.mp4" looks
					// up "ab".
					request = (ProxyRequest) requests.get(path.substring(1, path.lastIndexOf('/')));
				}
			}
			OutputStream out = client.getOutputStream();
			if (request == null) {
				respond(out, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				// Anything not ending in .mp4 is buffered and handled as a playlist.
				forward(out, request, !path.endsWith(".mp4"));
			}
		} catch (Exception e) {
		} finally {
			try {
				client.close();
			} catch (Exception e) {
			}
		}
	}

	/** Fetches the request's stream and sends it on; a playlist is rewritten on the way. */
	private static void forward(OutputStream out, ProxyRequest request, boolean playlist) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		if (request.headers != null) {
			for (Iterator it = request.headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}
		}
		try {
			int code = conn.getResponseCode();
			// Error bodies are relayed with the upstream code instead of a local 404.
			InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			byte[] buf = new byte[8192];
			if (!playlist) {
				String type = conn.getContentType();
				// The streamed answer has no Content-Length, so the closed connection marks its
				// end.
				String head = "HTTP/1.1 " + code + " " + (code == 200 ? "OK" : "Error") + "\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\nConnection: close\r\n\r\n";
				out.write(head.getBytes("US-ASCII"));
				for (int n; body != null && (n = body.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				out.flush();
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int n; body != null && (n = body.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			// Only a 200 playlist is rewritten; other codes are relayed with their upstream
			// content type and body.
			if (code != 200 || !playlist) {
				respond(out, code, conn.getContentType(), bytes.toByteArray());
			} else {
				// conn.getURL gives the address after redirects, so relative entries resolve
				// against where the playlist really came from.
				String text = rewrite(bytes.toString("UTF-8"), conn.getURL());
				respond(out, 200, "application/vnd.apple.mpegurl", text.getBytes("UTF-8"));
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The playlist with each entry line made absolute against base; entries that are playlists
	 * themselves go through this proxy again.
	 */
	static String rewrite(String playlist, URL base) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String line : playlist.split("\r?\n")) {
			String entry = line.trim();
			if (entry.length() > 0 && !entry.startsWith("#")) {
				entry = new URL(base, entry).toString();
				// contains rather than endsWith, so a playlist URL that carries a query string
				// still goes back through the proxy.
				if (entry.contains(".m3u8")) {
					entry = "http://127.0.0.1:" + port + "/proxy.m3u8?s=proxy&vid=" + UrlCodec.encode(entry);
				}
				line = entry;
			} else if (entry.startsWith("#")) {
				int start = entry.indexOf("URI=\"");
				int end = start < 0 ? -1 : entry.indexOf('"', start + 5);
				// Handles tag attributes such as URI="key.bin". start + 5 skips the URI=" prefix,
				// and an empty value is left alone.
				if (end > start + 5) {
					try {
						String uri = new URL(base, entry.substring(start + 5, end)).toString();
						if (uri.contains(".m3u8")) {
							uri = "http://127.0.0.1:" + port + "/proxy.m3u8?s=proxy&vid=" + UrlCodec.encode(uri);
						}
						line = entry.substring(0, start + 5) + uri + entry.substring(end);
					} catch (MalformedURLException e) {
						// a URI of a scheme that URL does not know stays as it is
					}
				}
			}
			// Every line ends with \n, even when the input used \r\n or had no final newline.
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static String readLine(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Bytes are taken as chars one at a time, and \r is dropped, so both \r\n and \n end a
		// line.
		for (int c; (c = in.read()) != -1 && c != '\n';) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static void respond(OutputStream out, int code, String type, byte[] body) throws Exception {
		String head = "HTTP/1.1 " + code + " " + (code == 200 ? "OK" : "Error") + "\r\nContent-Type: "
				+ (type == null ? "application/octet-stream" : type) + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("US-ASCII"));
		out.write(body);
		out.flush();
	}
}
