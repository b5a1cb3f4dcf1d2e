/*
 * Represents a saved shortcut to a network-share device, a content item or a Samba location. It is
 * stored in the ShotCut table and handed between components as a Parcelable. Each static helper
 * opens the provider's database, then closes it. Rows come back as objects through
 * parserFromDatabase, and equality prefers the database id, falling back to title, resource and
 * type.
 */
package com.belnovio.android.net.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetShareShotcut implements Parcelable,Serializable  {

	private static final long serialVersionUID = -2648157815438874673L;

	public static final int SHORTCUT_TYPE_UNKNOWN = -1;
	public static final int SHORTCUT_TYPE_UPNP_DEVICE = 0;
	public static final int SHORTCUT_TYPE_UPNP_DEVICE_CONTENT = 1;
	public static final int SHORTCUT_TYPE_SAMBA = 3;
	public static final String kShotcutCreatorName = "SC_CREATOR";
	/**
	 * Stays -1 until loaded from the database.
	 */
	private int id = -1;
	private boolean isCheckValid = true;
	String title = null;
	String resource = null;
	int shortCutType = -1;
	/**
	 * Type-specific data, such as the device udn read by the manager; stored as JSON text.
	 */
	JSONObject extraInfo = new JSONObject();
	private int childCount = 0;

	public int describeContents() {return 0;}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

	    // Fields are read in the order writeToParcel wrote them. id, childCount and the valid flag
	    // are not parceled, so they come back as -1, 0 and true. Unparseable JSON leaves an empty
	    // extraInfo.
	    public final NetShareShotcut createFromParcel(Parcel source) {
	    	NetShareShotcut item = new NetShareShotcut();
	    	item.title = source.readString();
	    	item.resource = source.readString();
	    	item.shortCutType = source.readInt();
	    	try {
				item.extraInfo = new JSONObject(source.readString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        return item;
	    }

	    public final NetShareShotcut[] newArray(int size) {
	        return new NetShareShotcut[size];
	    }
	};
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(title);
		parcel.writeString(resource);
		parcel.writeInt(shortCutType);
		parcel.writeString(extraInfo.toString());
	}
	/**
	 * The title is stored raw and only decoded here, so database matches and equals use the raw
	 * form.
	 */
	public String getTitle() {
		return Utility.decode(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getResource() {
		return resource;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public int getShortCutType() {
		return shortCutType;
	}
	public void setShortCutType(int shortCutType) {
		this.shortCutType = shortCutType;
	}
	public JSONObject getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(JSONObject extraInfo) {
		this.extraInfo = extraInfo;
	}
	public static void deleteFromDB(NetShareShotcut shotcut) {
		if(BaseContentProvider.Default != null) {
			SqlDatabase db = BaseContentProvider.Default.getDB();
			if (db != null) {
				db.execute("delete from ShotCut where Title=? and Resource=? and Type=?", new Object[]{shotcut.title, shotcut.resource, shotcut.shortCutType});
				db.close();
			}
		}
	}

	/**
	 * Inserts every shortcut when the lookup returns no rows; otherwise it updates each row by
	 * title. The manager calls deleteAll first, so the insert path is the normal one.
	 */
	public static void addToDB(List shotcuts) {
		if(BaseContentProvider.Default != null) {
			SqlDatabase db = BaseContentProvider.Default.getDB();
			if (db != null) {
				ArrayList<HashMap> shotcutMap = db.query("select * from ShotCut where Title=?");
				if(shotcutMap.size() == 0){
					Iterator it = shotcuts.iterator();
					while(it.hasNext()) {
						NetShareShotcut shotcut = (NetShareShotcut) it.next();
						db.execute("insert into ShotCut (Title, Resource, Type, Extra, Child) values (?,?,?,?,?)", 
										new Object[]{shotcut.title, shotcut.resource, shotcut.shortCutType, shotcut.extraInfo.toString(), shotcut.childCount});
					}
				}
				else{
					Iterator it = shotcuts.iterator();
					while(it.hasNext()) {
						NetShareShotcut shotcut = (NetShareShotcut) it.next();
						db.execute("update ShotCut set Resource=?, Type=?, Extra=?, Child=? where Title=?", 
										new Object[]{shotcut.resource, shotcut.shortCutType, shotcut.extraInfo.toString(), shotcut.childCount, shotcut.title});
					}
				}
				db.close();
			}
		}
	}
	
	public static List getAllShotcut() {
		List shotcuts = new ArrayList();
		if(BaseContentProvider.Default != null) {
			SqlDatabase db = BaseContentProvider.Default.getDB();
			if (db != null) {
				// The connection closes before parsing, which only reads the returned maps.
				ArrayList<HashMap> shotcutMap = db.query("select * from ShotCut");
				db.close();
				for(HashMap item : shotcutMap) {
					shotcuts.add(parserFromDatabase(item));
				}
			}
		}		
		
		return shotcuts;
	}
	public static void deleteAll() {
		if(BaseContentProvider.Default != null) {
			SqlDatabase db = BaseContentProvider.Default.getDB();
			if (db != null) {
				db.execute("delete from ShotCut");
				db.close();
			}
		}
	}

	/**
	 * Copies only the columns present; missing ones keep the field defaults.
	 */
	private static NetShareShotcut parserFromDatabase(HashMap item) {
		NetShareShotcut shotcut = new NetShareShotcut();
		if(item.containsKey("Id")) shotcut.id = Utility.parseInt(item.get("Id"));
		if(item.containsKey("Title")) shotcut.title = (String)item.get("Title");
		if(item.containsKey("Resource")) shotcut.resource = (String)item.get("Resource");
		if(item.containsKey("Type")) shotcut.shortCutType = Utility.parseInt(item.get("Type"));
		if(item.containsKey("Child")) shotcut.childCount = Utility.parseInt(item.get("Child"));
		if(item.containsKey("Extra")) {
			String strExtra = (String)item.get("Extra");
			
			try {
				shotcut.extraInfo = new JSONObject(strExtra);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shotcut;
	}
	
	public int getChildCount() {
		return childCount;
	}
	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
	public boolean isCheckValid() {
		return isCheckValid;
	}
	public void setCheckValid(boolean isCheckValid) {
		this.isCheckValid = isCheckValid;
	}
	/**
	 * Example: two loaded rows compare by id alone. A new shortcut (id -1) whose resource is set
	 * matches on title, resource and type. If either resource is null, title and type decide.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o instanceof NetShareShotcut) {
			NetShareShotcut otherShotCut = (NetShareShotcut)o;
			if (id >= 0 && otherShotCut.id >= 0) {
				isEqual = (id == otherShotCut.id);
			}
			else if (otherShotCut.resource != null && resource != null) {
				isEqual = (otherShotCut.title.equals(title) && otherShotCut.resource.equals(resource) && otherShotCut.shortCutType == shortCutType);
			}
			else {
				isEqual = (otherShotCut.title.equals(title) && otherShotCut.shortCutType == shortCutType);
			}
		}
		return isEqual;
	}
	
	public interface ShotCutCreator
	{
		Object createFromShotcut(NetShareShotcut shotcut);
	}

}
