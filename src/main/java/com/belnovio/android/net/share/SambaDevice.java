package com.belnovio.android.net.share;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SambaDevice extends Device implements NetShareDevice{
	private String mBasePath;
	private String mTitle;
	private boolean mUserAddDevice = false;
	private SambaDeviceContent mRootContent;
	public SambaDevice(String basePath){
		mBasePath = basePath;
		mTitle = basePath.substring(6);
		mRootContent = new SambaDeviceContent("smb://", mTitle, 2);
	}
	
	public SambaDevice(String serverName, int contentType){
		mTitle = serverName;
		mBasePath = "smb://"+ mTitle;
		mRootContent = new SambaDeviceContent("smb://", mTitle, contentType);
	}
	
	public SambaDevice(String basePath , boolean userAdd){
		mUserAddDevice = userAdd;
		mBasePath = basePath;
		mTitle = basePath.substring(6);
		mRootContent = new SambaDeviceContent("smb://", mTitle, 2);
	}
	


	/**
	 * Returns null and writes nothing if there is no provider or database. The returned device is
	 * built from the given path, not read back from the table.
	 */
	public static SambaDevice addDeviceToDB(String path) {
		if (BaseContentProvider.Default == null) {
			return null;
		}
		SqlDatabase db = BaseContentProvider.Default.getDB();
		if (db == null) {
			return null;
		}
		SambaDevice dev;
		db.executeUpdate("insert into SambaDevice(Path) values(?)", new String[] { path });
		db.close();
		dev = new SambaDevice(path, true);
		return dev;
	}

	
	public static List getDeviceFromDB() {
		List devList = new ArrayList();
		if (BaseContentProvider.Default == null) {
			return devList;
		}
		SqlDatabase db = BaseContentProvider.Default.getDB();
		if (db == null) {
			return devList;
		}
		// Each row is a map keyed by column name; a null result leaves the list empty.
		ArrayList pathlist = db.query("select Path from SambaDevice");
		db.close();

		if (pathlist != null) {
			for (Object obj : pathlist) {
				HashMap map = (HashMap) obj;
				String path = (String) map.get("Path");
				devList.add(new SambaDevice(path,true));
			}
		}
		return devList;
	}
	
	public static void removeDeviceFromDB(SambaDevice dev) {

		// A null device or empty path is ignored; otherwise every row with exactly this path is
		// deleted.
		if (dev != null && !Utility.stringIsEmpty(dev.mBasePath) && BaseContentProvider.Default != null) {
			SqlDatabase db = BaseContentProvider.Default.getDB();
			if (db != null) {
				db.executeUpdate("delete from SambaDevice where Path=?", new String[] { dev.mBasePath });
				db.close();
			}
		
		}
	}


	@Override
	public NetShareShotcut createShortcut() {
		NetShareShotcut shortcut = new NetShareShotcut();
		shortcut.setResource(mBasePath);
		shortcut.setTitle(getTitle());
		// Type 3 is the value hasShotcut filters on when looking for SMB shortcuts.
		shortcut.setShortCutType(3);
		try {
			shortcut.getExtraInfo().put("smb", mBasePath);
			shortcut.getExtraInfo().put("des", getDescription());
			shortcut.getExtraInfo().put("class",
					this.getClass().getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shortcut;
	}

	@Override
	public boolean equalTo(Object o) {
		boolean equal = false;
		// Only the decoded titles are compared, so two devices with the same title but different
		// base paths count as equal.
		if (o != null && o instanceof SambaDevice) {
			equal = this.getDeviceTitle().equals(
					((SambaDevice) o).getDeviceTitle());
		}
		return equal;
	}
	


	@Override
	public DeviceContent getContent(DeviceContent parent) {
		return mRootContent;
	}

	@Override
	public String getDescription() {
		return this.getTitle();
	}

	@Override
	public String getDeviceTitle() {
		return this.getTitle();
	}

	@Override
	public int getDeviceType() {
		return 1;
	}

	public String getSambaPath() {
		return mBasePath;
	}

	public String getServerName() {
		return mRootContent.getServerName();
	}

	@Override
	public String getTitle() {
		// getDescription and getDeviceTitle also pass through here, so all three return the same
		// decoded title.
		return Utility.decode(mTitle);
	}

	@Override
	public boolean hasContent() {
		return true;
	}

	@Override
	public boolean hasShotcut() {
		boolean hasShortcut = false;
		List shotcutList = NetShareShotcutManager.getSingleton().getAllShotcut();
		for(Object shotcutObj: shotcutList){
			NetShareShotcut shotcut = (NetShareShotcut) shotcutObj;
			if(shotcut.getShortCutType() != 3)
				continue;
			String title = shotcut.getTitle();
			 // If a shortcut lacks "smb", this stays empty and cannot equal a non-empty base path.
			 String smb = "";
				try {
					smb =  shotcut.getExtraInfo().getString("smb");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			if(title.equals(getTitle()) && smb.equals(mBasePath))
			{
				hasShortcut = true;
				break;
			}
		}
		return hasShortcut;
	}

	@Override
	public boolean isUserAddDevice() {
		return mUserAddDevice;
	}

}
