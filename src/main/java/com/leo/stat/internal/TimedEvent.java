package com.leo.stat.internal;

import java.util.Map;

/**
 * An event whose value is the time between its start and end. end() sends the duration in
 * milliseconds as the event's sum.
 */
class TimedEvent {
    private final StatServiceManager manager;
    private final String pageName;
    private final String eventName;
    private final int durationType;
    private final String extraName;
    private final long startTime;

    TimedEvent(StatServiceManager manager, String pageName, String eventName, int durationType,
               String extraName) {
        this.manager = manager;
        this.pageName = pageName;
        this.eventName = eventName;
        this.durationType = durationType;
        this.extraName = extraName;
        this.startTime = System.nanoTime();
    }

    /**
     * @param endTime System.nanoTime() at the end
     */
    void end(long endTime, Map attributes) {
        int duration = (int) ((endTime - startTime) / 1000000);
        manager.sendEventValue(pageName, eventName, duration, durationType, extraName, attributes);
    }
}
