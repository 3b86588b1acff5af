// Stand-in for Firebase Storage's list request (not served; these members are private there).
package com.google.firebase.storage.network;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.internal.StorageReferenceUri;

import org.json.JSONException;
import org.json.JSONObject;

/** Lists one page of a folder on the storage service. */
public class ListNetworkRequest {
    private final StorageReferenceUri uri;
    private final Integer maxResults;
    private final String pageToken;
    private int resultCode;
    public String rawStringResponse;

    public ListNetworkRequest(StorageReferenceUri uri, FirebaseApp app, Integer maxResults, String pageToken) {
        this.uri = uri;
        this.maxResults = maxResults;
        this.pageToken = pageToken;
    }

    public void performRequest() {
        Object[] answer = uri.service.list(uri.bucket, uri.path, maxResults, pageToken);
        resultCode = (Integer) answer[0];
        rawStringResponse = (String) answer[1];
    }

    public int getResultCode() {
        return resultCode;
    }

    /** Server failures may pass on a retry. */
    public boolean isRetryable() {
        return resultCode >= 500 || resultCode == 408 || resultCode == 429;
    }

    public boolean isResultSuccess() {
        return resultCode >= 200 && resultCode < 300;
    }

    public JSONObject getResultBody() throws JSONException {
        return new JSONObject(rawStringResponse);
    }

    /** Completes the task with the result, or with the request's failure. */
    public <R> void completeTask(TaskCompletionSource<R> source, R result) {
        if (isResultSuccess() && result != null) {
            source.zza.zzb(result);
        } else {
            source.zza.zza(StorageException.fromErrorStatus(resultCode, rawStringResponse));
        }
    }
}
