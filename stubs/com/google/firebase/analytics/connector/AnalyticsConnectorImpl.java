// Stand-in for Firebase Analytics' connector (not served; these members are private there).
package com.google.firebase.analytics.connector;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /** The app's connector, once made. */
    public static AnalyticsConnector zzc_2;
    public final AppMeasurementSdk zza;

    public AnalyticsConnectorImpl(AppMeasurementSdk sdk) {
        this.zza = sdk;
    }
}
