// Stand-in for Firebase Datatransport's EventStore (not served): events kept until they expire.
package com.google.android.datatransport.runtime.scheduling.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventStore {
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    /** Keeps an event until the given time (ms since the epoch). */
    public void persist(String event, long expiresAtMillis) {
        expiries.put(event, expiresAtMillis);
    }

    public int count() {
        return expiries.size();
    }

    /** Removes the events that have expired and returns how many. */
    public int cleanUp() {
        long now = System.currentTimeMillis();
        int removed = 0;
        for (Map.Entry<String, Long> entry : expiries.entrySet()) {
            if (entry.getValue() <= now && expiries.remove(entry.getKey(), entry.getValue())) removed++;
        }
        return removed;
    }
}
