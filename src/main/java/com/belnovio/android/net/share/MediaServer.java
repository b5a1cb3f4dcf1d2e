/*
 * Represents a UPnP media server, passing type 1 to UpnpDevice, and owns the root of its content
 * tree: a UpnpDeviceContent titled with the description and having objId "0". Browsing calls
 * UpnpNativeHelper.refreshServerList with the control point handle from getCP(), either on the
 * caller's thread or as a background task. getContent resolves a requested node against that root
 * tree. Shortcuts for this server have type 0 and record its UDN, and hasShotcut matches on both
 * title and UDN.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

public class MediaServer extends UpnpDevice implements NetShareDevice {
    
    private UpnpDeviceContent mContentRoot = null;
    static final String kLogTag = MediaServer.class.getSimpleName();
    
	public MediaServer(String udn, String description) {
		super(udn, description, 1);
        mContentRoot = new UpnpDeviceContent(this);
        mContentRoot.setTitle(description);
        mContentRoot.setObjId("0");
	}
    
	public MediaServer(String udn, String description, int Upnplong) {
        super(udn, description, 1, Upnplong);
		mContentRoot = new UpnpDeviceContent(this);
        mContentRoot.setTitle(description);
        mContentRoot.setObjId("0");
	}
	
	/**
	 * Two servers are equal when their UDN strings match; titles are ignored.
	 */
	@Override
	public boolean equalTo(Object o) {
		if ((o != null) && (o instanceof MediaServer))
		{
			MediaServer ms = (MediaServer)o;
			return ms.getDeviceUDN().equals(getDeviceUDN());
		}
		return false;
	}
	
    /**
     * Does nothing while getCP() is 0. The fetch runs on the calling thread, and a
     * RejectedExecutionException is only logged.
     */
    public void fectchServerContent(String objid, Object userData)
    {
        if (getCP() != 0)
        {
            try
            {
                UpnpNativeHelper.refreshServerList(getCP(), getDeviceUDN(), objid, userData);
            }
            catch(RejectedExecutionException e)
            {
                Utility.LogD(kLogTag, "max async task to throw RejectedExecutionException for fectchServerContentAsync");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

	public void fectchServerContentAsync(String objid, Object userData) {
		if (getCP() != 0)
		{
            // Copies into final locals so the Runnable can capture them; getCP() is read again
            // when the task runs, not when it is queued.
            final Object data = userData;
            final String innerObjid = objid;
			Runnable fetchServerContent = new Runnable() {
				
				@Override
				public void run() {
                    try
                    {
                        
                        UpnpNativeHelper.refreshServerList(getCP(), getDeviceUDN(), innerObjid, data);
                    }
                    catch(RejectedExecutionException e)
                    {
                        Utility.LogD(kLogTag, "max async task to throw RejectedExecutionException for fectchServerContentAsync");
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
				}
			};
			Utility.runInBackgroundAsync(fetchServerContent);
		}
	}

	/**
	 * A null argument returns the root. A UpnpDeviceContent equal to the root by isEqualTo also
	 * returns the root; any other is searched depth-first under it. Other content types return
	 * null.
	 */
	@Override
	public DeviceContent getContent(DeviceContent objid) {
		if(objid == null) {
			return mContentRoot;
		}
		else if(objid instanceof UpnpDeviceContent) {
            UpnpDeviceContent upnpObjid = (UpnpDeviceContent) objid;
            if (upnpObjid.isEqualTo(mContentRoot))
            {
                return mContentRoot;
            }
			return mContentRoot.findChild(upnpObjid);
		}
		return null;
	}

	public UpnpDeviceContent getContentRoot() {
		return mContentRoot;
	}

	@Override
	public String getDescription() {
		return super.getDeviceTitle();
	}

	@Override
	public int getDeviceType() {
		return 0;
	}

	@Override
	public String getTitle() {
		return super.getDeviceTitle();
	}

	@Override
	public boolean hasContent() {
		return mContentRoot.hasChild();
	}

	/**
	 * Extra-info entries that fail to be put are skipped with a printed trace, and the shortcut is
	 * still returned.
	 */
	@Override
	public NetShareShotcut createShortcut() {
		NetShareShotcut item = new NetShareShotcut();
		item.setResource(getDeviceUDN());
		item.setTitle(getDeviceTitle());
		item.setShortCutType(0);
		try {
			//设备添加UUID
			item.getExtraInfo().put("udn", getDeviceUDN());
			//设备添加设备描述
			item.getExtraInfo().put("des", getDescription());
			//设备添加设备类型
			item.getExtraInfo().put("class", getClass().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return item;
	}

	@Override
	public boolean hasShotcut() {
		List items = NetShareShotcutManager.getSingleton().getAllShotcut();
		for(Object item : items) {
			// Only type-0 shortcuts, the type createShortcut makes, are considered here.
			if(((NetShareShotcut)item).getShortCutType() != 0)continue;
			String str = ((NetShareShotcut)item).getTitle();
			String host = "";
			// If the "udn" entry is missing, the trace is printed and host keeps its initial value
			// for the comparison below.
			try {
				host = ((NetShareShotcut)item).getExtraInfo().getString("udn");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
			if (str.equals(getDeviceTitle()) && 
					host.equals(this.getDeviceUDN())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isUserAddDevice() {
		return false;
	}
}
