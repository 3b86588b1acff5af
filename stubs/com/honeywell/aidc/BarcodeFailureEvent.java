// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

/** A trigger pull that read nothing. */
public class BarcodeFailureEvent {
}
