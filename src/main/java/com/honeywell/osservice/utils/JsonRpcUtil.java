/*
 * Turns the JSON object held under one key of a reply into a Bundle, recursing into nested
 * objects.
 */
package com.honeywell.osservice.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads JSON-RPC replies into Bundles.
 */
public class JsonRpcUtil {

    /**
     * The object under key (such as "result" or "error") as a Bundle, each value under its own
     * type; null when there is no object under key.
     */
    public static Bundle parseJsonObjectToBundle(JSONObject jsonObject, String key) throws JSONException {
        // optJSONObject gives null both when the key is missing and when its value is not an
        // object, such as a string or an array.
        JSONObject value = jsonObject.optJSONObject(key);
        return value == null ? null : toBundle(value);
    }

    /**
     * Each value keeps a typed entry where Bundle has one:
     * {"n":1,"x":2.5,"ok":true,"v":null,"a":[1,2]} gives int n, double x, boolean ok, no v, and
     * the string "[1,2]" under a.
     */
    private static Bundle toBundle(JSONObject object) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            Object value = object.get(name);
            if (value instanceof Integer) {
                bundle.putInt(name, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(name, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(name, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(name, (Boolean) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(name, toBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                bundle.putString(name, value.toString());
            } else if (value != JSONObject.NULL) {
                bundle.putString(name, value.toString());
            }
        }
        return bundle;
    }
}
