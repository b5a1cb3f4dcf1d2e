/*
 * Keeps Java-side lists of media renderers and media servers for a native control point, which is
 * reached through an integer handle that start obtains and stop releases. The Add and Remove
 * methods fill or trim the two DeviceList collections. AddServer builds a MediaServer and browses
 * its root at once, and AddServerItem attaches each browsed entry to the parent content it is
 * given. A refresh empties one list on a background thread and then asks the native side to look
 * for that device type again. Stopping closes the handle, unregisters server devices from the
 * NetShareDeviceProxy and clears both lists.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

public class UpnpControlPoint {
    public static final int UNKOWN_CONTROL_POINT = 0;
    public static final String kLogTag = UpnpControlPoint.class.getSimpleName();

    public static class MediaServerContext{
        public UpnpDeviceContent content;
        public MediaServer server;
    }

    /**
     * Zero means no native control point is open. isServerRunning and every native call read this
     * value, and devices created before start are given the zero handle.
     */
    int mNativeHandler= UNKOWN_CONTROL_POINT;

	public DeviceList mRenderList=new DeviceList();
    public DeviceList mServerList=new DeviceList();

    public void AddRenderer(final String udn, final String title)
    {
        Utility.LogD(kLogTag,"AddRenderer title="+udn+", udn="+title);
        // The constructor takes the title first and the UDN second, the reverse of this method's
        // parameter order.
        RenderServer mr=new RenderServer(title,udn,mNativeHandler);
		mRenderList.addDevice(mr);
    }

    public Object AddServer(final String udn, final String title)
    {
        MediaServer ms=new MediaServer(title,udn,mNativeHandler);
        this.mServerList.addDevice(ms);
        // The root container is browsed synchronously, so its children are already filled when the
        // root is returned to the caller.
        ms.fectchServerContent(ms.getContentRoot().getObjId(), ms.getContentRoot());
        
        return ms.getContentRoot();
    }

    public Object AddServerItem(Object parent, String title, String objId, String resURL, int resType, String protocol, String timeString)
    {
        // A parent that is not UpnpDeviceContent yields null, and nothing is attached.
        if (!(parent instanceof UpnpDeviceContent)) {
            return null;
        }

        UpnpDeviceContent parentContent = (UpnpDeviceContent) parent;
        UpnpDeviceContent content = new UpnpDeviceContent();
        // Each child inherits the owner UDN of its parent, which fetchChild later uses to find the
        // owning server.
        content.setOwnerId(parentContent.getOwnerId());
        content.setTitle(title);
        content.setObjId(objId);
        content.setResURL(resURL);
        // setResType also derives the content type: 1 gives content type 0 and any other value
        // gives 1.
        content.setResType(resType);
        content.setProtocol(protocol);
        content.setTimeString(timeString);
        parentContent.addChild(content);
        return content;
    }

    public boolean IsRenderable(final String udn)
    {
        // An unknown key returns false, so the lookup below never casts a missing entry.
        if (!mRenderList.containsKey(udn)) {
            return false;
        }
        
        RenderServer mrs=(RenderServer)mRenderList.get(udn);
        return mrs.IsUdnRenderable();
    }

    public void RemoveRenderer(final String item)
    {
        // Devices are removed by matching title, not by UDN.
        mRenderList.removeDeviceByTitle(item);
    }

    public void RemoveServer(final String item)
    {
    	mServerList.removeDeviceByTitle(item);        
    }

    public void SearchDevice(int deviceType){
    	UpnpNativeHelper.SearchDevice(mNativeHandler, deviceType);
    }
    
    public byte[] fetchRenderList( RenderServer device)
    {
    	return UpnpNativeHelper.refreshRenderList(mNativeHandler, device.getDeviceUDN());
    }

    public int getNativeHandler() {
		return mNativeHandler;
	}

    public   DeviceList getRenders() {
        return mRenderList;
    }

    public DeviceList getServers() {
        return mServerList;
    }

    public   boolean isServerRunning() {
        return mNativeHandler != 0;
    }
    public void refreshAllDevice(){
        refreshDeviceList(UpnpDevice.DEVICETYPE_MEDIA_RENDERER);
        refreshDeviceList(UpnpDevice.DEVICETYPE_MEDIA_SERVER);
    }

    public void refreshDeviceList(final int deviceType)
    {
        // The clearing and the native refresh run on a background thread, so this method returns
        // at once.
        Utility.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Any type other than DEVICETYPE_MEDIA_RENDERER takes the server branch.
                if (UpnpDevice.DEVICETYPE_MEDIA_RENDERER == deviceType) {
                    mRenderList.clear();
                } else {
                	// The server values are copied into an array, and each NetShareDevice is
                	// unregistered from the proxy before the list is cleared.
                	Device[] devices = mServerList.values().toArray(new Device[0]);
                	for(Device device : devices){
                		if(device instanceof NetShareDevice)
                			NetShareDeviceProxy.getInstance().removeDevice((NetShareDevice)device);
                	}
                    mServerList.clear();
                }
            	// The native rediscovery is requested only after the Java list has been emptied.
            	UpnpNativeHelper.RefreshDeviceList(mNativeHandler, 5, deviceType);
            }
        });
    }

    public void removeRendererDevice(String renderer)
    {
    	UpnpDevice device = (UpnpDevice) mRenderList.get(renderer);
        UpnpNativeHelper.RemoveRendererDevice(mNativeHandler, device.getDeviceUDN());
        mRenderList.remove(renderer);
    }


    public   boolean start( Object callback,  String moliResPath) {
        // Success depends only on the native side returning a non-zero handle.
        mNativeHandler = UpnpNativeHelper.OpenControlPoint(callback, moliResPath);
        return mNativeHandler != 0;
    }

    public   void stop() {
        // The handle is reset to zero after closing, so a second stop skips the native close and
        // isServerRunning reports false.
        if (mNativeHandler != 0) {
            UpnpNativeHelper.CloseControlPoint(mNativeHandler);
            mNativeHandler = 0;
        }
        if(mRenderList != null)
        	mRenderList.clear();
        if(mServerList != null){
        	// This is the same unregister-then-clear sequence that refreshDeviceList uses for
        	// servers.
        	Device[] devices = mServerList.values().toArray(new Device[0]);
        	for(Device device : devices){
        		if(device instanceof NetShareDevice)
        			NetShareDeviceProxy.getInstance().removeDevice((NetShareDevice)device);
        	}
        	mServerList.clear();
        }
    }

}
