// Stand-in for Firebase App Check's token provider type (not served).
package com.google.firebase.appcheck.interop;

public interface InternalAppCheckTokenProvider {
}
