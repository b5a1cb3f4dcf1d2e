/*
 * A JSON payload whose "type" key holds the integer code of a RemoteContentType, with other keys
 * such as host, model, port, code and action depending on the type. getContentType reads that code
 * back and falls back to Unknown when the key is missing or cannot be parsed.
 */
package com.belnovio.android.net.remote;

import com.belnovio.android.util.Utility;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RemoteContent extends JSONObject{
	
	public RemoteContent()
	{
	}
	
	public RemoteContent(RemoteContentType contentType)
	{
		this();
		try {
			this.put("type", contentType.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public RemoteContent(String jsonString) throws JSONException {
		super(jsonString);
	}
	
	public RemoteContent(Map copyFrom) {
		super(copyFrom);
	}
	
	/**
	 * Copies each top-level key of jo, which RemoteMessage.getContent uses to wrap the nested
	 * content object.
	 */
	public RemoteContent(JSONObject jo) throws JSONException
	{
		super();
		Iterator it = jo.keys();
		while(it.hasNext())
		{
			String key = (String)it.next();
			Object value = jo.opt(key);
			this.put(key, value);
		}
	}
	
	public RemoteContent(JSONObject copyFrom, String[] names)
			throws JSONException {
		super(copyFrom, names);
	}
	public RemoteContent(JSONTokener x) throws JSONException {
		super(x);
	}	
	
	public static RemoteContent createKeyEventRemoteContent(int keyCode, int keyAction)
	{
		RemoteContent ret = new RemoteContent(RemoteContentType.KeyEvent);
		try{
			ret.put("code", keyCode);
			ret.put("action", keyAction);
		}catch(JSONException e)
		{
			
		}
		return ret;
	}
	
	public RemoteContentType getContentType()
	{
		RemoteContentType type = RemoteContentType.Unknown;
		try
		{
			// A missing "type" key makes get throw, which the catch turns into Unknown.
			type = RemoteContentType.parse(Utility.parseInt(this.get("type")));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return type;
	}

	public enum RemoteContentType {
		Unknown(0),
		Search(100),
		SayHello(101),
		ResponseHello(102),
		KeyEvent(200);
		
		private int mValue; 
		
		private RemoteContentType(int value)
		{
			mValue = value;
		}
		
		public final int getValue()
		{
			return mValue;
		}
		
		/**
		 * Codes outside the switch map to Unknown, for example parse(101) gives SayHello and
		 * parse(7) gives Unknown.
		 */
		public static RemoteContentType parse(int value)
		{
			RemoteContentType result = Unknown;
			switch(value)
			{
			case 100:
				result = Search;
				break;
			case 101:
				result = SayHello;
				break;
			case 102:
				result = ResponseHello;
				break;
			case 200:
				result = KeyEvent;
				break;
			}
			
			return result;
		}
	}

}
