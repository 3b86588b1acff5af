// Stand-in for Firebase's Provider (not served); the merged code only holds one.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
