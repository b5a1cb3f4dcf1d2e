/*
 * Describes a navigation target as a numeric type plus a value, an optional arg and a title, built
 * from plain arguments, a Bundle, a JSONObject or a query string. Each parsing constructor keeps
 * its input as source. loadLogFields then parses arg as a query string into extras and reads
 * log_view and log_click through getValue. getValue looks in extras before source, so keys inside
 * arg win over keys of the input itself. isValid, getStatId and equals all work on the resulting
 * type and value.
 */
package com.jalronor.android.model;

import android.os.Bundle;

import com.belnovio.android.util.QueryStringParser;
import com.belnovio.android.util.Utility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferData {
    public String title = null;
    /**
     * -1 marks a missing type, and isValid rejects any negative type, so an input without a type
     * key stays invalid.
     */
    public int type = -1;
    public Object value = null;
    public String arg = null;
    public boolean isRoot = false;
    /**
     * Holds the Bundle, JSONObject or query-string Map the object was built from, and getValue
     * searches it after extras.
     */
    private Object source = null;
    /**
     * Holds either the parsed arg map or the fixed act entry set by the FVideoFeed constructor,
     * and getValue searches it first.
     */
    private Map extras = null;

    public String log_click;
    public String log_view;

    public TransferData(int type, Object value) {
        this(type, value, null);
    }

    public TransferData(int type, Object value, String arg) {
        this(type, value, arg, null);
    }

    public TransferData(int type, Object value, String arg, String title) {
        this.type = type;
        this.value = value;
        this.arg = arg;
        this.title = title;
        loadLogFields();
    }

    /**
     * Leaves arg, title and both log fields null because loadLogFields is not called, while
     * getValue("act") returns "3" from extras.
     */
    @SuppressWarnings("unchecked")
    public TransferData(FVideoFeed value) {
        this.type = TileData.TileDataType.FVideoFeed.getValue();
        this.value = value;
        extras = new HashMap();
        extras.put("act", "3");
    }

    public TransferData(Bundle bundle) {
        this.source = bundle;
        if (bundle != null) {
            // A failure at any key skips the keys after it but keeps the fields already set, and
            // loadLogFields still runs.
            try {
                if (bundle.containsKey("type")) {
                    this.type = Utility.parseInt(bundle.get("type"));
                }
                if (bundle.containsKey("title")) {
                    this.title = bundle.getString("title");
                }
                if (bundle.containsKey("value")) {
                    this.value = bundle.get("value");
                }
                if (bundle.containsKey("arg")) {
                    this.arg = bundle.getString("arg");
                }
                if (bundle.containsKey("isRoot")) {
                    // Only a value that parses to 1 sets isRoot, and anything else, such as 0 or
                    // 2, leaves it false.
                    this.isRoot = Utility.parseInt(bundle.get("isRoot")) == 1 ? true : false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        loadLogFields();
    }

    public TransferData(JSONObject json) {
        this.source = json;
        try {
            if (json.has("title")) {
                this.title = json.getString("title");
            }
            // type is read before value because the value branch below depends on it.
            if (json.has("type")) {
                this.type = Utility.parseInt(json.get("type"));
            }

            if (json.has("value")) {
                // A url target (VideoUrl, LiveUrl) keeps its url, which TransferDataHandler plays.
                Object raw = json.get("value");
                boolean url = type == TileData.TileDataType.VideoUrl.getValue() || type == TileData.TileDataType.LiveUrl.getValue();
                this.value = url && raw instanceof String ? raw : Utility.parseInt(raw);
            } else {
                // Without a value key the whole JSON object becomes a model chosen by type, for
                // example type FVideo gives new FVideo(json, null), and other types leave value
                // null.
                if (type == TileData.TileDataType.FVideo.getValue()) {
                    this.value = new FVideo(json, null);
                } else if (type == TileData.TileDataType.FVideoChannel.getValue()) {
                	this.value = new FVideoChannel(json);
                } else if (type == TileData.TileDataType.FVideoFeed.getValue()) {
                	this.value = new FVideoFeed(json);
                }
            }

            if (json.has("arg")) {
                this.arg = json.getString("arg");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        loadLogFields();
    }

    public TransferData(String queryString) {
        try {
            // If parsing throws, source stays null, so only loadLogFields runs and getValue can
            // find keys in arg alone.
            this.source = QueryStringParser.parse(queryString, "UTF-8");
            if (source != null) {
                if (((Map) source).containsKey("type")) {
                    this.type = Utility.parseInt(((Map) source)
                            .get("type"));
                }
                if (((Map)  source).containsKey("title")) {
                    this.title = (String) ((Map) source).get("title");
                }
                if (((Map) source).containsKey("value")) {
                    this.value = ((Map) source).get("value");
                }
                if (((Map) source).containsKey("arg")) {
                    this.arg = (String) ((Map) source).get("arg");
                }
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        loadLogFields();
    }

    private void loadLogFields()
    {
        try {
            // A non-empty arg replaces extras with its parsed pairs, for example arg
            // "id=7&log_view=v1" gives extras entries id and log_view, which then shadow the same
            // keys in source.
            if (!Utility.stringIsEmpty(arg)) {
                try {
                    extras = QueryStringParser.parse(arg, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }
            // A non-String value here throws ClassCastException, which the outer catch swallows,
            // so this log field and any later one stay null.
            log_view = (String)getValue("log_view");
            log_click = (String)getValue("log_click");
        } catch (Exception ex) {
        }
    }

    public boolean isValid() {
        return type >= 0 && value != null;
    }

    public String getStatId() {
        // The result is the type, an underscore and an id. With type 2 and an id key of 42 it is
        // "2_42". Without an id key it falls back to the model object's id or the value itself,
        // and with neither it is just "2_".
        String statId = type + "_";
        Object v = getValue("id");
        if (v != null) {
            statId += v;
        } else if (value != null) {
            if (value != null && value instanceof FVideo) {
                statId += ((FVideo) value).id;
            } else if (value != null && value instanceof FVideoChannel) {
                statId += ((FVideoChannel)value).getId();
            } else if (value != null && value instanceof FVideoFeed) {
                statId += ((FVideoFeed)value).getId();
            } else if (value != null) {
                statId += value;
            }
        }
        return statId;
    }

    public Object getValue(String key) {
        // Any lookup error is swallowed and treated as a missing key, so the method returns null
        // instead of throwing.
        try {
            if (extras != null && extras.containsKey(key)) {
                return extras.get(key);
            }
            if (source != null) {
                if (source instanceof JSONObject) {
                    JSONObject json = (JSONObject) source;
                    if (json.has(key)) {
                        return json.get(key);
                    }
                } else if (source instanceof Map) {
                    Map map = (Map)source;
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                } else if (source instanceof Bundle) {
                    Bundle bundle = (Bundle)source;
                    if (bundle.containsKey(key)) {
                        return bundle.get(key);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // True only for another TransferData with the same type and an equal non-null value, so a
        // null value makes the object unequal even to itself.
        return o == null || o != null && !(o instanceof TransferData) ? false :
            type != ((TransferData)o).type ? false :
                value != null ? value.equals(((TransferData)o).value) : false;
    }
}
