// Stand-in for Firebase Auth's token result (not served).
package com.google.android.gms.internal.firebase_auth_api;

public class zzza {
    public final String idToken;
    public final long expiresInSeconds;

    public zzza(String idToken, long expiresInSeconds) {
        this.idToken = idToken;
        this.expiresInSeconds = expiresInSeconds;
    }
}
