package com.leo.stat.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The events kept since the last upload, by type: default (type 0), duration (type 1) and the
 * events of each extra name (type 2). toString() gives the JSON text that is written to the cache
 * file and uploaded; the two-argument constructor reads it back.
 */
class EventCache {
    private final DataStore dataStore;
    private String appVersion;
    private List defaultEvents = new EventList();
    private List durationEvents = new EventList();
    private Map pageEvents = new TreeMap();
    private long uploadTime = 0;
    private String uploadInfo = null;
    /** Length of the text of the events added, kept as they are added. */
    private int eventsSize = 0;

    /** A list of events that adds each event's text length to eventsSize. */
    private final class EventList extends ArrayList {
        @Override
        public boolean add(Object event) {
            try {
                eventsSize += ((StatEvent) event).toJson().toString().length() + 1;
            } catch (JSONException e) {
                DebugLogger.logException(e, "EventCache", "event to text");
            }
            return super.add(event);
        }
    }

    EventCache(DataStore dataStore) {
        this.dataStore = dataStore;
        this.appVersion = AppUtils.getAppVersion(dataStore.context);
    }

    /**
     * Reads a cache written by toString(). Text that does not parse gives an empty cache with no
     * app version, which the caller then replaces.
     */
    EventCache(DataStore dataStore, String content) {
        this.dataStore = dataStore;
        this.appVersion = "";
        try {
            JSONObject json = new JSONObject(content);
            appVersion = json.optString("app_version", "");
            uploadTime = json.optLong("upload_time", 0);
            uploadInfo = json.has("session") ? json.getString("session") : null;
            readEvents(json.optJSONArray("default"), defaultEvents);
            readEvents(json.optJSONArray("duration"), durationEvents);
            JSONObject pages = json.optJSONObject("extra");
            if (pages != null) {
                Iterator names = pages.keys();
                while (names.hasNext()) {
                    String name = (String) names.next();
                    readEvents(pages.getJSONArray(name), getPageEvents(name));
                }
            }
        } catch (JSONException e) {
            DebugLogger.warn("EventCache", "invalid cache content, dropped: " + e.getMessage());
            appVersion = "";
            defaultEvents.clear();
            durationEvents.clear();
            pageEvents.clear();
            eventsSize = 0;
        }
    }

    private static void readEvents(JSONArray array, List into) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            into.add(StatEvent.fromJson(array.getJSONObject(i)));
        }
    }

    String getAppVersion() {
        return appVersion;
    }

    /** Length of the cache text, about: the events' text and the upload facts. */
    int getCacheSize() {
        return eventsSize + (uploadInfo == null ? 0 : uploadInfo.length());
    }

    List getDefaultEvents() {
        return defaultEvents;
    }

    List getDurationEvents() {
        return durationEvents;
    }

    List getPageEvents(String name) {
        List events = (List) pageEvents.get(name);
        if (events == null) {
            events = new EventList();
            pageEvents.put(name, events);
        }
        return events;
    }

    int getEventCount() {
        int count = defaultEvents.size() + durationEvents.size();
        for (Object events : pageEvents.values()) {
            count += ((List) events).size();
        }
        return count;
    }

    /** Stamps the cache with the time it is packed for upload. */
    void prepareUpload() {
        uploadTime = System.currentTimeMillis();
    }

    /** Adds the session facts (app, market, device) to the cache. */
    void initUploadInfo() {
        uploadInfo = AppUtils.getSessionInfo(dataStore.context);
    }

    private static JSONArray writeEvents(List events) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object event : events) {
            array.put(((StatEvent) event).toJson());
        }
        return array;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_version", appVersion);
            json.put("upload_time", uploadTime);
            if (uploadInfo != null) {
                json.put("session", uploadInfo);
            }
            json.put("default", writeEvents(defaultEvents));
            json.put("duration", writeEvents(durationEvents));
            JSONObject pages = new JSONObject();
            for (Object o : pageEvents.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                pages.put((String) entry.getKey(), writeEvents((List) entry.getValue()));
            }
            json.put("extra", pages);
        } catch (JSONException e) {
            DebugLogger.logException(e, "EventCache", "cache to text");
        }
        return json.toString();
    }
}
