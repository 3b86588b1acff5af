// Stand-in for Play services' telemetry Api holder (Play services, a host program).
package com.google.android.gms.common.internal.service;

import com.google.android.gms.common.api.Api;

public class zao {
    public static final Api zae = new Api();
}
