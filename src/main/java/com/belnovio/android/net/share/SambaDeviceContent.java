package com.belnovio.android.net.share;

import android.net.Uri;

import com.belnovio.android.util.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SambaDeviceContent extends DeviceContent{
	/**
	 * These type codes arrive in the "type" field of listing entries. They decide how the base
	 * path is built and whether the node counts as a playable file.
	 */
	public static final int SMBC_WORKGROUP		= 1;
	public static final int SMBC_SERVER         = 2;
	public static final int SMBC_FILE_SHARE     = 3;
	public static final int SMBC_PRINTER_SHARE  = 4;
	public static final int SMBC_COMMS_SHARE    = 5;
	public static final int SMBC_IPC_SHARE      = 6;
	public static final int SMBC_DIR            = 7;
	public static final int SMBC_FILE           = 8;
	public static final int SMBC_LINK           = 9;
	private static final long serialVersionUID = -5852084465344365987L;
	
	private String mTitle = null;
	String mBasePath = null;
	private String mParentPath = null;
	private String mResoure = null;
	private int mType;
	/**
	 * Blocks a second fetch of the same node while one is running. It is set before the native
	 * listing and cleared after all entries are added.
	 */
	boolean _isFetchingChild = false;
	/**
	 * Rebuilds a node from a shortcut's title plus the "parentPath" and "type" extras that
	 * createShortcut writes. If either extra is missing, getString or getInt throws JSONException
	 * and the result is null.
	 */
	public static final NetShareShotcut.ShotCutCreator SC_CREATOR = new NetShareShotcut.ShotCutCreator(){
        @Override
        public SambaDeviceContent createFromShotcut(NetShareShotcut shortCut) {
            SambaDeviceContent content = null;
            try{
                String title = shortCut.getTitle();
                String parentPath = shortCut.getExtraInfo().getString("parentPath");
                int type = shortCut.getExtraInfo().getInt("type");
                content = new SambaDeviceContent(parentPath, title, type);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return content;
        }
    };
    /**
     * Does the same rebuild from a play history record. A null history, or any exception while
     * reading it, gives null.
     */
    public static final NetSharePlayHistory.PlayHistoryCreator PLAYHISTORY_CREATOR = new NetSharePlayHistory.PlayHistoryCreator() {
        @Override
        public SambaDeviceContent createFromPlayHistory(NetSharePlayHistory history) {
            SambaDeviceContent content = null;
            if(history != null){
                try {
                    String title = history.getTitle();
                    String parentPath = history.getExtraInfo().getString("parentPath");
                    int type = history.getExtraInfo().getInt("type");
                    content = new SambaDeviceContent(parentPath, title, type);
                } catch (Exception e) {
                    
                }
            }
            return content;
        }
    };
    public SambaDeviceContent(String parentPath, String title, int type){
		mParentPath = parentPath;
		mType = type;
		mTitle = title;
		if(mType == SMBC_WORKGROUP || mType == SMBC_SERVER)
			mBasePath = "smb://" + mTitle;
		else
			mBasePath = String.format("%s%s%s", mParentPath.endsWith("/") ? mParentPath.substring(0, mParentPath.length() - 1) : mParentPath, "/", title);
		if(mType == SMBC_FILE)
			contentType = 1;
		else
			contentType = 0;
	}
	
	@Override
	public void fetchChild() {
		if(mType == SMBC_FILE)
			return;
		// The guards run inside the background task, so the call returns at once. A repeat call
		// made while a listing is in progress is dropped, and a node that already has children is
		// never listed again.
		Utility.runInBackgroundAsync(new Runnable() {
			@Override
			public void run() {
				if(_isFetchingChild)
					return;
				if(hasChild())
					return;
				_isFetchingChild = true;
				SambaAuthorize authorize = SambaAuthorizeManager.getInstance().findSambaAuthorize(mBasePath, false);
				// fetchChildren gives null when the manager is not running or the directory cannot
				// be opened, and "[]" for an empty directory. Anything other than a JSON array
				// adds no children.
				Object jsonobj = Utility.parseJSONObject(SambaManager.fetchChildren(mBasePath, authorize));
				if(jsonobj != null){
					if(jsonobj instanceof JSONArray){
						JSONArray jsonarr = (JSONArray) jsonobj;
						for(int i = 0; i < jsonarr.length(); i++){
							try{
								Object obj = jsonarr.get(i);
								if(obj instanceof JSONObject){
									JSONObject item = (JSONObject) obj;
									int type = Utility.parseInt(item.getString("type"));
									String title = item.getString("name");
									SambaDeviceContent content = new SambaDeviceContent(mBasePath, title, type);
									addChild(content);
									
								}
							}catch(Exception ex){}
						}
					}
				}
				_isFetchingChild = false;
			}
		});
	}
	@Override
    public void fetchChildSync() {
        if(mType == SMBC_FILE)
            return;
        if(_isFetchingChild)
            return;
        if(hasChild())
            return;
        _isFetchingChild = true;
        SambaAuthorize authorize = SambaAuthorizeManager.getInstance().findSambaAuthorize(mBasePath, false);
        Object jsonobj = Utility.parseJSONObject(SambaManager.fetchChildren(mBasePath, authorize));
        if(jsonobj != null){
            if(jsonobj instanceof JSONArray){
                JSONArray jsonarr = (JSONArray) jsonobj;
                for(int i = 0; i < jsonarr.length(); i++){
                    try{
                        Object obj = jsonarr.get(i);
                        if(obj instanceof JSONObject){
                            JSONObject item = (JSONObject) obj;
                            int type = Utility.parseInt(item.getString("type"));
                            String title = item.getString("name");
                            SambaDeviceContent content = new SambaDeviceContent(mBasePath, title, type);
                            addChild(content);
                            
                        }
                    }catch(Exception ex){}
                }
            }
        }
        _isFetchingChild = false;
    }
	@Override
	public boolean isEqualTo(DeviceContent content) {
		if(!(content instanceof SambaDeviceContent))
			return false;
		return getBasePath().equalsIgnoreCase(((SambaDeviceContent)content).getBasePath());
	}
	public String getBasePath() {
		return mBasePath;
	}
	@Override
	public String getResource() {
		// The resource URL is computed once and cached. Non-file nodes always return an empty
		// string.
		if(contentType == 1){
			if (mResoure == null) {
				String webRoot = UpnpManager.getInstance().getLocalMediaServer().getMediaWebRoot();
				mResoure = SambaNativeHelper.sambaWrapfile(
						Utility.encodeURI(mBasePath), webRoot);
			}
			return mResoure;
		}
		return "";
	}

	@Override
	public String getContentTitle() {
		// The title is kept as received and decoded only when it is shown.
		return Utility.decode(mTitle);
	}

	
	@Override
	public DeviceContent clone() {
		SambaDeviceContent content =  new SambaDeviceContent(mParentPath, mTitle, mType);
		// The clone shares this node's children collection instead of copying it, so a child added
		// through either node appears in both.
		content.children = this.children;
		return content;
	}
	public boolean isAuthorized(){
		// A workgroup always counts as accessible, and a node with children has already been
		// listed successfully. Any other node is probed by a native directory open with the stored
		// credentials.
		if(mType == SMBC_WORKGROUP)
			return true;
		if(hasChild())
			return true;
		SambaAuthorize authorize = SambaAuthorizeManager.getInstance().findSambaAuthorize(mBasePath, false);
		return SambaManager.isAuthValid(mBasePath, authorize);
	}

	@Override
	public NetShareShotcut getShotcut() {
		DeviceContent deviceContent = this;
		List<NetShareShotcut> lists = NetShareShotcutManager.getSingleton().getAllShotcut();
		for(NetShareShotcut shortCut : lists){
			// Only type 3 shortcuts, the type createShortcut sets, are considered. A match needs
			// the shortcut title to equal getContentTitle() and its "smb" extra to equal the base
			// path; a missing "smb" extra compares as an empty string.
			if(shortCut.getShortCutType() != 3)
				continue;
			String title = shortCut.getTitle();
			String smb = "";
			try {
				smb = shortCut.getExtraInfo().getString("smb");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(title.equals(deviceContent.getContentTitle()) 
				&& smb.equals(((SambaDeviceContent)deviceContent).getBasePath()))
				return shortCut;
		}
		return null;
	}

	@Override
	public NetSharePlayHistory getPlayHistory() {
		return NetSharePlayHistoryManager.getInstance().getHistory(getPlayHistoryContentKey());
	}

	@Override
	public String getPlayHistoryContentKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(mTitle)
		 .append("-")
		 .append(mBasePath)
		 .append("-")
		 .append("1");
		return builder.toString();
	}

	@Override
	public NetSharePlayHistory creatPlayHistory() {
		DeviceContent deviceContent = this;
		NetSharePlayHistory history = new NetSharePlayHistory();
		// The full base path becomes the resource. The "parentPath" and "type" extras below are
		// what PLAYHISTORY_CREATOR reads back.
		history.setResource(((SambaDeviceContent)deviceContent).getBasePath());
		history.setTitle(((SambaDeviceContent)deviceContent).mTitle);
		history.setContentKey(deviceContent.getPlayHistoryContentKey());
		history.setPlayHistoryType(1);
		try {
			history.getExtraInfo().put("smb", ((SambaDeviceContent)deviceContent).getBasePath());
			history.getExtraInfo().put("parentPath", ((SambaDeviceContent)deviceContent).mParentPath);
			history.getExtraInfo().put("type", ((SambaDeviceContent)deviceContent).mType);
			history.getExtraInfo().put("class", deviceContent.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return history;
	}

	@Override
	public NetShareShotcut createShortcut() {
		DeviceContent deviceContent = this;
		NetShareShotcut shotcut = new NetShareShotcut();
		// The resource holds only the host name from getServerName, while the "smb" extra keeps
		// the full path that getShotcut matches on. The child count covers only the children
		// loaded so far.
		shotcut.setResource(((SambaDeviceContent)deviceContent).getServerName());
		shotcut.setTitle(((SambaDeviceContent)deviceContent).mTitle);
		shotcut.setChildCount(deviceContent.children.size());
		shotcut.setShortCutType(3);
		try {
			shotcut.getExtraInfo().put("smb", ((SambaDeviceContent)deviceContent).getBasePath());
			shotcut.getExtraInfo().put("parentPath", ((SambaDeviceContent)deviceContent).mParentPath);
			shotcut.getExtraInfo().put("type", ((SambaDeviceContent)deviceContent).mType);
			shotcut.getExtraInfo().put("class", deviceContent.getClass().getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shotcut;
	}
	
	public String getServerName(){
		return Uri.parse(mBasePath).getHost();
	}
}
