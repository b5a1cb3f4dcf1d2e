/*
 * Runs a LAN remote-control server that clients find by multicast and then talk to over TCP.
 * start() works only on WiFi or Ethernet; it binds a non-blocking server channel on the current IP
 * with a system-chosen port. If that bind gave a host and port, it also starts a thread that
 * answers multicast Search packets with a SayHello naming that host, port and device model. One
 * Selector thread accepts clients and reads their messages, which handleMessage either turns into
 * a RemoteClient (SayHello) or hands to the ServerListener, writing any reply back. Both threads
 * poll the shared mIsRunning, mServerHost and mServerPort, and stop() clears or closes these to
 * end the threads.
 */
package com.belnovio.android.net.remote;

import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.remote.RemoteContent.RemoteContentType;
import com.belnovio.android.net.util.Reachability;
import com.belnovio.android.net.util.Reachability.NetworkStatus;
import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;

public class ServerManager {
	private static final String LOGTAG = "ServerManager";
	/**
	 * Loop condition for both worker threads; start() sets it before creating them, so their first
	 * check passes.
	 */
	boolean mIsRunning = false;
	MulticastSocket mMutlticastSocket = null;
    ServerSocketChannel mServerSocketChannel = null;
    Selector mSelector;
    ServerListener mListener = null;
    String mServerHost;
    int mServerPort;
    
    /**
     * Holds one RemoteClient per SayHello received; an entry is removed when a read on its channel
     * fails, and the whole list is emptied by stop().
     */
    ArrayList mClientList = new ArrayList();
    
    /**
     * Shared instance created when the class loads; the constructor stays public, so other
     * instances are possible.
     */
    public static ServerManager Instance = new ServerManager();
    
    /**
     * Runs on the selector thread for each decoded message; null messages or messages without
     * content are dropped silently.
     */
    final void handleMessage(SocketChannel sc, RemoteMessage msg) throws IOException, JSONException
    {
        if(msg == null)return;
        
        RemoteContent content = msg.getContent();
        if(content == null)return;
        // A SayHello only records the client and notifies the listener; nothing is written back to
        // it.
        if(content.getContentType() == RemoteContentType.SayHello)
        {
            String host = content.getString("host");
            String model = content.getString("model");
            RemoteClient client = new RemoteClient(sc, model, host, msg.getSessionId());
            mClientList.add(client);
            if(mListener != null)
                mListener.onClientConnected(client);
        }
        else
        {
            if(mListener != null)
            {
                RemoteMessage back = mListener.handleMessage(msg);
                if(back != null)
                {
                    Utility.LogD(LOGTAG, "send: "+back.toString());
                    // Replies end in a newline, the same framing sendMessage uses, so a message
                    // reader at the far end can split on it.
                    sc.write(ByteBuffer.wrap((back.toString()+"\n").getBytes()));
                }
            }
        }
    }
	
	/**
	 * Returns true only when both arguments are non-null and the write did not throw; any
	 * exception is printed and reported as false.
	 */
	private boolean sendMessage(SocketChannel sc, RemoteMessage message)
    {
        try {
            if(sc != null && message != null)
            {
                Utility.LogD(LOGTAG,"send: "+message.toString());
                sc.write(ByteBuffer.wrap((message.toString()+"\n").getBytes()));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
	private void startMulticastListener()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(Utility.stringIsEmpty(mServerHost) == false
                            && mServerPort > 0)
					{
	                    //开一个组播地址
	                    // (the "remotegroup" setting can name another address, joined only if multicast)
	                    InetAddress multicastAddress =InetAddress.getByName(BaseSetting.getConfig("remotegroup", "224.0.0.1")); //Local
	                    // Binds port 21568 even when the configured address is not a multicast
	                    // group, so plain datagrams to that port are also heard.
	                    mMutlticastSocket =new MulticastSocket(21568);                
	                    if(multicastAddress.isMulticastAddress())
	                        mMutlticastSocket.joinGroup(multicastAddress);
						// Datagrams longer than 256 bytes are truncated to fit this buffer before
						// parsing.
						byte[] buf = new byte[256];
						boolean hasPacket;
						DatagramPacket recv = new DatagramPacket(buf, buf.length);
						// The 10-second timeout makes receive() return, via the
						// InterruptedIOException caught below, so the loop re-checks its condition
						// even when no packet arrives.
						mMutlticastSocket.setSoTimeout(10000);
						// The loop ends once stop() clears the host or port; if the socket is
						// closed mid-receive, the exception is caught inside and the next check
						// exits.
						while(mIsRunning 
                                && mMutlticastSocket != null
                                && Utility.stringIsEmpty(mServerHost) == false
                                && mServerPort > 0)
						{
	                            hasPacket = false;
	                            try{
	                                try{
	                                    mMutlticastSocket.receive(recv);
	                                    hasPacket = true;
	                                }catch(InterruptedIOException e)
	                                {}
	                                if(hasPacket)
	                                {
                                        // Only the received length is decoded, using the platform
                                        // default charset.
                                        String content = new String(recv.getData(), 0, recv.getLength());
        								RemoteMessage msg = new RemoteMessage(content);
                                        Utility.LogD(LOGTAG,String.format("--- received multicast '%s' from: %s:%d", content, recv.getAddress().getHostAddress(), recv.getPort()));
                                        
                                        // Only Search requests are answered; the reply reuses the
                                        // request's id and session id so the searcher can match
                                        // it.
                                        if(msg.getContentType() == RemoteContentType.Search)
                                        {
                                            RemoteContent remoteContent = new RemoteContent(RemoteContent.RemoteContentType.SayHello);
                                            remoteContent.put("host", mServerHost);
                                            remoteContent.put("port", mServerPort);
                                            remoteContent.put("model", Build.MODEL);                            
                                            RemoteMessage remoteMessage = new RemoteMessage(msg.getId(), msg.getSessionId(), remoteContent);
                                            byte[] data = remoteMessage.toString().getBytes();
    	                                    // The reply goes to the sender's address but always to
    	                                    // port 21567, not to the port the request came from.
    	                                    DatagramPacket sendGram = new DatagramPacket(data,
    	                                            data.length,
    	                                            recv.getAddress(),
    	                                            21567);
    	                                    // A new unbound socket is made for each reply and
    	                                    // closed right after it is sent.
    	                                    DatagramSocket send = new DatagramSocket();
    	                                    send.send(sendGram);
    	                                    send.close();
    	                                }
	                                }
                            	}
                            	catch(Exception e)
                            	{
                            		e.printStackTrace();
                            	}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}, "MuticastThread").start();
	}

	private void startServerListener()
	{
		// Prevents a second bind while a channel exists; stop() nulls it, so a later start() binds
		// again.
		if(mServerSocketChannel != null)return;
		try
		{
			// 实例化
			mServerSocketChannel = ServerSocketChannel.open();
			mServerSocketChannel.configureBlocking(false);
			ServerSocket server = mServerSocketChannel.socket();
			// Port 0 lets the system pick a free port; the chosen host and port are kept for the
			// multicast replies.
			InetAddress localAddr = Utility.getCurrentIp();
			// 进行绑定并进行同本地端口绑定
			server.bind(new InetSocketAddress(localAddr,0));
			mServerHost = localAddr.getHostAddress();
			mServerPort = server.getLocalPort();
			
			// 多路复用器
			mSelector = Selector.open();
			// 注册接收事件
			mServerSocketChannel.register(mSelector, SelectionKey.OP_ACCEPT);
		    new Thread(new Runnable() {
				
				@Override
				public void run() {
					// stop() closes the selector, which makes select() throw; the catch below
					// swallows that, and the next check sees mIsRunning false or mSelector null
					// and exits.
					while(mIsRunning && mSelector != null && mServerSocketChannel != null)
					{
						try {
							if (mSelector.select() > 0) {
								// 一次读取多个key
								Iterator it = mSelector.selectedKeys().iterator();
								while(it.hasNext())
								{
							        SelectionKey key =(SelectionKey) it.next();
							        // 有客户端连接
							        if (key.isAcceptable()) 
							        {
							        	SocketChannel sc = mServerSocketChannel.accept();
							        	sc.configureBlocking(false);
							        	// Each client channel gets its own 1024-byte buffer as its
							        	// key attachment, so every readable event on that channel
							        	// passes the same buffer to RemoteReader.read.
							        	sc.register(mSelector, SelectionKey.OP_READ,ByteBuffer.allocate(1024));
							        } 
							        else if (key.isReadable())
							        {// 否则数据可以读取
							            SocketChannel sc = (SocketChannel) key.channel();

							            ByteBuffer tmpBuffer = (ByteBuffer)key.attachment();
							            // This fallback buffer is not attached to the key, so it
							            // lasts only for this one read.
							            if(tmpBuffer == null)tmpBuffer = ByteBuffer.allocate(1024);

							            ArrayList msgs;
							            try {
							            	msgs = RemoteReader.read(sc, tmpBuffer);
							            } catch(IOException e) {
							            	e.printStackTrace();
							            	msgs = null;
							            }
							            // A null result or an IOException counts as a disconnect:
							            // the channel is closed, and the matching client (found by
							            // channel identity) is reported to the listener before it
							            // is removed.
							            if(msgs == null)
							            {
							            	sc.close();
                                            RemoteClient findClient = null;
											for(Object clientObject : mClientList)
											{
												RemoteClient client = (RemoteClient)clientObject;
												if(client.socketChanel == sc)
												{
													findClient = client;
													break;
												}
											}
											if(findClient != null)
                                            {
												if(mListener != null)
													mListener.onClientDisconnected(findClient);
                                                mClientList.remove(findClient);
                                            }
							            }
							            else
							            {
							            	// Messages are handled in the order RemoteReader
							            	// returned them, each reply written on the same
							            	// channel.
							            	for(Object msgObject : msgs)
							            	{
									       		RemoteMessage msg = (RemoteMessage)msgObject;
									       		Utility.LogD(LOGTAG, "received: "+msg.toString());
									       		handleMessage(sc, msg);
							            	}
							            	
								            // 重新置为可读
								            key.interestOps(SelectionKey.OP_READ);
							            }
							        }
							        else if(key.isValid() == false) 
							        {
							        	
							        }
							        // 从列表中移除该通道,如果每次获得此key
									it.remove();
									
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}, "ServerThread").start();

		}
		catch(Exception e)
		{
			// Clearing the host and port makes start() skip the multicast listener, since there is
			// nothing to advertise.
			mServerHost = null;
			mServerPort = 0;
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs a key event through the listener as if a remote client had sent it, with a fresh random
	 * UUID as the id. Returns the listener's reply, or null when there is no listener, no reply,
	 * or building the message throws JSONException.
	 */
	public RemoteMessage injectKeyEvent(int keyCode, int action)
	{
		RemoteContent content = RemoteContent.createKeyEventRemoteContent(keyCode, action);
		String id = UUID.randomUUID().toString();
		RemoteMessage msg = null;
		try
		{
			msg = new RemoteMessage("injectKeyEvent", id, content);
            msg = injectRemoteMessage(msg);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return msg;
	}

    /**
     * Calls the listener synchronously on the caller's thread; null when no listener is set.
     */
    public RemoteMessage injectRemoteMessage(RemoteMessage msg)
    {
        RemoteMessage resultMsg = null;
        if(mListener != null)
            resultMsg = mListener.handleMessage(msg);
        return resultMsg;
    }
	
	public boolean isRunning()
	{
		return mIsRunning;
	}
	
	/**
	 * Synchronized with stop() so start and stop do not interleave. It does nothing if already
	 * running or if the network is neither WiFi nor Ethernet.
	 */
	synchronized public void start(ServerListener listener)
	{
		if(mIsRunning == true || 
				((Reachability.getNetworkStatus() != NetworkStatus.WiFi) && 
				(Reachability.getNetworkStatus() != NetworkStatus.Ethernet)))return;
		mIsRunning = true;
		mListener = listener;
		startServerListener();
		// The multicast listener is started only when binding set both a host and a positive port.
		if(Utility.stringIsEmpty(mServerHost) == false
				&& mServerPort > 0)
		{
			startMulticastListener();
		}
	}
	
	/**
	 * Clearing the host and port first ends the multicast loop at its next check, and closing the
	 * selector unblocks the server thread. The listener is nulled before the client list is
	 * cleared, so no onClientDisconnected calls happen for those clients.
	 */
	synchronized public void stop()
	{
		if(mIsRunning == false)return;
		
		mServerHost = null;
		mServerPort = 0;
		mListener = null;
		
        if(mSelector != null)
        {
            try
            {
                mSelector.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            mSelector = null;
        }
        if(mServerSocketChannel != null)
        {
            try
            {
                mServerSocketChannel.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            mServerSocketChannel = null;
        }
        if(mMutlticastSocket != null)
        {
        	mMutlticastSocket.close();
        	mMutlticastSocket = null;
        }
		mClientList.clear();
        
        mIsRunning = false;
    }

    
}
