/*
 * Runs a TCP listener thread on the given IPv4 address. It starts at port 9000 and steps upward
 * until a bind succeeds. Each accepted connection closes the previously tracked one and gets its
 * own receiver thread. That thread cuts incoming text into chunks ending at '}', records each
 * chunk's JSON "id" with its socket as the current connection, and passes the raw chunk to the
 * registered handler. SendOOBCommand writes to that current connection, and canSendOOBCommand
 * checks its id first. clear closes the listener, which makes is_running false and ends the accept
 * loop.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OOBCommandServer extends Thread {
	private static final String LOGTAG = OOBCommandServer.class.getSimpleName();
	/**
	 * First port tried; run moves to the next port each time binding fails with an IOException.
	 */
	public static final int OOBSERVER_LISTEN_PORT = 9000;
	private ServerSocket _oobServerSock;	
	private String _currentIP;
	public static class ConnectionInfo{
		public int connectionId;
		public Socket conn;
	};
	/**
	 * Replaced by receiver threads whenever a chunk parses with an "id". It is null until the
	 * first such chunk, so nothing can be sent before a client identifies itself.
	 */
	ConnectionInfo _current_connection = null;

	public OOBCommandServer(String currentIP) {
		super("OOB-CommandServerThread");
		_oobServerSock = null;
		_currentIP = currentIP;
		mOOBCommandHandler = null;
	}

	/**
	 * Only the socket is closed and nulled; the ConnectionInfo and its id stay. canSendOOBCommand
	 * then returns false until a new command arrives.
	 */
	public void CloseOOBSock() {
		Utility.LogE("Trace", "CloseOOBSock");
		if( _current_connection != null && _current_connection.conn != null)
		{
			try {
				_current_connection.conn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_current_connection.conn = null;
		}
	}

	/**
	 * Returns before the write happens. A null command or an unusable connection sends nothing,
	 * and a failed write closes the connection. getBytes uses the platform default charset.
	 */
	public void SendOOBCommand(final String command) {
		Utility.runInBackgroundAsync(new Runnable() {
			
			@Override
			public void run() {
				if (command != null && _current_connection != null
						&& _current_connection.conn != null
						&& _current_connection.conn.isConnected()
						&& !_current_connection.conn.isOutputShutdown()) {
					try {
						_current_connection.conn.getOutputStream().write(
								command.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
						CloseOOBSock();
					}
				}
			}
		});
	}

	public boolean canSendOOBCommand(int id) {
		return _current_connection != null && _current_connection.conn != null
				&& _current_connection.conn.isConnected()
				&& !_current_connection.conn.isOutputShutdown() 
				&& _current_connection.connectionId == id;
	}

	/**
	 * Closing the listener makes the blocked accept throw; run's loop then sees the null field and
	 * exits.
	 */
	public void clear() {
		if (_oobServerSock != null) {
			try {
				_oobServerSock.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_oobServerSock = null;
		}
	}
	
	public boolean is_running() {
		return _oobServerSock != null;
	}
	
    @Override
    public void run(){
    	Utility.LogD(LOGTAG, "--- OOBCommandServerThread - run - enter");
    	
    	ServerSocket sock = null;
		int port = OOBSERVER_LISTEN_PORT;
		InetAddress addr = null;
		try {
			addr = Inet4Address.getByName(_currentIP);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// If resolution fails, no port is bound and is_running stays false.
		if (addr == null) {
			return;
		}
		// try successive ports until one can be bound
		do {
			try
			{
				// The backlog is 100 and only addr is bound. If 9000 and 9001 are taken, the loop
				// ends listening on 9002. Any non-IO exception stops the search.
				sock = new ServerSocket(port,100,addr);
				break;				
			}
			catch (IOException bEx)
			{
				port++;
				sock = null;
			}
			catch(Exception bEx){
				sock = null;
				break;
			}
		}while(true);
		
		if( sock == null)
		{
			Utility.LogE("LOGTAG", "--- OOBCommandServerThread - run - failed");
			return;
		}
		
		// Published only after a successful bind, so is_running and server_pot report -1/false
		// until then.
		_oobServerSock = sock;	
		Utility.LogE(LOGTAG, "--- OOBCommandServerThread - run - sock=" + sock);

    	while(_oobServerSock !=null)
    	{
    		try {
    			Socket connSock = sock.accept();
    			// Closing the old socket makes its receiver's read throw SocketException, so that
    			// thread closes and ends.
    			CloseOOBSock();  
    			new receiverThread(connSock).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	Utility.LogE(LOGTAG, "--- OOBCommandServerThread - run - exit");
    }
    
    public InetAddress server_ip()
    {
    	return _oobServerSock != null ? _oobServerSock.getInetAddress() : null;
    }
    
    public int server_pot()
    {
    	// Reports the port actually bound, which can exceed OOBSERVER_LISTEN_PORT; -1 when not
    	// listening.
    	return _oobServerSock != null ? _oobServerSock.getLocalPort() : -1;
    }
    
    public interface OOBCommandServerHandler{
    	public void onHandleOOBCommand(String cmd);
    }
    
    OOBCommandServerHandler mOOBCommandHandler;
    public void setOOBCommandServerHandler(OOBCommandServerHandler handler){
    	mOOBCommandHandler = handler;
    }
    
	class receiverThread extends Thread {
		Socket _conn = null;

    	receiverThread(Socket conn){
    		super("OOB-receiverThread");
    		_conn = conn;
    	}
    	
		@Override
		public void run() {
			// Reads are at most 100 bytes; longer commands build up across reads in oob_cmd_buf.
			int size = 100;
			byte[] buf = new byte[size];
			String oob_cmd_buf = "";

			while (_conn != null && _conn.isConnected()
					&& !_conn.isInputShutdown()) {
				try {
					int recvlen = _conn.getInputStream().read(buf);
					if (recvlen > 0) {
						oob_cmd_buf += new String(buf, 0, recvlen);

						// each command is a JSON object ending with '}'
						int idx = oob_cmd_buf.indexOf('}');
						// Example: buffer {"id":3}{"id": yields chunk {"id":3}, and {"id": waits
						// for the next read.
						while (idx != -1) {
							String cmd = oob_cmd_buf.substring(0, idx + 1);
							Utility.LogD("UpnpTrace", "oob recive cmd "+ cmd);
							try {
								Object cmdobj = new JSONTokener(cmd.toString())
										.nextValue();
								JSONObject cmdobject = (JSONObject) cmdobj;
								int id = cmdobject.getInt("id");;
									// A fresh ConnectionInfo is built for each parsed chunk, so
									// the latest id from any client wins.
									_current_connection = new ConnectionInfo();
									_current_connection.connectionId = id;
									_current_connection.conn = _conn;									
							} catch (JSONException e) {
								e.printStackTrace();
							}catch(ClassCastException e)
							{
								e.printStackTrace();
							}
							
							// The handler gets every chunk, even one that failed to parse or had
							// no "id".
							if(null != mOOBCommandHandler){
								mOOBCommandHandler.onHandleOOBCommand(cmd.toString());
							}
							oob_cmd_buf = oob_cmd_buf.substring(idx + 1);
							idx = oob_cmd_buf.indexOf('}');
						}
					} else
						break;
				} catch (SocketException e) {
					// A SocketException closes and ends this receiver; other IOExceptions loop
					// back and read again.
					e.printStackTrace();
					try {
						_conn.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					_conn = null;
					break;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
	}
}
