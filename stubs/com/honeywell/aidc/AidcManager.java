// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

import android.content.Context;
import android.content.ServiceConnection;

/** One connection to the scanner service. */
public class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    public Context mContext;
    public ServiceConnection mConnection;
    private final ScannerService service;

    AidcManager(Context context, ServiceConnection connection, ScannerService service) {
        this.mContext = context;
        this.mConnection = connection;
        this.service = service;
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader(service);
    }
}
