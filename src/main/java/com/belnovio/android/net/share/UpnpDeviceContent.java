/*
 * Represents one entry browsed from a UPnP media server, either a container or a playable item,
 * tied to its server by the owner UDN. Children are fetched by searching the control point's
 * servers for one whose UDN contains the owner id, then asking it to browse this object id. An
 * entry can become a play-history record or a shortcut, each carrying the owner UDN, object id,
 * resource type, protocol and time string as extra JSON. The two static creators rebuild content
 * from those records. History keys and shortcut lookups both match on title, owner and object id.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.Utility;

import java.util.List;

import org.json.JSONException;

public class UpnpDeviceContent extends DeviceContent {
	
	private static final long serialVersionUID = 6642132419011411375L;
	public static final String DEFAULT_VIDEO_PROTOCOL_INFO = "http-get:*:video/mp4:*";
	public static final String DEFAULT_TIME_STRING = "2012-01-01T00:00:00";
	public static final int CDS_OBJECT_TYPE_CONTAINER = 1;
	public static final int CDS_OBJECT_TYPE_ITEM_VIDEO = 2;
	public static final int CDS_OBJECT_TYPE_ITEM_AUDIO = 3;
	public static final int CDS_OBJECT_TYPE_ITEM_IMAGE = 4;
	public static final int CDS_OBJECT_TYPE_ITEM_TEXT = 5;
	public static final int CDS_OBJECT_TYPE_ITEM_ANY = 6;
	
	private String ownerId;
	private String objId = null;
	private String title = null;
	private String resURL = null;
	/**
	 * The default value equals CDS_OBJECT_TYPE_CONTAINER, but the content type is derived only
	 * when setResType is called.
	 */
	private int resType = 1;
	private String protocol = DEFAULT_VIDEO_PROTOCOL_INFO;
	private String timeString = DEFAULT_TIME_STRING;
	
	public UpnpDeviceContent(){
		
	}
	
	public UpnpDeviceContent(MediaServer mediaServer){
		setOwnerId(mediaServer.getDeviceUDN());
	}
	
	@Override
	public DeviceContent clone() {
		UpnpDeviceContent content = new UpnpDeviceContent();
		// The copy shares the same children list, so a child added through either object appears
		// in both.
		content.children = this.children;
		content.contentType = this.contentType;
		content.objId = this.objId;
		content.ownerId = this.ownerId;
		content.protocol = this.protocol;
		content.resType = this.resType;
		content.resURL = this.resURL;
		content.timeString = this.timeString;
		content.title = this.title;
		return content;
	}

    @Override
    public NetSharePlayHistory creatPlayHistory() {
        NetSharePlayHistory history = new NetSharePlayHistory();
        history.setTitle(title);
        history.setResource(getResURL());
        history.setContentKey(getPlayHistoryContentKey());
        history.setPlayHistoryType(0);
        try {
	        history.getExtraInfo().put("udn", ownerId);
	        history.getExtraInfo().put("objId", objId);
	        history.getExtraInfo().put("resType",resType);
	        history.getExtraInfo().put("protocol", protocol);
	        history.getExtraInfo().put("timeString", timeString);
	        history.getExtraInfo().put("class", getClass().getName());
        }
        catch(Exception e){}
        return history;
    }

    @Override
    public NetShareShotcut createShortcut() {
        NetShareShotcut shortcut = new NetShareShotcut();
        shortcut.setTitle(title);
        shortcut.setShortCutType(1);
        // The child count is a snapshot taken when the shortcut is created.
        shortcut.setChildCount(children.size());
        try {
        	shortcut.getExtraInfo().put("udn", ownerId);
        	shortcut.getExtraInfo().put("objId", objId);
        	shortcut.getExtraInfo().put("resType",resType);
        	shortcut.getExtraInfo().put("protocol", protocol);
        	shortcut.getExtraInfo().put("timeString", timeString);
        	shortcut.getExtraInfo().put("class", getClass().getName());
        	Device[] devices = UpnpManager.getInstance().getControlPoint().getServers().values().toArray(new Device[0]);
            for(Device device : devices){
                    // The owner id is trimmed and matched as a substring of each server UDN, and
                    // the first match's title becomes the shortcut resource. If no server matches,
                    // the resource stays unset.
                    if(((UpnpDevice)device).getDeviceUDN().contains(getOwnerId().trim())){
                    	shortcut.setResource(device.getDeviceTitle());
                            break;
                    }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return shortcut;
    }

	@Override
	public void fetchChild() {
		// content type 1 is a file; anything else has children to fetch
		if(getContentType() != 1){
			Device[] devices = UpnpManager.getInstance().getControlPoint().getServers().values().toArray(new Device[0]);
			for(Device device : devices){
				Utility.LogD("Debug","fetch device " + ((UpnpDevice)device).getDeviceUDN() + " " + this.getOwnerId());
				if(((UpnpDevice)device).getDeviceUDN().contains(this.getOwnerId().trim())){
					((MediaServer)device).fectchServerContentAsync(this.getObjId(), this);
					break;
				}
			}
		}
	}

	@Override
	public void fetchChildSync() {
		if(getContentType() != 1){
			Device[] devices = UpnpManager.getInstance().getControlPoint().getServers().values().toArray(new Device[0]);
			for(Device device : devices){
				Utility.LogD("Debug","fetch device " + ((UpnpDevice)device).getDeviceUDN() + " " + this.getOwnerId());
				if(((UpnpDevice)device).getDeviceUDN().contains(this.getOwnerId().trim())){
					((MediaServer)device).fectchServerContent(this.getObjId(), this);
					break;
				}
			}
		}
	}
	
	
	@Override
	public String getContentTitle() {
		return title;
	}

	public String getObjId() {
		return objId;
	}
	
	public String getOwnerId() {
		return ownerId;
	}

    @Override
    public NetSharePlayHistory getPlayHistory() {
        return NetSharePlayHistoryManager.getInstance().getHistory(getPlayHistoryContentKey());
    }

    @Override
    public String getPlayHistoryContentKey() {
        StringBuilder contentkey = new StringBuilder();
        // For example, title "Movies", owner "uuid:abc" and objId "12" produce the key
        // "Movies-uuid:abc-12-0". The raw, undecoded title is used.
        contentkey.append(title).append("-").append(ownerId).append("-").append(objId).append("-0");
        return contentkey.toString();
    }
	
	public String getProtocol() {
		return protocol;
	}
	
	public int getResType() {
		return resType;
	}
	
	public String getResURL() {
		return resURL;
	}
	
	@Override
	public String getResource() {
		return resURL;
	}

    @Override
    public NetShareShotcut getShotcut() {
    	List<NetShareShotcut> list = NetShareShotcutManager.getSingleton().getAllShotcut();
		for(NetShareShotcut shortcut : list) {
			// Only type 1 shortcuts are considered, which is the type createShortcut writes.
			if(shortcut.getShortCutType() != 1)
				continue;
			String title = shortcut.getTitle();
			// Empty defaults make a shortcut with a missing key fail the match instead of
			// throwing. The shortcut's title comes decoded, so it is compared with the decoded title.
			String udn = "";
			String objId = "";
			try {
				udn = shortcut.getExtraInfo().getString("udn");
				objId = shortcut.getExtraInfo().getString("objId");
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
			// The owner must equal the UDN exactly, unlike the substring match used when fetching
			// children.
			if(title.equals(getTitle()) && udn.equals(this.ownerId) && objId.equals(this.objId)) {
				return shortcut;
			}
		}
		return null;
    }
	
	public String getTimeString() {
		return timeString;
	}

	public String getTitle() {
		return Utility.decode(title);
	}
	
	@Override
	public boolean isEqualTo(DeviceContent content) {
		if(content instanceof UpnpDeviceContent) {
			UpnpDeviceContent upnpContent = (UpnpDeviceContent)content;
			// Equality requires the same object id, owner UDN and raw title. Content of any other
			// class is never equal.
			return upnpContent.objId.equals(this.objId) && upnpContent.ownerId.equals(this.ownerId)
					&& upnpContent.title.equals(title);
		}
		return false;
	}
	
	public void setObjId(String objId) {
		this.objId = objId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public void setResType(int resType) {
		this.resType = resType;
		// For example, resType 1 gives content type 0, which fetchChild browses. Video resType 2
		// gives content type 1, which is treated as a file and never browsed.
		if(resType == CDS_OBJECT_TYPE_CONTAINER)
			setContentType(0);
		else
			setContentType(1);
	}

	public void setResURL(String resURL) {
		this.resURL = resURL;
	}
	
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public static final NetShareShotcut.ShotCutCreator SC_CREATOR = new NetShareShotcut.ShotCutCreator() {
		
		@Override
		public UpnpDeviceContent createFromShotcut(NetShareShotcut shortcut) {
			UpnpDeviceContent content = new UpnpDeviceContent();
			try {
				// Any missing or mistyped key throws JSONException, and the creator then returns
				// null instead of partly filled content.
				content.setTitle(shortcut.getTitle());
				content.setResURL(shortcut.getResource());
				content.setOwnerId(shortcut.getExtraInfo().getString("udn"));
				content.setObjId(shortcut.getExtraInfo().getString("objId"));
				// Calling setResType here also re-derives the content type from the stored value.
				content.setResType(shortcut.getExtraInfo().getInt("resType"));
				content.setProtocol(shortcut.getExtraInfo().getString("protocol"));
				content.setTimeString(shortcut.getExtraInfo().getString("timeString"));
			} catch (JSONException e) {
				e.printStackTrace();
				content = null;
			}
			return content;
		}
	};

	public static final NetSharePlayHistory.PlayHistoryCreator PLAYHISTORY_CREATOR = new NetSharePlayHistory.PlayHistoryCreator() {
		
		@Override
		public UpnpDeviceContent createFromPlayHistory(
				NetSharePlayHistory history) {
			UpnpDeviceContent content = null;
			// A null history yields null.
			if(history != null) {
				UpnpDeviceContent restored = new UpnpDeviceContent();
				try {
					restored.setTitle(history.getTitle());
					restored.setResURL(history.getResource());
					restored.setOwnerId(history.getExtraInfo().getString("udn"));
					restored.setObjId(history.getExtraInfo().getString("objId"));
					restored.setResType(history.getExtraInfo().getInt("resType"));
					restored.setProtocol(history.getExtraInfo().getString("protocol"));
					restored.setTimeString(history.getExtraInfo().getString("timeString"));
					// The result is assigned only after every setter succeeds, so any exception
					// leaves the return value null.
					content = restored;
				}
				catch(Exception e) {
					
				}
			}
			return content;
		}
	};
}
