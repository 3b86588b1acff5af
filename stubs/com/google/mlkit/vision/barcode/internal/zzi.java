// Stand-in for ML Kit's barcode model resource (not served): its loader gives the model.
package com.google.mlkit.vision.barcode.internal;

import com.google.mlkit.common.sdkinternal.ModelResource;

public class zzi extends ModelResource {
    /** Loads the model. */
    public interface Loader {
        Object zzc();
    }

    public final Loader zzd;
    /** The loaded model. */
    public Object zzh_2;

    public zzi(Loader loader) {
        this.zzd = loader;
    }
}
