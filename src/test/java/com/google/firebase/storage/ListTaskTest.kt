package com.google.firebase.storage

import com.google.android.gms.internal.measurement.zzcf
import com.google.android.gms.measurement.internal.ConditionalPropertiesService
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzjs
import com.google.android.gms.measurement.internal.zzq
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.internal.zzi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.spongycastle.asn1.ASN1EncodableVector
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

/** The four jobs of ListTask. */
@RunWith(RobolectricTestRunner::class)
class ListTaskTest {
    /**
     * Under "photos" this gives two items and one nested prefix, "photos/2024".
     */
    private val service = StorageServiceStandIn().apply {
        listOf("photos/a.jpg", "photos/b.jpg", "photos/2024/c.jpg", "docs/d.txt").forEach { put("bucket", it) }
    }
    private val app = FirebaseApp(RuntimeEnvironment.getApplication())
    private val storage = FirebaseStorage(app, service, "bucket")

    /**
     * run completes the source before list returns, so the task is already finished.
     */
    private fun list(path: String, max: Int?, token: String?) =
        TaskCompletionSource<ListResult>().also { ListTask(storage.getReference(path), max, token, it).run() }.zza

    @Test
    fun aFolderIsListedPageByPage() {
        // Both pages have size 2: the first holds the prefix and a.jpg, so prefixes count toward
        // the limit.
        val first = list("photos", 2, null).result
        assertEquals(listOf("photos/2024"), first.prefixes.map { it.path })
        assertEquals(listOf("photos/a.jpg"), first.items.map { it.path })
        val second = list("photos", 2, first.pageToken).result
        assertEquals(listOf("photos/b.jpg"), second.items.map { it.path })
        // A null pageToken marks the last page.
        assertNull(second.pageToken)
    }

    @Test
    fun anUnknownPathOrAnUnparseableAnswerFailsTheTask() {
        // No object lies under "music".
        assertEquals(StorageException.ERROR_OBJECT_NOT_FOUND, (list("music", null, null).exception as StorageException).errorCode)
        // cutShort makes the service return a truncated answer, which fails to parse.
        service.cutShort = true
        val failed = list("photos", null, null).exception as StorageException
        assertTrue(failed.cause is org.json.JSONException)
        app.delete()
        // After the app is deleted, list throws directly instead of failing the task.
        assertThrows(IllegalStateException::class.java) { list("photos", null, null) }
    }

    @Test
    fun theMlKitTaskGivesItsResultOrItsFailure() {
        var loads = 0
        val model = zzi { loads++; "model" }
        val source = ASN1EncodableVector()
        val done = TaskCompletionSource<Any>()
        // The ASN1EncodableVector serves as the cancellation source, and its token is passed in
        // beside it.
        ListTask(model, source.token, source, Callable { "barcodes" }, done).run()
        assertEquals("barcodes", done.zza.result)
        ListTask(model, source.token, source, Callable { "again" }, TaskCompletionSource<Any>()).run()
        // The second run reuses the loaded model, so the loader ran only once.
        assertEquals(1, loads)
        assertEquals("model", model.zzh_2)

        val failed = TaskCompletionSource<Any>()
        ListTask(model, source.token, source, Callable { throw IllegalStateException("bad frame") }, failed).run()
        val error = failed.zza.exception as MlKitException
        // The failure is wrapped in an MlKitException with code 13 that keeps the original
        // exception as its cause.
        assertEquals(13, error.errorCode)
        assertTrue(error.cause is IllegalStateException)
    }

    @Test
    fun aCancelledMlKitTaskIsNotCalled() {
        val source = ASN1EncodableVector()
        // Cancelled before run, so the callable is skipped and the task is left pending.
        source.cancel()
        var called = false
        val pending = TaskCompletionSource<Any>()
        ListTask(zzi { "model" }, source.token, source, Callable { called = true }, pending).run()
        assertFalse(called)
        assertFalse(pending.zza.isComplete)
        assertTrue(source.token.isCancellationRequested)
    }

    @Test
    fun conditionalPropertiesGoToTheWaiterOrTheCallback() {
        val host = zzfy()
        val properties = ConditionalPropertiesService().apply {
            put("app-1", "_ltv_USD", 12)
            put("app-1", "level", 3)
        }
        val app1 = zzq("app-1")

        // 1: into a reference that a waiter holds, and the waiter is woken
        val reference = AtomicReference<Any>()
        // Waits on the reference's monitor until a value is set, for at most 5 s per wait; the
        // task must notify the waiter after setting the value.
        val waiter = Thread { synchronized(reference) { while (reference.get() == null) (reference as Object).wait(5000) } }
        waiter.start()
        // Lets the waiter reach wait before the task runs.
        Thread.sleep(50)
        // The "_ltv" filter keeps "_ltv_USD" and drops "level".
        ListTask(zzjs(host, properties), reference, "origin", "_ltv", app1).run()
        waiter.join(5000)
        assertFalse(waiter.isAlive)
        assertEquals(listOf("_ltv_USD=12"), reference.get())

        // 2: to a callback
        val callback = zzcf()
        // An empty filter keeps both properties.
        ListTask(zzjs(host, properties), "origin", "", app1, callback).run()
        assertEquals(listOf("_ltv_USD=12", "level=3"), callback.received)
    }

    @Test
    fun withoutTheServiceOrWhenItDiesTheListIsEmpty() {
        val host = zzfy()
        val app1 = zzq("app-1")
        val reference = AtomicReference<Any>()
        // With no service, the reference still gets an empty list, not null.
        ListTask(zzjs(host, null), reference, "origin", "", app1).run()
        assertEquals(emptyList<Any>(), reference.get())
        val callback = zzcf()
        ListTask(zzjs(host, null), "origin", "", app1, callback).run()
        assertEquals(emptyList<Any>(), callback.received)

        // A dead service makes the read fail with a remote exception.
        val dead = ConditionalPropertiesService().apply { this.dead = true }
        ListTask(zzjs(host, dead), reference, "origin", "", app1).run()
        assertEquals(emptyList<Any>(), reference.get())
        val deadCallback = zzcf()
        ListTask(zzjs(host, dead), "origin", "", app1, deadCallback).run()
        assertEquals(emptyList<Any>(), deadCallback.received)

        // Calls that write to a reference log the "(legacy)" form; calls that use a callback log
        // the plain one, in call order.
        assertEquals(
            listOf(
                "(legacy) Failed to get conditional properties; not connected to service",
                "Failed to get conditional properties; not connected to service",
                "(legacy) Failed to get conditional properties; remote exception",
                "Failed to get conditional properties; remote exception"
            ), host.zzay().zzd.logged.map { it[0] }
        )
    }
}
