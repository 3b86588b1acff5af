/*
 * Two checks. Handling a DataCollectionDefaultChange event through zzb.zza, with a connector
 * installed in the static AnalyticsConnectorImpl.zzc_2, reaches the SDK's data collection flag.
 * SdpReedSolomonEncoder, built with a parent Bezier scope and a name, creates a child scope that
 * binds that name.
 */
package com.google.firebase.analytics.connector

import app.webrtc.SdpReedSolomonEncoder
import com.google.android.gms.internal.measurement.zzap
import com.google.android.gms.internal.measurement.zzee
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.firebase.DataCollectionDefaultChange
import com.google.firebase.events.Event
import com.rssignaturecapture.utils.Bezier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class MeasurementJobsTest {

    @Test
    fun aDataCollectionDefaultChangeIsForwardedToTheSdk() {
        // This runner runs each job inline, so the flag is already set when handle returns.
        val sdk = zzee { it.run() }
        // Installed in the static field before the event is handled.
        AnalyticsConnectorImpl.zzc_2 = AnalyticsConnectorImpl(AppMeasurementSdk(sdk))
        zzb.zza.handle(Event(DataCollectionDefaultChange::class.java, DataCollectionDefaultChange(false)))
        assertFalse(sdk.dataCollectionEnabled)
    }

    @Test
    fun aChildScopeBindsTheStoredName() {
        val parent = Bezier()
        val value = zzap(42)
        val child = SdpReedSolomonEncoder(parent, "answer").zza(value)
        assertSame(value, child.lookup("answer"))
        // endPoint records the name that was bound.
        assertEquals(mapOf("answer" to true), child.endPoint)
        // The binding exists only in the child; the parent stays unchanged.
        assertNull(parent.lookup("answer"))
    }
}
