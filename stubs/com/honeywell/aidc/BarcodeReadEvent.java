// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

/** A good read: the decoded data and its AIM symbology identifier. */
public class BarcodeReadEvent {
    public final String mData;
    public final String mAimId;

    public BarcodeReadEvent(String data, String aimId) {
        this.mData = data;
        this.mAimId = aimId;
    }
}
