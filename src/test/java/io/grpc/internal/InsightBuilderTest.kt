/*
 * Tests InsightBuilder in each of the roles its constructors give it. These are collecting values
 * and key-value pairs into a list string, removing expired events from an EventStore, sending
 * TelemetryData and completing a task, and passing auth results and failures to AuthCallbacks.
 * Each test wraps a different object and checks the effect on that object.
 */
package io.grpc.internal

import android.os.RemoteException
import android.util.Log
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.service.TelemetryServiceStandIn
import com.google.android.gms.common.internal.service.zap
import com.google.android.gms.common.logging.Logger
import com.google.android.gms.internal.firebase_auth_api.AuthCallbacks
import com.google.android.gms.internal.firebase_auth_api.zzwc
import com.google.android.gms.internal.firebase_auth_api.zzza
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InsightBuilderTest {

    /**
     * This records each result and failure. With dead set, zzn throws RemoteException instead of
     * recording.
     */
    private class Callbacks(val dead: Boolean = false) : AuthCallbacks {
        val results = mutableListOf<Any>()
        override fun zzn(result: zzza) {
            if (dead) throw RemoteException("dead")
            results += result
        }

        override fun onFailure(status: Status) {
            results += status
        }
    }

    @Test
    fun appendsValuesAndPairsIntoAList() {
        // Pairs print as key=value, and a null element prints as null.
        assertEquals("[a, b=3, null]", InsightBuilder().append("a").appendKeyValue("b", 3).append(null).toString())
    }

    @Test
    fun executeCleansUpTheExpiredEvents() {
        val store = EventStore()
        val now = System.currentTimeMillis()
        // Two events are timestamped in the past and one a minute ahead, so execute reports
        // removing two and one is left.
        store.persist("old", now - 1000)
        store.persist("older", now - 5000)
        store.persist("new", now + 60000)
        assertEquals(2, InsightBuilder(store).execute())
        assertEquals(1, store.count())
    }

    @Test
    fun acceptSendsTheTelemetryAndCompletesTheTask() {
        val service = TelemetryServiceStandIn()
        val source = TaskCompletionSource<Void>()
        // The service receives one TelemetryData carrying the single invocation, and the task
        // completes successfully.
        InsightBuilder(TelemetryData(1, listOf("getToken"))).accept(zap(service), source)
        assertEquals(listOf("getToken"), service.received.single().invocations)
        assertTrue(source.zza.isSuccessful)
    }

    @Test
    fun authResultsAndFailuresReachTheApp() {
        val logger = Logger("FirebaseAuth", "")
        val callbacks = Callbacks()
        val builder = InsightBuilder(zzwc(callbacks, logger))
        // An error string starting with USER_NOT_FOUND reaches onFailure as a Status with code
        // 17011. The token then reaches zzn, in that order.
        builder.zza("USER_NOT_FOUND : There is no user record")
        val token = zzza("id-token", 3600)
        builder.zzb(token)
        assertEquals(17011, (callbacks.results[0] as Status).statusCode)
        assertEquals(token, callbacks.results[1])

        // a dead receiver is logged, not thrown
        InsightBuilder(zzwc(Callbacks(dead = true), logger)).zzb(token)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").any {
            it.type == Log.ERROR && it.msg == "RemoteException when sending token result." && it.throwable is RemoteException
        })
    }
}
