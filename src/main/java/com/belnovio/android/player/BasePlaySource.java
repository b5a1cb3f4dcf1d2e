/*
 * Describes one playable stream: the parsed URL, a definition level in vd, and two maps, extraInfo
 * for string settings and contextInfo for arbitrary objects. setData fills it from a plugin parse
 * result. The typed getters read settings such as player type from extraInfo. toJson serialises
 * the source and turns the httpHeader entry into header lines.
 */
package com.belnovio.android.player;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlaySource {
	public String originalUrl;
	public String url;
	public int vd;
    public Map extraInfo;
    public Map contextInfo;
    
    public int getPlayerType() {
		// Parses the playerType entry with Utility.parseInt; isVR treats type 3 on API 14 or later
		// as VR.
		return Utility.parseInt(this.getExtraValue("playerType"));
	}

	public int getStereoType() {
		return Utility.parseInt(this.getExtraValue("stereoType"));
	}

	public boolean isVR() {
		return android.os.Build.VERSION.SDK_INT >= 14 && getPlayerType() == 3;
	}
    
    public void putExtraInfo(String key, String value) {
    	if(extraInfo == null) {
    		extraInfo = new HashMap();
    	}
		extraInfo.put(key, value);
	}
	
	public String getExtraValue(String key) {
		if(extraInfo != null) {
			Object v = extraInfo.get(key);
			return (String)v;
		}
		return null;
	}
	
	public Map getHttpHeader() {
		if(extraInfo != null && extraInfo.containsKey("httpHeader")) {
			// The stored httpHeader value is a JSON string, parsed and converted to a header map
			// on every call.
			return HeaderJsonConverter.toHeaderMap(HeaderJsonConverter.parseHeaderJson((String)extraInfo.get("httpHeader")));
		}
		return null;
	}
	
	/**
	 * The form that plugins find by reflection (putContextInfo(String, String)).
	 */
	public void putContextInfo(String key, String value) {
		// The cast selects the Object overload; without it this call would resolve to itself and
		// recurse.
		putContextInfo(key, (Object) value);
	}

	public void putContextInfo(String key, Object value) {
		if(contextInfo == null) {
			contextInfo = new HashMap();
		}
		contextInfo.put(key, value);
	}
	
	public Object getContextValue(String key) {
		return this.contextInfo != null ? contextInfo.get(key) : null;
	}
    
    public void setData(IParseResult data) {
    	vd = VideoDefinition.intValue(data.getDefine());
    	originalUrl = data.getVideoUrl();
    	url = originalUrl;
    	// With no map yet, the map object returned by the parse result is kept as is, so later
    	// putExtraInfo calls write into it; otherwise its entries are merged in, replacing equal
    	// keys.
    	if(extraInfo == null) {
    		extraInfo = data.getExtraInfo();
    	}else {
    		extraInfo.putAll(data.getExtraInfo());
    	}
    }
    
    public JSONObject toJson() {
    	JSONObject result = new JSONObject();
    	try {
			result.put("vd", vd);
			result.put("url", url);
			if(extraInfo != null && !extraInfo.isEmpty()) {
				JSONObject extra = new JSONObject();
				Iterator it = extraInfo.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					// Entries with an empty key or value are left out of the JSON.
					if(Utility.stringIsEmpty((String)entry.getKey()) || Utility.stringIsEmpty((String)entry.getValue())) {
						continue;
					}
					
					// httpHeader is rewritten from JSON to Name:Value lines ending in CRLF. For
					// example, headers A=1 and B=2 give A:1 and B:2 on two lines. The entry is
					// dropped if that text is empty.
					if("httpHeader".equals(entry.getKey())) {
						Map headerMap = HeaderJsonConverter.toHeaderMap(HeaderJsonConverter.parseHeaderJson((String)entry.getValue()));
						String header = "";
						if(headerMap != null && headerMap.size() > 0) {
							Iterator headerit = headerMap.entrySet().iterator();
							while(headerit.hasNext()) {
								Map.Entry headerEntry = (Map.Entry)headerit.next();
								header += (String)headerEntry.getKey() + ":" + (String)headerEntry.getValue() + "\r\n";
							}
						}
						if(!Utility.stringIsEmpty(header)) {
							extra.put("httpHeader", header);
						}
						continue;
					}else {
						extra.put((String)entry.getKey(), entry.getValue());
					}
					
				}
				
				// extraInfo is added whenever the map is non-empty, even if every entry was
				// skipped, which gives an empty object.
				result.put("extraInfo", extra);
			}
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned.
			e.printStackTrace();
		}
    	return result;
    }
    
}
