// Stand-in for Play services' BaseGmsClient (Play services, a host program).
package com.google.android.gms.common.internal;

import android.os.DeadObjectException;
import android.os.IInterface;

/** A client of a Play services service; getService gives its interface. */
public abstract class BaseGmsClient<T extends IInterface> {
    public abstract T getService() throws DeadObjectException;
}
