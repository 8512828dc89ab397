/*
 * Holds one event's page, name, creation time, count, sum and optional attributes, and turns it
 * into JSON and back for the cache. toJson writes every attribute key and value as text. fromJson
 * keeps the stored time instead of stamping a new one, and reads attributes back into a sorted
 * map.
 */
package com.leo.stat.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * One counted or summed event of a page (or alias), stamped with the time it was made.
 */
class StatEvent {
    private final String pageName;
    private final String name;
    private final long time;
    private int count;
    private int sum;
    private Map attributes;

    StatEvent(String pageName, String name) {
        // The public constructor stamps the current wall-clock time, while the private one lets
        // fromJson restore the time that was saved.
        this(pageName, name, System.currentTimeMillis());
    }

    private StatEvent(String pageName, String name, long time) {
        this.pageName = pageName;
        this.name = name;
        this.time = time;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setSum(int sum) {
        this.sum = sum;
    }

    void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    /** The page and event name, as StatServiceManager keys them. */
    Object getId() {
        return StatServiceManager.buildEventKey(pageName, name);
    }

    long getTime() {
        return time;
    }

    int getCount() {
        return count;
    }

    int getSum() {
        return sum;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", pageName);
        json.put("name", name);
        json.put("time", time);
        json.put("count", count);
        json.put("sum", sum);
        if (attributes != null) {
            JSONObject attrs = new JSONObject();
            // Keys and values are passed through String.valueOf, so any object becomes text, and a
            // null value becomes the text "null".
            for (Object o : attributes.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                attrs.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            json.put("attrs", attrs);
        }
        return json;
    }

    static StatEvent fromJson(JSONObject json) throws JSONException {
        // page, name and time are required, and getString or getLong throw JSONException when one
        // is missing. count and sum fall back to 0 through optInt, and attrs may be left out.
        StatEvent event = new StatEvent(json.getString("page"), json.getString("name"), json.getLong("time"));
        event.count = json.optInt("count");
        event.sum = json.optInt("sum");
        JSONObject attrs = json.optJSONObject("attrs");
        if (attrs != null) {
            // A TreeMap holds the attributes in key order, whatever order the JSON keys come in.
            TreeMap map = new TreeMap();
            Iterator keys = attrs.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, attrs.getString(key));
            }
            event.attributes = map;
        }
        return event;
    }
}
