// Stand-in for Play services' TelemetryData (Play services, a host program).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A batch of method-invocation records for the telemetry service. */
public class TelemetryData implements Parcelable {
    public final int version;
    public final List<String> invocations;

    public TelemetryData(int version, List<String> invocations) {
        this.version = version;
        this.invocations = invocations;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes a bare int and string list, unlike Play services' TelemetryData, a SafeParcelable
        // whose list holds MethodInvocation records.
        out.writeInt(version);
        out.writeStringList(invocations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TelemetryData> CREATOR = new Creator<TelemetryData>() {
        @Override
        public TelemetryData createFromParcel(Parcel in) {
            int version = in.readInt();
            List<String> invocations = new ArrayList<>();
            in.readStringList(invocations);
            return new TelemetryData(version, invocations);
        }

        @Override
        public TelemetryData[] newArray(int size) {
            return new TelemetryData[size];
        }
    };
}
