// Stand-in for Honeywell's scanner SDK (it belongs to a device): see ScannerService.
package com.honeywell.aidc;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/** Builds the scanner service's JSON-RPC requests and reads its replies. */
public class DcsJsonRpcHelper {
    private static final AtomicInteger ids = new AtomicInteger();

    public static String build(String method) {
        try {
            return new JSONObject().put("jsonrpc", "2.0").put("method", method).put("id", ids.incrementAndGet()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Throws when the reply is not JSON-RPC or carries an error. */
    public static void checkRuntimeError(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            JSONObject error = reply.optJSONObject("error");
            if (error != null) {
                throw new RuntimeException(error.optInt("code") + " " + error.optString("message"));
            }
            if (!reply.has("result")) {
                throw new RuntimeException("No result in " + response);
            }
        } catch (JSONException e) {
            throw new RuntimeException("Not a JSON-RPC reply: " + response, e);
        }
    }
}
