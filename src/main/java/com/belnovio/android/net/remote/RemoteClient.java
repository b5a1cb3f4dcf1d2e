/*
 * Immutable value given to ServerListener when a client connects and when it leaves. socketChanel
 * is the live connection itself, so reading from it or closing it here affects that client's
 * session.
 */
package com.belnovio.android.net.remote;

import java.nio.channels.SocketChannel;

/**
 * A client connected to ServerManager, known from its hello: its channel, model, address and
 * session.
 */
public class RemoteClient {
	public final SocketChannel socketChanel;
	public final String model;
	public final String host;
	public final String sessionId;

	public RemoteClient(SocketChannel socketChanel, String model, String host, String sessionId) {
		this.socketChanel = socketChanel;
		this.model = model;
		this.host = host;
		this.sessionId = sessionId;
	}
}
