// Stand-in for ML Kit's ModelResource (not served): whether its model is loaded.
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.atomic.AtomicBoolean;

public class ModelResource {
    public final AtomicBoolean zzb_2 = new AtomicBoolean();
}
