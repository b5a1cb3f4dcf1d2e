/*
 * Turns one entry of a topic's list into a TopicItem whose data field depends on the numeric
 * "type". The constructor first reads the common fields, then picks the payload: a parsed
 * ParsePlayItem, WebVideoEpisode, AppItem or TransferData, an Integer id, or a String id.
 * parserTopicItems builds a list of these from an array, and getDataName turns the payload back
 * into display text.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItem {

    /**
     * The "type" number is matched against ordinal(), so the order of the constants is the
     * mapping: None is 0, TOPICPLAYITEM is 1, and so on through TRANSFERDATA at 9. Reordering or
     * inserting constants changes how every item is read.
     */
    public static enum TopicItemType {
        None,
        TOPICPLAYITEM,
        TOPICWEBVIDEOITEM,
        TOPICWEBVIDEO,
        TOPICLIVECHANNEL,
        TOPICSTAR,
        TOPIC,
        MARKET,
        TOPICWEBVIDEOCOLLECTION,
        TRANSFERDATA
    }

    public int id;
    public int topicItemType;
    public String name;
    public String desc;
    public String icon;
    public boolean isNew;
    public String log_view;
    public String log_click;
    public int videoDefinition;
    /**
     * The payload chosen by topicItemType. It is null for None, TOPICWEBVIDEOCOLLECTION, unknown
     * types, and types whose id key is missing.
     */
    public Object data;

    public TopicItem() {
    }

    public TopicItem(JSONObject jsonObject) {
        this(jsonObject, 0);
    }

    public TopicItem(JSONObject jsonObject, int itemType) {
        if (jsonObject != null) {
            try {
                // itemType is only the fallback for a missing "type", which lets a caller force a
                // type onto untyped arrays; the one-argument constructor passes 0, which is None.
                topicItemType = HeaderJsonConverter.getInt(jsonObject, "type", itemType);
                name = HeaderJsonConverter.getString(jsonObject, "title", "");
                desc = HeaderJsonConverter.getString(jsonObject, "label", "");
                videoDefinition = HeaderJsonConverter.getInt(jsonObject, "vd", 0);
                // "thumbnail" wins over "imageUrl"; with neither key, icon stays null.
                if (jsonObject.has("thumbnail")) {
                    icon = HeaderJsonConverter.getString(jsonObject, "thumbnail", null);
                } else if (jsonObject.has("imageUrl")) {
                    icon = HeaderJsonConverter.getString(jsonObject, "imageUrl", null);
                }
                // Only the value 1 marks the item as new.
                isNew = HeaderJsonConverter.getInt(jsonObject, "new", 0) == 1;
                log_view = HeaderJsonConverter.getString(jsonObject, "log_view", null);
                log_click = HeaderJsonConverter.getString(jsonObject, "log_click", null);
                if (topicItemType == TopicItemType.TOPICPLAYITEM.ordinal()) {
                    data = new ParsePlayItem(jsonObject);
                } else if (topicItemType == TopicItemType.TOPICWEBVIDEOITEM.ordinal()) {
                    data = new WebVideoEpisode(jsonObject);
                } else if (topicItemType == TopicItemType.TOPICWEBVIDEO.ordinal()) {
                    // "vid" is preferred over "id"; for example, type 3 with vid 42 stores Integer
                    // 42.
                    if (jsonObject.has("vid")) {
                        data = HeaderJsonConverter.getInt(jsonObject, "vid", 0);
                    } else if (jsonObject.has("id")) {
                        data = HeaderJsonConverter.getInt(jsonObject, "id", 0);
                    }
                } else if (topicItemType == TopicItemType.TOPICSTAR.ordinal()) {
                    data = HeaderJsonConverter.getInt(jsonObject, "starId", 0);
                } else if (topicItemType == TopicItemType.TOPICLIVECHANNEL.ordinal()) {
                    data = HeaderJsonConverter.getString(jsonObject, "liveChannelId", null);
                } else if (topicItemType == TopicItemType.TOPIC.ordinal()) {//topic
                    // The child topic id is preferred over the topic's own id.
                    if (jsonObject.has("childTopicId")) {
                        data = HeaderJsonConverter.getInt(jsonObject, "childTopicId", 0);
                    } else if (jsonObject.has("topicId")) {
                        data = HeaderJsonConverter.getInt(jsonObject, "topicId", 0);
                    }
                } else if (topicItemType == TopicItemType.MARKET.ordinal()) {
                    data = new AppItem(jsonObject);
                } else if (topicItemType == TopicItemType.TRANSFERDATA.ordinal()) {
                    JSONObject dataObj = HeaderJsonConverter.getJSONObject(jsonObject, "data");
                    if (dataObj != null) {
                        TransferData transferData = new TransferData(dataObj);
                        // Falls back to the item's title when the transfer data has none.
                        if (Utility.stringIsEmpty(transferData.title)) {
                          transferData.title = name;
                        }
                        data = transferData;
                    }
                }
            } catch (Exception e) {
                // Any failure is printed, and the fields set before it remain.
                e.printStackTrace();
            }
        }
    }

    public static ArrayList parserTopicItems(JSONArray jsonArray) {
        return parserTopicItems(jsonArray, 0);
    }

    public static ArrayList parserTopicItems(JSONArray jsonArray, int itemType) {
        ArrayList list = null;
        // Null or empty arrays yield null. Non-object elements are skipped, and an exception
        // silently ends the loop with the items read so far.
        if (jsonArray != null && jsonArray.length() != 0) {
            list = new ArrayList();
            try {
                int length = jsonArray.length();
                Object object;
                JSONObject jsonObject;
                for (int i = 0; i < length; i++) {
                    object = jsonArray.get(i);
                    if (object != null && object instanceof JSONObject) {
                        jsonObject = (JSONObject) object;
                        list.add(new TopicItem(jsonObject, itemType));
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }

    public String getDataName() {
        if (data != null) {
            // Ids become their decimal text, e.g. 42 gives "42"; TransferData and other payloads
            // fall through to "".
            if (data instanceof Integer || data instanceof String) {
                return String.valueOf(data);
            } else if (data instanceof AppItem) {
                return ((AppItem) data).title;
            } else if (data instanceof ParsePlayItem) {
                return ((ParsePlayItem) data).title;
            } else if (data instanceof WebVideoEpisode) {
                return String.valueOf(((WebVideoEpisode) data).videoId);
            }
        }
        return "";
    }

}
