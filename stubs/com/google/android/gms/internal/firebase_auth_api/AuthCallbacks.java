// Stand-in for Firebase Auth's remote callbacks to the app (not served).
package com.google.android.gms.internal.firebase_auth_api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface AuthCallbacks {
    void zzn(zzza result) throws RemoteException;

    void onFailure(Status status) throws RemoteException;
}
