/*
 * Holds the app's shared in-memory shortcut list, loaded from the database and written back in one
 * batch by flushToDB. Adding or removing a shortcut notifies observers of a nearby-shortcut
 * change. isValid checks a shortcut against the servers currently known to the UPnP control point
 * or the Samba manager.
 */
package com.belnovio.android.net.share;

import com.belnovio.android.util.ObserverManager;

import java.util.ArrayList;
import java.util.List;

public class NetShareShotcutManager {

	/**
	 * Static and shared; replaced on each reload and emptied after a flush.
	 */
	static List mShotcuts = new ArrayList();
	private boolean bInitialed = false;
	private boolean bRemoved = false;
	/**
	 * Runs once, at class load, because the singleton is created eagerly.
	 */
	private NetShareShotcutManager() {
		bInitialed = false;
		mShotcuts = NetShareShotcut.getAllShotcut();
	}
	private static final NetShareShotcutManager singleTon = new NetShareShotcutManager();

	public static NetShareShotcutManager getSingleton() {
		return singleTon;
	}
	
	/**
	 * Reloads at most once after a flush; an empty table then keeps returning the same empty list.
	 */
	public List getAllShotcut() {
		if (mShotcuts.size() == 0 && !bInitialed) {
			bInitialed = true;
			mShotcuts = NetShareShotcut.getAllShotcut();
		}
		return mShotcuts;
	}
	
	/**
	 * @param shotcut to add
	 */
	public void addShotcut(NetShareShotcut shotcut) {
		mShotcuts.add(shotcut);
		ObserverManager.getInstance().notify("notify_nearby_shortcut_changed", null, null);
	}
	
	/**
	 * @param shotcut to remove
	 */
	public void removeShotcut(NetShareShotcut shotcut) {
		if (mShotcuts.remove(shotcut)) {
			// A recorded removal makes the next flush rewrite the table even when the list is now
			// empty.
			bRemoved = true;
		}
		ObserverManager.getInstance().notify("notify_nearby_shortcut_changed", null, null);
	}
	
	/**
	 * Replaces the whole table with the in-memory list, then empties memory so the next
	 * getAllShotcut reloads. An empty list writes nothing unless a shortcut was removed.
	 */
	public void flushToDB() {
		if(mShotcuts.size() > 0 || bRemoved) {
			NetShareShotcut.deleteAll();
			NetShareShotcut.addToDB(mShotcuts);
			mShotcuts.clear();
			bInitialed = false;
			bRemoved = false;
		}
	}
	
	public void refresh() {
		flushToDB();
	}
	
	/**
	 * A content shortcut is valid when its udn matches a known UPnP server; a missing udn makes
	 * getString throw, which counts as invalid. A Samba shortcut is valid when its server exists,
	 * and any other type is invalid. The result is stored on the shortcut.
	 */
	public boolean isValid(NetShareShotcut item) {
    	if(item.getShortCutType() == NetShareShotcut.SHORTCUT_TYPE_UPNP_DEVICE_CONTENT) {
			String udn;
			try {
				udn = item.getExtraInfo().getString("udn");					
		    	if(udn != null && udn.length() > 0) {
		    		Device[] devices = UpnpManager.getInstance().getControlPoint().getServers().values().toArray(new Device[0]);
		    		UpnpDevice device;
		    		for(Device d : devices){
		    			device = (UpnpDevice)d;
		    			if(device.getDeviceUDN().equals(udn)) {
		    				item.setCheckValid(true);
	    					return true;
		    			}
		    		}
		    	}		    		
		    		
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	else if(item.getShortCutType() == NetShareShotcut.SHORTCUT_TYPE_SAMBA) {
    		if(SambaManager.getInstance().existServer(item.getResource())) {
    			item.setCheckValid(true);
    			return true;
    		}
    	}
    	item.setCheckValid(false);
    	return false;
	}
}
