/*
 * Immutable discovery result handed to ClientListener.onFindServer. host and port are what a
 * connection needs, and sessionId is the value the server issued in its answer.
 */
package com.belnovio.android.net.remote;

/**
 * A server that answered ClientManager's search: where it takes connections, its model and the
 * session id it gave.
 */
public class RemoteServer {
	public final String host;
	public final int port;
	public final String model;
	public final String sessionId;

	public RemoteServer(String host, int port, String model, String sessionId) {
		this.host = host;
		this.port = port;
		this.model = model;
		this.sessionId = sessionId;
	}
}
