/*
 * Callback interface the server-side app implements to follow clients as they come and go and to
 * answer their requests.
 */
package com.belnovio.android.net.remote;

/**
 * What ServerManager reports to the app: clients saying hello and leaving, and every other
 * message, whose answer (or null) goes back to the client.
 */
public interface ServerListener {
	void onClientConnected(RemoteClient client);

	void onClientDisconnected(RemoteClient client);

	RemoteMessage handleMessage(RemoteMessage msg);
}
