/*
 * Parses a JSON array text into a list of app entries, each with a name, a target URL and an image
 * bitmap fetched while parsing. parseJson is the only builder; the accessors then expose the
 * fields.
 */
package com.jalronor.android.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialtopicData {
	
	private Bitmap appimg;
	private String appname;
	private String appurl;
	
	/**
	 * The parameter holds JSON array text, not a URL. Empty text gives an empty list, never null;
	 * malformed text or a failing element ends parsing and returns the entries read so far.
	 */
	public static List parseJson(String url){
		List list = null;
	    list = new ArrayList();
	    if(TextUtils.isEmpty(url))
	        return list;
	    try {
          JSONArray data = new JSONArray(url);
          for(int i=0, len=data.length(); i<len;i++){
              SpecialtopicData itemInfo = new SpecialtopicData(); 
              JSONObject item = data.getJSONObject(i);
              if(item!=null){
                  // An absent key leaves that field null instead of failing the entry.
                  if(item.has("appname")){
                      itemInfo.setAppname(item.getString("appname")); 
                  }
                  if(item.has("appimg")){
                      // Stores the fetched bitmap itself, not the image URL.
                      itemInfo.setAppimg(Utility.GetBitmapByUrl(item.getString("appimg"))); 
                  }
                  if(item.has("appurl")){
                      itemInfo.setAppurl(item.getString("appurl")); 
                  }
                  list.add(itemInfo);
              }
          }
	    } catch (JSONException e) {
	    }
        return list;
	}
	
	public String getAppname() {
        return appname;
    }
    public String getAppurl() {
        return appurl;
    }
   
   public Bitmap getAppimg() {
        return appimg;
    }
    public void setAppimg(Bitmap appimg) {
        this.appimg = appimg;
    }
   

    public void setAppname(String appname) {
        this.appname = appname;
    }
    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }
   
}
