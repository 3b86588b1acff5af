/*
 * Checked exception that pairs a message with a numeric error code.
 */
package com.honeywell.osservice.sdk;

public class HonOSException extends Exception {
    public int errorCode;
    public HonOSException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
