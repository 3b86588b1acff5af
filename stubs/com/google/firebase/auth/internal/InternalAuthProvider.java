// Stand-in for Firebase Auth's internal provider type (not served).
package com.google.firebase.auth.internal;

public interface InternalAuthProvider {
}
