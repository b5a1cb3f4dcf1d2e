/*
 * Runs one process-wide UPnP stack made of a control point, a local media server and an
 * out-of-band (OOB) command server. start() copies the bundled "web" assets into the web
 * directory, starts both servers on the bind address, searches for devices and starts the OOB
 * server. checkNetwork() restarts all of this when the host address changes, and stop() shuts it
 * down. Renderer and server add/remove calls go to the control point only while it runs, and
 * servers are also registered with NetShareDeviceProxy. RenderTo starts playback on a renderer
 * picked by UDN; that renderer's JSON reports arrive in onHandleOOBCommand and reach the
 * transport-state listener through the handler.
 */
package com.belnovio.android.net.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpnpManager implements NetShareDeviceProxy.NetShareDeviceOperator, OOBCommandServer.OOBCommandServerHandler{
	/**
	 * Transport state codes given to TransportStateChangedListener; UPNP_TRANSPORT_STOPPED is also
	 * reported when the renderer sends "bye".
	 */
	public final static int UPNP_TRANSPORT_STOPPED = 0;
	public final static int UPNP_TRANSPORT_PLAYING = 1;
	public final static int UPNP_TRANSPORT_TRANSITIONING = 2;
	public final static int UPNP_TRANSPORT_PAUSED_PLAYBACK = 3;
	public final static int UPNP_TRANSPORT_PAUSED_RECORDING = 4;
	public final static int UPNP_TRANSPORT_RECORDING  = 5;
	public final static int UPNP_TRANSPORT_NO_MEDIA_PRESENT = 6;
	public final static int UPNP_TRANSPORT_PLAYBACK_END = 7;
	
	public final static String kUpnpLogTag = "UpnpTrace";
	
	static private UpnpManager sInstance = null;
	
	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two racing
	 * callers from each building one.
	 */
	static public UpnpManager getInstance(){
		if( sInstance == null){
			synchronized(UpnpManager.class){
				if( sInstance == null)
					sInstance = new UpnpManager();
			}
		}
		return sInstance;
	}

	public interface TransportStateChangedListener {
		void onTransportStateChanged(final String udn, final int newState);
	}
	
	private String _currentIP = null;
	
	private OOBCommandServer _oobcmdThread = null;
	
	/**
	 * Listener callbacks and renderer updates driven by OOB reports are posted here instead of
	 * running on the caller's thread.
	 */
	Handler handler = Utility.getMainHandler();
	
	TransportStateChangedListener mTransportStateChangedListener = null;
	
	private UpnpControlPoint mCP;
	private UpnpLocalMediaServer mMediaServer;
	/**
	 * Set by RenderTo and read when OOB reports arrive; RemoveCurrentRendererOnFail clears it.
	 */
	RenderServer mCurrentRenderServer = null;
	private UpnpConfigProvider mConfigProvider = null;
	
	/**
	 * Set by start(): the web directory, "uuid:" plus the configured UUID, and the share name.
	 * device_udn is passed to StartRendering.
	 */
	public String content_dir;
	public String device_udn;
	public String host_name;
	
	private UpnpManager()
	{
		mCP = new UpnpControlPoint();
		mMediaServer = new UpnpLocalMediaServer();
		// Used unless start() is given a non-null provider to replace it.
		mConfigProvider = new DefualtUpnpConfigProvider(this);
	}
	
	public interface UpnpConfigProvider{
		public InetAddress getBindIPAddress();
		public String getShareName();
		public String getMyUUID();
		public String getUpnpFileInfo(String rid);
		public String getWebDir();
	}
	
	static class DefualtUpnpConfigProvider implements UpnpConfigProvider
	{
		final UpnpManager manager;
		DefualtUpnpConfigProvider(UpnpManager manager)
		{
			this.manager = manager;
		}
		@Override
		public InetAddress getBindIPAddress() {
			return Utility.getCurrentIp();
		}

		@Override
		public String getMyUUID() {
			return BaseSetting.getMyUUID();
		}

		@Override
		public String getShareName() {
			return BaseSetting.getConfig("config_sharename", Build.MODEL);
		}
		/**
		 * Returns an empty string when there is no default content provider. Otherwise the id is
		 * parsed as an int and looked up as a file path; ids starting with "m3u8cache" throw
		 * UnsupportedOperationException.
		 */
		@Override
		public String getUpnpFileInfo(String id) {
			
			String filePath = new String();
			if(BaseContentProvider.Default != null) {
				if(id.startsWith("m3u8cache"))
				{
					throw new UnsupportedOperationException("not implement m3u8cache this version");
				}
				else {
					filePath = BaseContentProvider.Default.getFilePathById(Utility.parseInt(id));
				}
			}
			return filePath;
		}
		@Override
		public String getWebDir() {
			return BaseSetting.getWebDir();
		}
		
		
	}

	/**
	 * Ignored while the control point is stopped, like the other forwarding methods below.
	 */
	public void AddRenderer(String udn, String description)
	{
		if(mCP.isServerRunning()) {
			Utility.LogD(kUpnpLogTag, "add render " + udn + " " + description);
			mCP.AddRenderer(udn, description);
		}
	}
	
	public void RemoveRenderer(String udn)
	{
		if(mCP.isServerRunning()) {
			Utility.LogD(kUpnpLogTag, "remove render " + udn);
			mCP.RemoveRenderer(udn);
		}
	}
	
	/**
	 * Returns the control point's result, or null while it is stopped. The server stored under udn
	 * is also added to the proxy; a failed cast or lookup is only logged, so the result is still
	 * returned.
	 */
	public Object AddServer(String udn, String description)
	{
		Object ret = null;
		if(mCP.isServerRunning()) {
			Utility.LogD(kUpnpLogTag, "add server " + udn + " " + description);
			ret = mCP.AddServer(udn, description);
			try {
				NetShareDevice netShareDevice = (NetShareDevice) mCP.getServers().get(udn);
				NetShareDeviceProxy.getInstance().addDevice(netShareDevice);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * The proxy entry is found through mCP's server map, so this lookup must run before
	 * mCP.RemoveServer(udn) drops it.
	 */
	public void RemoveServer(String udn)
	{
		if(mCP.isServerRunning()) {
			Utility.LogD(kUpnpLogTag, "remove server " + udn);
			try {
				NetShareDevice netShareDevice = (NetShareDevice) mCP.getServers().get(udn);
				NetShareDeviceProxy.getInstance().removeDevice(netShareDevice);
			}catch (Exception e) {
				e.printStackTrace();	
			}
			mCP.RemoveServer(udn);
		}
	}
	
	public void AddServerItem(Object userdata, String object, String type, String title, int bookmark, String url,String artUrl)
	{
		if(mCP.isServerRunning()) {
			Utility.LogD(kUpnpLogTag, "add server item " + object + " " + type + " " + title);
			mCP.AddServerItem(userdata, object, type, title, bookmark, url, artUrl);
		}
	}
    
    /**
     * Returns 0 while the media server is stopped; otherwise it returns the media server's own
     * count.
     */
    public Integer BrowseChildren(String uid,int f,int c,int p)
    {
    	Integer ret = 0;
		if(mMediaServer.isServerRunning()) {
			Utility.LogD(kUpnpLogTag, "BrowseChildren " + uid);
			ret = mMediaServer.BrowseChildren(uid, f, c, p);
		}
		return ret;
    }
    
    public String GetUpnpFileInfo(String rid)
    {
    	String result = null;
    	if(mConfigProvider != null)
    	{
    		result = mConfigProvider.getUpnpFileInfo(rid);
    	}
    	return result;
    }
    
	/**
	 * The listener is read when the posted runnable runs, not when it is posted, so a listener set
	 * in between still receives the state.
	 */
	public void TransportStateChanged(final String rUdn, final int newState)
	{
		handler.post(new Runnable(){
			@Override
			public void run() {
				if(mTransportStateChangedListener != null)
				{
					mTransportStateChangedListener.onTransportStateChanged(rUdn, newState);
				}
			}
		});
	}
	
	public boolean RenderTo(String udn, String url, String suburl, String artUrl, int pos, int buffering, String name)
	{
		Utility.LogD(kUpnpLogTag, "RenderTo title=" + udn + ", video=" + url);
		
		// Stays 0 when no renderer is registered under udn, so RenderTo then returns false.
		int rendering_ok = 0;
		
		if(BaseContentProvider.Default == null) return false;
		
		// Starts the OOB server on demand when the control point is up but the OOB server is
		// missing or stopped.
		if(mCP.isServerRunning() && (_oobcmdThread == null || !_oobcmdThread.is_running())) 
		{
			try {
				if(_oobcmdThread == null) _oobcmdThread = new OOBCommandServer(this._currentIP);
				_oobcmdThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utility.LogD(kUpnpLogTag, "--- start OOB-CommandServerThread - ondemand");
		}
		
		RenderServer renderServer = (RenderServer)mCP.getRenders().get(udn);
		if(renderServer != null)
		{
			String playurl = url;
			
			// Cache URLs look like "m3u8cache/<taskid>/...": "m3u8cache/12/index.m3u8" gives task
			// id 12. A non-numeric second segment makes Integer.parseInt throw out of RenderTo.
			if(url.startsWith("m3u8cache"))
			{
				String output = mMediaServer.getResourceURL(url);
				String m3u8Output = new String();
				
				// Decodes escaped slashes in the media server's resource URL; an empty result
				// leaves m3u8Output empty.
				if(output.length() > 0)
					m3u8Output = output.replaceAll("%2F", "/");
				
				int cacheManager = BaseContentProvider.Default.getCacheManager();
				String[] splitedUrl = url.split("/");
				int taskid =  -1;
				if(splitedUrl.length > 1) {
					taskid = Integer.parseInt(splitedUrl[1]);
				}
				if(taskid != -1) {
				
					String [] cacheinfo = BaseContentProvider.Default.getDownloading(taskid);
					if (null != cacheinfo){
						UpnpNativeHelper.RenderingPlaylistOpen(cacheManager,
								url,cacheinfo[0], cacheinfo[1],m3u8Output);
						// A result of 0 counts as a live stream, and every ".m3u8" in the URL
						// becomes ".mp4". Otherwise a host "h1" turns "a/b.m3u8" into
						// "a/b_h1.m3u8"; with no host the URL is kept.
						boolean isLiveStream = UpnpNativeHelper.RenderingPlaylistIsm3u8(cacheManager, url)==0;
						if (isLiveStream) {
							playurl = url.replace(".m3u8", ".mp4");
						}
						else {
							String m3u8host = UpnpNativeHelper.RenderingPlaylistGetm3u8host(cacheManager, url);
							if (null != m3u8host && m3u8host.length() > 0 ) {
								String m3u8EndPort = m3u8host+".m3u8";
								playurl = url.replace(".m3u8", "_"+m3u8EndPort);
							}
						}
					}
				}
			}
			
			// Stored before StartRendering so that OOB reports are matched by connection id
			// against this renderer.
			mCurrentRenderServer = renderServer;
			// The renderer's reports come back through the OOB server (stopRendering unsets this).
			_oobcmdThread.setOOBCommandServerHandler(this);
			InetAddress oobaddr = null;
			int oobport = -1;
			String oobsrv = null;
			oobaddr = _oobcmdThread.server_ip();
			oobport = _oobcmdThread.server_pot();
			// Builds "address:port" only when both are known; otherwise null is passed as the OOB
			// service.
			if (oobaddr != null && oobport >= 0)
				oobsrv = oobaddr.getHostAddress() + ":" + oobport;
			rendering_ok = mCurrentRenderServer.StartRendering(_oobcmdThread, mMediaServer.getNativeHandler(), device_udn,
					playurl, suburl, artUrl, playurl.startsWith("http://") ? 1 : 0, oobsrv,buffering,name);
			
			Utility.LogD(kUpnpLogTag, "RenderTo:: rendering_ok = " + rendering_ok + ", oobsrv=" + oobsrv);
			// Seeks to the start position and plays only after StartRendering reports success.
			if(rendering_ok != 0)
			{
				mCurrentRenderServer.seekTo(pos);
				mCurrentRenderServer.play();
			}
		}
		return rendering_ok != 0;
	}
	
	/**
	 * Drops the current renderer from the control point by its device title, so it is not picked
	 * again until it is found once more.
	 */
	public void RemoveCurrentRendererOnFail()
	{
		if(mCurrentRenderServer != null)
		{
			mCP.removeRendererDevice(mCurrentRenderServer.getDeviceTitle());
			mCurrentRenderServer = null;
		}
	}
	
	public void checkNetwork() {

		Utility.LogD("Trace", "--- OnNetworkChange ::checkNetwork");
		
		String host_addr = null;

		InetAddress inetAddr = Utility.getCurrentIp();
		if (inetAddr != null) {
			host_addr = inetAddr.getHostAddress();
		} 
		
		// True only when the address is unchanged and the control point, media server and native
		// mini server are all running; then only a device refresh is needed.
		boolean noConfigChange = false;
		if (inetAddr != null && _currentIP!=null) {
			if (inetAddr.getHostAddress().equals(_currentIP) &&
					mCP.isServerRunning() &&  mMediaServer.isServerRunning() &&
					UpnpNativeHelper.IsMiniServerRunning() != 0)
				noConfigChange = true;
		}

		if ( noConfigChange ) {
			try {
				mCP.refreshAllDevice();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		} 
		else {
		
			// stop() clears _oobcmdThread, so the restart below creates a new OOB server bound to
			// the new address.
			this.stop();
			_currentIP = null;
			
			if (host_addr != null) { // restart upnp service using the new host address
				
				Utility.LogD(kUpnpLogTag, "upnp using ip = " + host_addr);
				
				mMediaServer.start(this, host_addr);
				mCP.start(this,host_addr);
				_currentIP = host_addr;

				if (mCP.isServerRunning()) 
				{
					mCP.SearchDevice(3);
					try {
						if(_oobcmdThread == null) _oobcmdThread = new OOBCommandServer(_currentIP);
						_oobcmdThread.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}   
			} 
			else {
				// With no address, nothing is restarted and only a device refresh is requested.
				mCP.refreshAllDevice();
			}
		}
	}
	


	public UpnpControlPoint getControlPoint() {
		return mCP;
	}

	public UpnpLocalMediaServer getLocalMediaServer() {
		return mMediaServer;
	}

	public RenderServer getCurrentRenderServer() {
		return mCurrentRenderServer;
	}

	/**
	 * Reports manager type 0 to the device proxy.
	 */
	@Override
	public int getManagerType() {
		return 0;
	}

	/**
	 * Returns only the servers that are NetShareDevice instances; the list is empty while the
	 * control point is stopped.
	 */
	@Override
	public List getShareDevice() {

		ArrayList<NetShareDevice> ret = new ArrayList();
		if (mCP.isServerRunning()) {
			Device[] devices = mCP.getServers().values().toArray(new Device[0]);
			for (Device device : devices) {
				if (device instanceof NetShareDevice) {

					ret.add((NetShareDevice) device);
				}
			}
		}
		return ret;
	}

	@Override
	public void refreshShareDevice() {
		if (mCP.isServerRunning()) {
			mCP.refreshDeviceList(1);
		}
	}

	/**
	 * A report is a JSON object with "id" and optional "bye", "pos" and "state" keys, each posted
	 * as its own runnable in that order. For example, {"id":5,"pos":30,"state":1} on connection 5
	 * sets position 30, marks the OOB service in use, then reports state 1. A value that is not an
	 * object, or one missing "id", is caught and logged.
	 */
	@Override
	public void onHandleOOBCommand(String recv) {
		if(recv.length() == 0 || mCurrentRenderServer == null) {
			return;
		}
		
		try {
			JSONObject jsStateInfo = (JSONObject) new JSONTokener(recv).nextValue();
			int id  = jsStateInfo.getInt("id");
			// only messages for the current connection are handled
			if(mCurrentRenderServer.getConnectionId() == id)
			{
				if ( jsStateInfo.has("bye") ) {
					handler.post(new Runnable(){
						@Override
						public void run() {
							// The renderer can be cleared between posting and running, so each
							// runnable checks it again.
							if(mCurrentRenderServer == null) return;
							mCurrentRenderServer.setUseOOBService(false);
							if(mTransportStateChangedListener != null)
							{
								mTransportStateChangedListener.onTransportStateChanged(mCurrentRenderServer.getDeviceUDN(), UPNP_TRANSPORT_STOPPED);
							}
							Utility.LogD("Trace", "remote says byebye");
						}});
				}
				
				if ( jsStateInfo.has("pos") ) {
					final int pos  = jsStateInfo.getInt("pos");
					handler.post(new Runnable(){
						@Override
						public void run() {
							if(mCurrentRenderServer == null) return;
							mCurrentRenderServer.setPos(pos);
							mCurrentRenderServer.setUseOOBService(true);
						}});
				}
				
				if ( jsStateInfo.has("state") ) {
					final int state = jsStateInfo.getInt("state");
					handler.post(new Runnable(){
						@Override
						public void run() {
							if(mTransportStateChangedListener != null && mCurrentRenderServer != null)
							{
								mTransportStateChangedListener.onTransportStateChanged(mCurrentRenderServer.getDeviceUDN(), state);
							}
						}});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException ee) {
			ee.printStackTrace();
		}
	}
	
	public void setTransportStateChangedListener(TransportStateChangedListener transportStateChangedListener) {
		this.mTransportStateChangedListener = transportStateChangedListener;
	}
	
	/**
	 * A non-null OOB server means the stack is already started, and the call returns at once.
	 */
	public void start(Context context, UpnpConfigProvider configProvider)
	{
		if(_oobcmdThread!=null) return;
		
		if(configProvider != null)
			mConfigProvider  = configProvider;
		
		this.content_dir = mConfigProvider.getWebDir();
		
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try{
            files = assetManager.list("web");
            // Each asset is copied on its own; an IOException on one file is ignored so the rest
            // are still copied.
            for( String filename : files){
                try{
                    InputStream src = assetManager.open("web/" + filename);
                    int size = src.available();
                    File outputFile = new File(this.content_dir,filename);
                    FileOutputStream dest = new FileOutputStream( outputFile);
                    byte[] buffer = new byte[size];
                    dest.write(buffer, 0, src.read(buffer));
                    src.close();
                    dest.close();
                } catch(IOException e){
                }
            }
        } catch( IOException e){
            e.printStackTrace();
        }

		this.device_udn = "uuid:"+mConfigProvider.getMyUUID();
		this.host_name = mConfigProvider.getShareName();

		InetAddress ip = mConfigProvider.getBindIPAddress();
		// Returns after setting device_udn and host_name when there is no bind address or either
		// server is already running.
		if( ip == null || mMediaServer.isServerRunning() || mCP.isServerRunning())
			return;
		String host_addr = ip.getHostAddress();
		Utility.LogD(kUpnpLogTag, "upnp using ip = " + host_addr);
		try{
			mMediaServer.start(this, host_addr);
			mCP.start(this,host_addr);
		} catch( UnsatisfiedLinkError e){
			Utility.LogD(kUpnpLogTag, "Error occurs ");
		} catch (Exception e) {
		}

		_currentIP = host_addr;

		// The device search and the OOB server start only if the control point came up.
		if (mCP.isServerRunning()){
			mCP.SearchDevice(3);
			try {
				if(_oobcmdThread == null)
					_oobcmdThread = new OOBCommandServer(_currentIP);
				_oobcmdThread.start(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears the OOB server and waits for its thread if it is still running. It then drops the
	 * reference so start() and checkNetwork() can create a new one, and stops the control point
	 * and the media server last.
	 */
	public void stop()
	{
		if (_oobcmdThread != null) {
			try{
				_oobcmdThread.clear();			

				if (_oobcmdThread.is_running())
				{
					try 
					{
						_oobcmdThread.join();
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}catch(NullPointerException e){

			}finally{
				_oobcmdThread = null;
			}
		}

		mCP.stop();
		mMediaServer.stop();
	}
}
