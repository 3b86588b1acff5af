// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One connection to the scanner service. */
public class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    /** The managers that are connected, by their connection. */
    public static final Map<ServiceConnection, AidcManager> sListeners = new ConcurrentHashMap<>();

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
