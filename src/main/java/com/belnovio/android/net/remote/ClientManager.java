/*
 * Finds remote servers on the local network and keeps at most one TCP connection to a chosen one,
 * reachable through the shared Instance. start records the listener and starts a UDP thread that
 * turns each SayHello datagram into a RemoteServer for onFindServer, then multicasts one Search
 * request. connect opens a non-blocking channel, sends SayHello and starts a selector thread that
 * reads newline-delimited messages through RemoteReader, hands each to handleMessage and writes
 * back any non-null reply. Both threads loop only while mIsRunning is true, so start must come
 * before connect, and stop ends both by closing the sockets and clearing the flag.
 */
package com.belnovio.android.net.remote;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.remote.RemoteContent.RemoteContentType;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class ClientManager {
	private static final String LOGTAG = "ClientManager";
	public static ClientManager Instance = new ClientManager();
	boolean mIsRunning = false;
	ClientListener mListener;
	SocketChannel mSocketChannel = null;
	Selector mSelector = null;
	DatagramSocket mDatagramSocket = null;
	private ArrayList mServerList = new ArrayList();

	RemoteServer mCurrentServer = null;

	private void startDatagramSocketListener()
	{
		// Discovery replies arrive on UDP port 21567, while Search requests go out to port 21568.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Datagrams longer than 256 bytes are cut to the buffer size, and the buffer and
				// packet are reused for every receive.
				byte[] data = new byte[256];
				DatagramPacket packet = new DatagramPacket(data,data.length);
				try
				{
				    mDatagramSocket = new DatagramSocket(21567);
				    // The 5 second timeout makes receive throw regularly; the inner catch swallows
				    // it, so the loop rechecks mIsRunning and exits soon after stop.
				    mDatagramSocket.setSoTimeout(5000);
				    while(mIsRunning && mDatagramSocket!=null)
				    {
				    	try{
				    	    mDatagramSocket.receive(packet);
				    	    String res = new String(packet.getData(), 0, packet.getLength());
				    	    Utility.LogD(LOGTAG, "received: " + res);
				    	    RemoteMessage message = new RemoteMessage(res);
				    	    RemoteContent content = message.getContent();
				    	    // Only SayHello payloads are reported, and other or unparseable
				    	    // datagrams are logged by the inner catch and skipped.
				    	    if(content!=null && content.getContentType() == RemoteContentType.SayHello)
				    	    {
				    	    	String host = content.getString("host");
				    	    	String model = content.getString("model");
				    	    	int port = Utility.parseInt(content.get("port"));
				    	    	// The hello's session id is kept in the RemoteServer so that
				    	    	// connect can send its own SayHello under the same session.
				    	    	RemoteServer s = new RemoteServer(host, port, model, message.getSessionId());
                                if(mListener != null)
                            	    mListener.onFindServer(s);
				    	    }
				    	}
				    	catch(Exception e)
				    	{
				    		e.printStackTrace();
				    	}
				    }
				 }catch(Exception e)
				 {
					  e.printStackTrace();
				 }
				 finally
				 {
					 // stop may already have closed and nulled the socket, hence the null check
					 // before closing here.
					 if(mDatagramSocket!=null){
						 try{mDatagramSocket.close();}catch(Exception e){e.printStackTrace();}
						 mDatagramSocket = null;
					 }
				 }
			}
			
		}, "DatagramSocketThead").start();
	}
	
	private void startMulticast()
	{
		// The list is reset to hold only the server currently connected, if any, before a new
		// search.
		mServerList.clear();
		if(mCurrentServer!=null)
			mServerList.add(mCurrentServer);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					String ip = Utility.getCurrentIp().getHostAddress();
					RemoteContent content = new RemoteContent(RemoteContentType.Search);
					content.put("ip", ip);
					content.put("model", android.os.Build.MODEL);
					// The Search message has an empty context and a fresh random session id, since
					// no server session exists yet.
					RemoteMessage message = new RemoteMessage("", UUID.randomUUID().toString(), content);
					byte[] data = message.toString().getBytes();
					MulticastSocket ms = new MulticastSocket();
	 			    try {
	 			    	ms = new MulticastSocket();
	 			    	// send the search request to the all-hosts multicast group
	 			    	// (or to the address the "remotegroup" setting names)
	 			    	InetAddress group = InetAddress.getByName(BaseSetting.getConfig("remotegroup", "224.0.0.1"));
	 			    	ms.send(new DatagramPacket(data,data.length, group, 21568));
	 			    } catch (IOException e) {
	 			    	e.printStackTrace();
	 			    } finally {
					    try{ms.close();}catch(Exception e){e.printStackTrace();}
	 			    }
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		}, "MulticastThread").start();
	}
	
	/**
	 * Only sends a new Search request, so replies are seen only while the UDP thread started by
	 * start is running.
	 */
	public synchronized void Scan()
	{
		startMulticast();
	}

	/**
	 * Returns false without doing anything when a server is already connected, or when opening or
	 * registering the channel fails, in which case the catch below undoes any partial setup.
	 */
	public synchronized boolean connect(RemoteServer server)
	{
		if(mCurrentServer!=null)
			return false;
		try
		{
			// The connect itself blocks, and the channel is switched to non-blocking only
			// afterwards so it can be registered with the selector.
			mSocketChannel = SocketChannel.open(new InetSocketAddress(server.host, server.port));
			mSocketChannel.configureBlocking(false);
			mSelector = Selector.open();
			// The attached 1024-byte buffer is reused by RemoteReader on every read of this
			// channel.
			mSocketChannel.register(mSelector, SelectionKey.OP_READ, ByteBuffer.allocate(1024));
			mCurrentServer = server;

			RemoteContent content = new RemoteContent(RemoteContentType.SayHello);
			content.put("host",Utility.getCurrentIp().getHostAddress());
			content.put("model", android.os.Build.MODEL);
			RemoteMessage message = new RemoteMessage("", server.sessionId,content);
			sendMessage(message);

			// If start has not been called, mIsRunning is false, so this loop ends at once and the
			// finally block closes the connection.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (mIsRunning && mSocketChannel != null) {
							// When disconnect closes the selector and nulls the fields, the loop
							// ends at its condition or through the exception caught below.
							if(mSelector.select() > 0) {
								Set<SelectionKey> selectedKeys = mSelector.selectedKeys();
								Iterator<SelectionKey> it = selectedKeys.iterator();
								while (it.hasNext()) {
									SelectionKey key = it.next();
									if (key.isReadable()) {
										SocketChannel sc = (SocketChannel) key.channel();
										ByteBuffer buf = (ByteBuffer) key.attachment();
										if(buf == null)
											buf = ByteBuffer.allocate(1024);
										ArrayList message = RemoteReader.read(sc, buf);
										if(message!=null)
										{
											for(Object obj:message)
											{
												RemoteMessage msg = (RemoteMessage)obj;
												Utility.LogD(LOGTAG, "received: " + msg.toString());
												if(mListener != null)
												{
													RemoteMessage responese = mListener.handleMessage(msg);
													if(responese!=null)
														sendMessage(responese);													
												}
											}
											// Read interest is set again so the next select still
											// reports this channel.
											key.interestOps(SelectionKey.OP_READ);
										} else
										{
											// the server closed the connection
											mSocketChannel.close();
											mSocketChannel = null;
											mCurrentServer = null;
											if(mListener != null)
												mListener.onDisconnected();
										}
									}
									// The key is removed from the selected set; otherwise the next
									// select would return it again even with no new data.
									it.remove();
								}
							}
						}
					} catch (Exception e) {
					} finally {
						// onDisconnected fires here only if the channel field is still set, so it
						// is not reported a second time after the closed-by-server branch or
						// disconnect has nulled it.
						if (mSelector != null) {
							try {
								mSelector.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							mSelector = null;
						}
						if (mSocketChannel != null) {
							try {
								mSocketChannel.close();
							} catch (Exception e) {
							}
							mSocketChannel = null;

							if(mListener != null)
								mListener.onDisconnected();
						}
						mCurrentServer = null;
					}
				}
			}, "SocketChannelThread").start();
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
			if (mSelector != null) {
				try {
					mSelector.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mSelector = null;
			}
			if (mSocketChannel != null) {
				try {
					mSocketChannel.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mSocketChannel = null;
			}
			mCurrentServer = null;
			return false;
		}
	}

	/**
	 * Does not call onDisconnected itself, and because it nulls the channel, the reader thread's
	 * finally normally skips that callback too.
	 */
	public synchronized void disconnect()
	{
		if (mSelector != null) {
			try {
				mSelector.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mSelector = null;
		}
		if (mSocketChannel != null) {
			try {
				mSocketChannel.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mSocketChannel = null;
		}
		mCurrentServer = null;
	}
	
	public RemoteServer getCurrentServer() {
		return mCurrentServer;
	}
	
	public boolean isRunning()
	{
		return mIsRunning;
	}

	/**
	 * The appended newline is the delimiter RemoteReader splits on. Returns false when not
	 * connected, when the message is null or when the write throws.
	 */
	public boolean sendMessage(RemoteMessage message)
	{
		if(mSocketChannel != null && message!=null)
		{
			try
			{
				Utility.LogD(LOGTAG, "send: " + message.toString());
				String endStr = "\n";
				ByteBuffer buffer = ByteBuffer.wrap((message.toString()+endStr).getBytes());
				mSocketChannel.write(buffer);
				return true;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Sends the text as is, with no newline added, so the caller must include the delimiter.
	 */
	public boolean sendMessage(String message)
	{
		if(mSocketChannel != null && message!=null)
		{
			try
			{
				Utility.LogD(LOGTAG, "send: " + message);
				ByteBuffer buffer = ByteBuffer.wrap((message).getBytes());
				int len = mSocketChannel.write(buffer);
				Utility.LogD(LOGTAG, "length = " + len);
				return true;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Does nothing unless stopped and on WiFi or Ethernet; in that case the listener is not stored
	 * and no threads start.
	 */
	public synchronized void start(ClientListener listener)
	{
		if(!mIsRunning && (Reachability.getNetworkStatus() == Reachability.NetworkStatus.WiFi
				|| Reachability.getNetworkStatus() == Reachability.NetworkStatus.Ethernet))
		{
			mIsRunning = true;
			mListener = listener;		
			this.startDatagramSocketListener();
		    this.startMulticast();
		}
	}
	
	/**
	 * Closing the datagram socket makes a blocked receive throw, so the UDP thread sees the null
	 * field and ends.
	 */
	public synchronized void stop()
	{
		if(mIsRunning)
		{
			if(mDatagramSocket!=null)
			{
				mDatagramSocket.close();
				mDatagramSocket = null;
			}
			this.disconnect();

			mServerList.clear();
			mListener = null;
			mIsRunning = false;
		}
	}
}
