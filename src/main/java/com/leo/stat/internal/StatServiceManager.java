/*
 * Holds one process-wide StatServiceManager, set by init and returned by getInstance, which passes
 * count and sum events to a DataStore. It keeps in-progress timed events in maps keyed by
 * buildEventKey, and the event type picks the map: 0 default, 1 duration, 2 a per-extraName
 * sub-map. endTimedEvent finds and removes the entry that startTimedEvent stored under the same
 * key and type. pageStart emits app_start when more than the session timeout has passed since the
 * last pageResume.
 */
package com.leo.stat.internal;

import android.app.Activity;
import android.content.Context;

import com.leo.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StatServiceManager {

    /**
     * Null until init is called; init replaces it on every call.
     */
    private static StatServiceManager instance = null;
    /**
     * System.nanoTime value from the last pageResume, read and written only under sessionLock.
     */
    private long lastActiveTime;
    private Object sessionLock;
    private Context context;
    private DataStore dataStore;
    private HashMap defaultEvents;
    private HashMap durationEvents;
    /**
     * Maps each extraName to its own map of TimedEvent by key.
     */
    private HashMap namedEvents;

    private StatServiceManager(Context context) {
        DebugLogger.info("StatServiceManager", "init");
        sessionLock = new Object();
        lastActiveTime = 0;
        this.context = context;
        defaultEvents = new HashMap();
        durationEvents = new HashMap();
        namedEvents = new HashMap();
        dataStore = new DataStore(context);
        // Counts one app_init each time a manager is built.
        dataStore.countEvent("^global", "app_init", 1, 0, null,
                null);
    }

    public static StatServiceManager getInstance() {
        DebugLogger.check(StatService.isInitialized(), "StatServiceManager", "not initialized");
        return instance;
    }
    /**
     * Type 2 creates the sub-map lazily under the namedEvents lock, so two threads never make two
     * maps for the same name. Null is returned for an unknown type or a missing name, and callers
     * then do nothing.
     */
    private Map eventMap(int eventType, String pageName) {
        HashMap<String, TimedEvent> eventMap = null;
        if (eventType == 1) {
            eventMap = durationEvents;
        } else if (eventType == 0) {
            eventMap = defaultEvents;
        } else if (eventType == 2) {
            DebugLogger.check(pageName != null, "StatServiceManager",
                    "extraName should not be null");
            if (pageName == null)
                return null;
            synchronized (namedEvents) {
                eventMap = (HashMap<String, TimedEvent>) namedEvents
                        .get(pageName);
                if (eventMap == null) {
                    eventMap = new HashMap<String, TimedEvent>();
                    namedEvents.put(pageName, eventMap);
                }

            }
        } else {
            DebugLogger.check(false, "StatServiceManager",
                    "invalid event type " + eventType);
            eventMap = null;
        }
        return eventMap;
    }

    public static void init(Context context) {
        instance = new StatServiceManager(context);
    }

    /**
     * For example, page "Main" and name "page_show" give "Main$^page_show".
     */
    static String buildEventKey(String pageName, String name) {
        return pageName + "$^" + name;
    }

    public void pageStart(Activity activity) {
        pageStart(activity.getClass().getSimpleName());
    }

    public void pageStart(String pageName) {

        boolean startSession = false;

        synchronized (sessionLock) {
            // Nanoseconds are turned into milliseconds. For example, a gap of 45,000,000,000 ns is
            // 45,000 ms, which starts a session when getSessionTimeout is below 45,000.
            long duration = (System.nanoTime() - lastActiveTime) / 1000000;
            int timeout = StatService.getSessionTimeout();
            if (duration > timeout)
                startSession = true;
        }
        if (startSession) {
            String session = AppUtils.getSessionInfo(context);
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("", session);
            // The session info is sent as the only attribute of app_start, recorded under the
            // "^global" alias.
            sendEvent("^global", "app_start", 1, 0, null, map);
        }
        sendEvent(pageName, "page_start", 1, 0, null, null);
        // page_show is timed as a type 0 event and ended by pageResume for the same page name.
        startTimedEvent(pageName, "page_show", 0, null);
    }


    public void sendEvent(String eventAlias, String eventName, int eventCount,
                          int eventType, String pageName, Map attributes) {
        dataStore.countEvent(eventAlias, eventName, eventCount,
                eventType, pageName, attributes);
    }

    public void startTimedEvent(String pageName, String eventName,
                                int durationType, String extraName) {
        String eventKey = buildEventKey(pageName, eventName);
        TimedEvent timedEvent = new TimedEvent(this, pageName, eventName,
                durationType, extraName);
        Map eventMap = eventMap(durationType, extraName);

        boolean exist;
        if (eventMap == null) {
            return;
        }

        // Locking the chosen map makes the contains-then-put check atomic against other starts and
        // ends on it.
        synchronized (eventMap) {
            // a duplicated start keeps the first started event
            exist = eventMap.containsKey(eventKey);
            if (!exist) {
                eventMap.put(eventKey, timedEvent);
            }
        }
        DebugLogger.check(!exist, "StatServiceManager",
                "duplication event start : " + eventKey);

    }

    public void endTimedEvent(String pageName, String eventName,
                              int durationType, String extraName, Map attribute) {
        String eventKey = buildEventKey(pageName, eventName);
        // The end time is taken before locking, so time spent waiting for the map is not added to
        // the duration.
        long endTime = System.nanoTime();
        TimedEvent timedEvent = null;
        Map eventMap = eventMap(durationType, extraName);
        if (eventMap == null) {
            return;
        }

        synchronized (eventMap) {
            timedEvent = (TimedEvent) eventMap.get(eventKey);
            if (timedEvent != null) {
                // Removal means a second end for the same key finds nothing and only fails the
                // check.
                eventMap.remove(eventKey);
            }
        }
        DebugLogger.check(timedEvent != null, "StatServiceManager",
                "event has not started : "+eventKey);
        if (timedEvent != null) {
            timedEvent.end(endTime, attribute);
        }

    }

    public void pageResume(Activity activity) {
        pageResume(activity.getClass().getSimpleName());
    }

    public void pageResume(String pageName) {
        // Ends page_show first, then stamps lastActiveTime, which the next pageStart uses for the
        // session test.
        endTimedEvent(pageName, "page_show", 0, null, null);
        synchronized (sessionLock) {
            lastActiveTime = System.nanoTime();
        }
    }

    public void sendEventValue(String eventAlias, String eventName,
                               int eventValue, int eventType, String pageName, Map attributes) {
        // Passes a summed value instead of a count, through DataStore.sumEvent.
        dataStore.sumEvent(eventAlias, eventName, eventValue,
                eventType, pageName, attributes);
    }


}
