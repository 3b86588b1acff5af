/*
 * Stand-in for the storage service, a cloud server that can't be had here. It holds the objects
 * of its buckets in memory and answers a list request for a path with the JSON body of one page:
 * the direct sub-folders ("prefixes"), the objects ("items") and, when maxResults cuts the page,
 * a "nextPageToken". A path with nothing under it is not found. Its settings can make it fail
 * requests (a status) or break its answers off (a body cut short).
 */
package com.google.firebase.storage;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StorageServiceStandIn {
    private final Map<String, TreeSet<String>> buckets = new ConcurrentHashMap<>();
    /** Statuses to answer the next requests with, one each. */
    public final List<Integer> failures = new CopyOnWriteArrayList<>();
    /** Answers are broken off half way. */
    public volatile boolean cutShort;
    public volatile int requests;

    public void put(String bucket, String name) {
        buckets.computeIfAbsent(bucket, b -> new TreeSet<>()).add(name);
    }

    /** The status and body of a list request. */
    public synchronized Object[] list(String bucket, String path, Integer maxResults, String pageToken) {
        requests++;
        if (!failures.isEmpty()) {
            int status = failures.remove(0);
            return new Object[]{status, "{\"error\":{\"code\":" + status + "}}"};
        }
        int max = maxResults == null ? 1000 : maxResults;
        if (max < 1 || max > 1000) return error(400, "maxResults must be between 1 and 1000");
        String prefix = path.isEmpty() ? "" : path + "/";
        // every entry of the folder, in name order: sub-folders end with "/"
        TreeMap<String, Boolean> entries = new TreeMap<>();
        for (String name : buckets.getOrDefault(bucket, new TreeSet<>())) {
            if (!name.startsWith(prefix)) continue;
            int slash = name.indexOf('/', prefix.length());
            entries.put(slash < 0 ? name : name.substring(0, slash + 1), slash >= 0);
        }
        if (entries.isEmpty()) return error(404, "Not Found");
        String after = null;
        if (pageToken != null) {
            after = new String(Base64.decode(pageToken, Base64.URL_SAFE), StandardCharsets.UTF_8);
            if (!entries.containsKey(after)) return error(400, "Invalid page token");
        }
        try {
            JSONArray prefixes = new JSONArray();
            JSONArray items = new JSONArray();
            String last = null;
            int count = 0;
            for (Map.Entry<String, Boolean> entry : (after == null ? entries : entries.tailMap(after, false)).entrySet()) {
                if (count == max) {
                    break;
                }
                if (entry.getValue()) prefixes.put(entry.getKey());
                else items.put(new JSONObject().put("name", entry.getKey()).put("bucket", bucket));
                last = entry.getKey();
                count++;
            }
            JSONObject body = new JSONObject().put("prefixes", prefixes).put("items", items);
            if (last != null && entries.higherKey(last) != null) {
                body.put("nextPageToken", Base64.encodeToString(last.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }
            String text = body.toString();
            return new Object[]{200, cutShort ? text.substring(0, text.length() / 2) : text};
        } catch (JSONException e) {
            return error(500, e.getMessage());
        }
    }

    private static Object[] error(int status, String message) {
        return new Object[]{status, "{\"error\":{\"code\":" + status + ",\"message\":" + JSONObject.quote(message) + "}}"};
    }
}
