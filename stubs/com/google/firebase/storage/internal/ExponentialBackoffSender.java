// Stand-in for Firebase Storage's ExponentialBackoffSender (not served; these members are private there).
package com.google.firebase.storage.internal;

import android.content.Context;

import com.google.firebase.appcheck.interop.InternalAppCheckTokenProvider;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.storage.network.ListNetworkRequest;

import java.util.Random;

/** Sends a request, and sends it again after a growing pause while it fails and time remains. */
public class ExponentialBackoffSender {
    public static Random random = new Random();
    /** The first pause, in ms; each retry doubles it. */
    public static long firstPauseMs = 1000;

    private final long maxRetryTimeMs;

    public ExponentialBackoffSender(Context context, InternalAuthProvider authProvider, InternalAppCheckTokenProvider appCheckProvider, long maxRetryTimeMs) {
        this.maxRetryTimeMs = maxRetryTimeMs;
    }

    public void sendWithExponentialBackoff(ListNetworkRequest request, boolean closeRequest) {
        long deadline = System.currentTimeMillis() + maxRetryTimeMs;
        long pause = firstPauseMs;
        request.performRequest();
        while (request.isRetryable() && System.currentTimeMillis() + pause < deadline) {
            try {
                Thread.sleep(pause + random.nextInt((int) Math.max(1, pause / 4)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            pause *= 2;
            request.performRequest();
        }
    }
}
