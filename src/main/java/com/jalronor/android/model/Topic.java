/*
 * Describes a topic (id, title, images, new flag) and, when built by parserTopicData, its
 * TopicItem entries. parserTopicData parses one topic together with its items from "list".
 * parserTopicDatas instead reads "list" as a list of topics and leaves their items unparsed.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topic {

  public static enum TopicType {
    Normal,
    VodPlayList
  }
	
	public int id;
	public String title;
	public String thumbnail;
	public String topicBg;
	public String topicPosterImg;
	public boolean isNew;
	public ArrayList topicItems;
	
	/**
	 * Missing keys keep their defaults; any exception is swallowed and keeps the fields read
	 * before it.
	 */
	public Topic(JSONObject jsonObject) {
		if (jsonObject != null && jsonObject.length() != 0) {
			try {
				if (jsonObject.has("topicId")) id = Utility.parseInt(jsonObject.get("topicId"));
				if (jsonObject.has("title")) title = jsonObject.getString("title");
				if (jsonObject.has("posterImg")) topicPosterImg = jsonObject.getString("posterImg");
				if (jsonObject.has("thumbnail")) thumbnail = jsonObject.getString("thumbnail");

				if (jsonObject.has("topicBg")) topicBg = jsonObject.getString("topicBg");
				// The "new" value goes through Utility.parseBoolean rather than a direct
				// getBoolean.
				if (jsonObject.has("new")) isNew = Utility.parseBoolean(jsonObject.get("new"));
			} catch (Exception e) {
			}
		}
	}
	
	public static Topic parserTopicData(JSONObject jsonObject) {
		Topic topic = null;
		if (jsonObject == null || jsonObject.length() == 0) return topic;
		topic = new Topic(jsonObject);
		if (jsonObject.has("list")) {
			// Items come from the same object's "list" array; topicItems stays null when that key
			// is absent.
			topic.topicItems = TopicItem.parserTopicItems(HeaderJsonConverter.getJSONArray(jsonObject, "list"));
		}
		return topic;
	}
	
	public static ArrayList parserTopicDatas(JSONObject jsonObject) {
		ArrayList list = null;
		if (jsonObject == null || jsonObject.length() == 0) return list;
		// Without "list" the result is null, and an empty array gives an empty list. Non-object
		// entries are skipped, and topicItems is not filled here.
		if (jsonObject.has("list")) {
			list = new ArrayList();
			JSONArray array;
			try {
				array = jsonObject.getJSONArray("list");
				if (array != null && array.length() > 0) {
					Object object;
					int length = array.length();
					for (int i = 0;i < length; i++) {
						object = array.get(i);
						if (object != null && object instanceof JSONObject) {
							list.add(new Topic((JSONObject)object));
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
}
