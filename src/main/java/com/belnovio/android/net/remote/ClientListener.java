/*
 * Callback interface for the client side of remote control. Server discovery, disconnection and
 * incoming messages all reach the app through these three methods.
 */
package com.belnovio.android.net.remote;

/**
 * What ClientManager reports: servers answering the search, the end of the connection, and every
 * message from the server, whose answer (or null) goes back to it.
 */
public interface ClientListener {
	void onFindServer(RemoteServer server);

	void onDisconnected();

	RemoteMessage handleMessage(RemoteMessage msg);
}
