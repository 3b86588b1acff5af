// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's handle on the scanner, through the scanner service. */
public class BarcodeReader {

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    private final ScannerService service;
    final List<BarcodeListener> listeners = new CopyOnWriteArrayList<>();
    public final Map<String, Object> properties = new ConcurrentHashMap<>();
    public boolean mBarcodeReaderClosed;

    BarcodeReader(ScannerService service) {
        this.service = service;
    }

    public void addBarcodeListener(BarcodeListener listener) {
        listeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        listeners.remove(listener);
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties.putAll(properties);
    }

    public void claim() throws ScannerUnavailableException {
        service.claim(this);
    }

    /** Sends a JSON-RPC request to the scanner service and returns its reply. */
    public String execute(String request) {
        return service.execute(this, request);
    }
}
