// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connection to the scanner service: once it connects, the manager is made and handed on. */
public class AidcManager$2 implements ServiceConnection {
    private final Context context;
    private final AidcManager.CreatedCallback callback;

    public AidcManager$2(Context context, AidcManager.CreatedCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // no scanner service answers on this device
        if (!(binder instanceof ScannerService)) return;
        AidcManager manager = new AidcManager(context, this, (ScannerService) binder);
        callback.onCreated(manager);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
