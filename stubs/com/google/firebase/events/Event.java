// Stand-in for Firebase's Event (not served; its payload is private there).
package com.google.firebase.events;

public class Event<T> {
    public final T payload;

    public Event(Class<T> type, T payload) {
        this.payload = payload;
    }
}
