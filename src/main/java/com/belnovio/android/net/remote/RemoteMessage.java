/*
 * The JSON envelope of every message exchanged with a server: a fresh random id, a sender context,
 * a sessionId and a nested content object. The string getters return null when their key is
 * missing or the lookup throws, and getContent rebuilds the nested object as a RemoteContent.
 */
package com.belnovio.android.net.remote;

import com.belnovio.android.net.remote.RemoteContent.RemoteContentType;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RemoteMessage extends JSONObject {
	
	public RemoteMessage()
	{
		
	}
	
	public RemoteMessage(String jsonString) throws JSONException
	{
		super(jsonString);
	}
	
	/**
	 * Each message built here gets a new random id, while the session is supplied by the caller.
	 */
	public RemoteMessage(String from, String session, RemoteContent content) throws JSONException
	{
		super();
		this.put("id", UUID.randomUUID().toString());
		this.put("context", from);
		this.put("sessionId", session);
		this.put("content", content);
	}
	
	public RemoteMessage(Map copyFrom) {
		super(copyFrom);
	}
	
	public RemoteMessage(JSONObject copyFrom, String[] names)
			throws JSONException {
		super(copyFrom, names);
	}
	public RemoteMessage(JSONTokener x) throws JSONException {
		super(x);
	}
	
	/**
	 * Returns a new RemoteContent on each call, so adding or removing its keys leaves the message
	 * unchanged, and returns null when content is absent or not an object.
	 */
	public RemoteContent getContent()
	{
		try
		{
			if(this.has("content"))
			{
				JSONObject jo = this.getJSONObject("content");
				return new RemoteContent(jo);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A message without content reports Unknown rather than null.
	 */
	public RemoteContentType getContentType()
	{
		RemoteContent content = this.getContent();
		return content!=null?content.getContentType():RemoteContentType.Unknown;
	}
	
	public String getContext()
	{
		try
		{
			if(this.has("context"))
			{
				return this.getString("context");
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public String getId()
	{
		try
		{
			if(this.has("id"))
			{
				return this.getString("id");
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public String getSessionId()
	{
		try
		{
			if(this.has("sessionId"))
			{
				return this.getString("sessionId");
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
