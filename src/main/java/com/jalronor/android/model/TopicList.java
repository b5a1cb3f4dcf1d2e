/*
 * Wraps one page of topics: the reported total and the Topic entries that Topic.parserTopicDatas
 * reads from the "list" array.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表.
 *
 */
public class TopicList {

    public int totalCount;
    public ArrayList tpoics;

    public static TopicList parseJson(JSONObject jsonObject) {
        TopicList topicList = null;
        // Returns null only for null input; a missing "list" leaves tpoics null and a missing
        // total leaves it 0.
        if (jsonObject == null) return topicList;
        topicList = new TopicList();
        try {
            if (jsonObject.has("total")) topicList.totalCount = Utility.parseInt(jsonObject.get("total"));
            if (jsonObject.has("list")) topicList.tpoics = Topic.parserTopicDatas(jsonObject);
        } catch (JSONException e) {
        }

        return topicList;
    }

}
