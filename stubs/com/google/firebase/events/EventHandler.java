// Stand-in for Firebase's EventHandler (not served).
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
