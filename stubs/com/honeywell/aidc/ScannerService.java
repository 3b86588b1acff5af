/*
 * Stand-in for the scanner service of a Honeywell device (com.honeywell.decode.DecodeService), a
 * device that can't be had here, and for the scanner SDK that talks to it. It is the Binder that
 * the device hands to bindService: it holds the claim (one reader at a time; a second claimant is
 * refused), takes release and disconnect over JSON-RPC, and delivers what the scanner reads to the
 * reader that holds the claim. read and failRead play the scanner.
 */
package com.honeywell.aidc;

import android.os.Binder;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerService extends Binder {
    private BarcodeReader claimant;

    synchronized void claim(BarcodeReader reader) throws ScannerUnavailableException {
        if (claimant != null && claimant != reader) {
            throw new ScannerUnavailableException("The scanner is claimed by another client");
        }
        claimant = reader;
    }

    public synchronized boolean isClaimedBy(BarcodeReader reader) {
        return claimant == reader;
    }

    /** Takes a JSON-RPC request from a reader and answers it. */
    synchronized String execute(BarcodeReader reader, String request) {
        Object id = null;
        try {
            JSONObject call = new JSONObject(request);
            id = call.opt("id");
            String method = call.optString("method");
            switch (method) {
                case "scanner.release":
                case "scanner.disconnect":
                    if (claimant == reader) claimant = null;
                    return new JSONObject().put("jsonrpc", "2.0").put("result", new JSONObject()).put("id", id).toString();
                default:
                    return error(id, -32601, "Method not found: " + method);
            }
        } catch (JSONException e) {
            return error(id, -32700, "Parse error");
        }
    }

    private static String error(Object id, int code, String message) {
        try {
            return new JSONObject().put("jsonrpc", "2.0")
                    .put("error", new JSONObject().put("code", code).put("message", message))
                    .put("id", id == null ? JSONObject.NULL : id).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The scanner reads a code: the reader holding the claim hears it. */
    public void read(String data, String aimId) {
        BarcodeReader reader = claimant;
        if (reader == null) return;
        for (BarcodeReader.BarcodeListener listener : reader.listeners) {
            listener.onBarcodeEvent(new BarcodeReadEvent(data, aimId));
        }
    }

    /** The trigger is pulled but nothing is read. */
    public void failRead() {
        BarcodeReader reader = claimant;
        if (reader == null) return;
        for (BarcodeReader.BarcodeListener listener : reader.listeners) {
            listener.onFailureEvent(new BarcodeFailureEvent());
        }
    }
}
