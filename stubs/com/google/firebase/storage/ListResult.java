// Stand-in for Firebase Storage's ListResult (not served).
package com.google.firebase.storage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One page of a listing: sub-folders, objects and the token of the next page. */
public class ListResult {
    private final List<StorageReference> prefixes;
    private final List<StorageReference> items;
    private final String pageToken;

    ListResult(List<StorageReference> prefixes, List<StorageReference> items, String pageToken) {
        this.prefixes = prefixes;
        this.items = items;
        this.pageToken = pageToken;
    }

    static ListResult fromJSON(FirebaseStorage storage, JSONObject body) throws JSONException {
        List<StorageReference> prefixes = new ArrayList<>();
        JSONArray prefixList = body.optJSONArray("prefixes");
        for (int i = 0; prefixList != null && i < prefixList.length(); i++) {
            prefixes.add(storage.getReference(prefixList.getString(i)));
        }
        List<StorageReference> items = new ArrayList<>();
        JSONArray itemList = body.optJSONArray("items");
        for (int i = 0; itemList != null && i < itemList.length(); i++) {
            items.add(storage.getReference(itemList.getJSONObject(i).getString("name")));
        }
        return new ListResult(prefixes, items, body.optString("nextPageToken", null));
    }

    public List<StorageReference> getPrefixes() {
        return prefixes;
    }

    public List<StorageReference> getItems() {
        return items;
    }

    public String getPageToken() {
        return pageToken;
    }
}
