/*
 * Tests PeerEventObserver as it is built with three different arguments. Built with a
 * SentryStackTraceFactory, it turns a Throwable into a Sentry exception. Built with a Looper, it
 * queues runnables on that Looper. Built with zzkz, zza passes an event for an app id to the
 * service, or logs an error when the app id is empty.
 */
package app.webrtc

import android.os.Bundle
import android.os.Looper
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzkz
import io.sentry.SentryOptions
import io.sentry.SentryStackTraceFactory
import io.sentry.protocol.Mechanism
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PeerEventObserverTest {

    @Test
    fun aThrowableBecomesASentryException() {
        val observer = PeerEventObserver(SentryStackTraceFactory(SentryOptions()))
        val mechanism = Mechanism().apply { type = "test" }
        val thread = Thread.currentThread()
        // The last argument is the snapshot flag, which ends up in stacktrace.snapshot.
        val exception = observer.getSentryException(IllegalStateException("broken"), mechanism, thread, true)
        // The type is the simple class name and the module is the package.
        assertEquals("IllegalStateException", exception.type)
        assertEquals("java.lang", exception.module)
        assertEquals("broken", exception.value)
        assertEquals(thread.id, exception.threadId)
        assertEquals(mechanism, exception.mechanism)
        assertTrue(exception.stacktrace!!.frames!!.isNotEmpty())
        assertEquals(true, exception.stacktrace!!.snapshot)

        // no frames: no trace, whatever the snapshot flag
        val bare = observer.getSentryException(RuntimeException().apply { stackTrace = arrayOf() }, mechanism, null, true)
        assertNull(bare.stacktrace)
        assertNull(bare.threadId)
    }

    @Test
    fun postQueuesOnTheLooper() {
        var ran = false
        PeerEventObserver(Looper.getMainLooper()).post { ran = true }
        // post only queues the runnable; it has not run yet.
        assertFalse(ran)
        // Running Robolectric's main looper until it is idle runs the queued runnable.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    @Test
    fun anAnalyticsEventIsLoggedForItsApp() {
        val host = zzfy()
        val service = zzkz(host)
        val params = Bundle().apply { putString("reason", "crash") }
        PeerEventObserver(service).zza("app-1", "_err", params)
        val deadline = System.currentTimeMillis() + 5000
        // The event arrives asynchronously, so this polls every 5 ms and stops after 5 s rather
        // than hanging.
        while (service.events.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertEquals(listOf("app-1", "_err", params), service.events.single().toList())

        // without an app id: the error is logged and nothing is scheduled
        PeerEventObserver(service).zza("", "_err", params)
        // The error goes to the host's zzd channel, together with the event name.
        assertEquals(listOf(listOf<Any>("AppId not known when logging event", "_err")), host.zzay().zzd.logged)
        // Gives any wrongly scheduled event time to arrive, so the count check means something.
        Thread.sleep(50)
        assertEquals(1, service.events.size)
    }
}
