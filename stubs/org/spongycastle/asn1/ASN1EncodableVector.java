// Stand-in for Play services' CancellationTokenSource, merged under this name (not served with cancel()).
package org.spongycastle.asn1;

import com.google.android.gms.tasks.zzb;

/** Cancels its token. */
public class ASN1EncodableVector {
    private final zzb token = new zzb();

    public zzb getToken() {
        return token;
    }

    public void cancel() {
        zzb.cancel(token);
    }
}
