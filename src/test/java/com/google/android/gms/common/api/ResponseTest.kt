package com.google.android.gms.common.api

import com.google.android.gms.internal.auth_api_phone.SmsRetrieverServiceStandIn
import com.google.android.gms.internal.auth_api_phone.zzab
import com.google.android.gms.internal.auth_api_phone.zzw
import com.google.android.gms.measurement.internal.zzem
import com.google.android.gms.measurement.internal.zzfp
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzkz
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseTest {

    @Test
    fun acceptStartsTheSmsRetrieverAndCompletesTheTask() {
        val service = SmsRetrieverServiceStandIn()
        val source = TaskCompletionSource<Void>()
        // accept starts the retriever exactly once and then sets the task's result.
        Response<Result>(zzab()).accept(zzw(service), source)
        assertEquals(1, service.started)
        assertTrue(source.zza.isSuccessful)
    }

    @Test
    fun aRefusedCallSurfacesAndLeavesTheTaskOpen() {
        val service = SmsRetrieverServiceStandIn().apply { refuse = true }
        val source = TaskCompletionSource<Void>()
        assertThrows(SecurityException::class.java) { Response<Result>(zzab()).accept(zzw(service), source) }
        assertFalse(source.zza.isComplete)
    }

    @Test
    fun anUploadResultIsHandedToTheService() {
        val service = zzkz(zzfy())
        val body = byteArrayOf(1, 2)
        Response<Result>(service).zza("app-1", 204, null, body, mapOf("a" to "b"))
        // A ByteArray inside a List compares by reference, so this matches only if the same body
        // array was handed on.
        assertEquals(listOf("app-1", 204, null, body, mapOf("a" to "b")), service.uploads.single().toList())
    }

    @Test
    fun eachLevelAndFlagLogsOnItsChannelWithItsArguments() {
        val host = zzfy()
        val log = host.zzay()
        val response = Response<Result>(zzfp(host))
        // Clears all nine channels, logs once, and returns the single channel that got the
        // message; single fails if none or more than one did.
        fun channel(level: Int, service: Boolean, plain: Boolean): zzem {
            val all = listOf(log.zzd, log.zze, log.zzf, log.zzg, log.zzh, log.zzi, log.zzj, log.zzk, log.zzl)
            all.forEach { it.logged.clear() }
            response.zza(level, "message", listOf("x"), service, plain)
            return all.single { it.logged.isNotEmpty() }
        }
        // Level 2 depends on both flags (service gives zze, otherwise plain gives zzd, otherwise
        // zzf), and so does level 5 (zzh, zzg, zzi). Level 9 lands on zzj, as level 3 does.
        assertEquals(log.zzk, channel(1, true, true))
        assertEquals(log.zze, channel(2, true, true))
        assertEquals(log.zzd, channel(2, false, true))
        assertEquals(log.zzf, channel(2, false, false))
        assertEquals(log.zzj, channel(3, false, false))
        assertEquals(log.zzl, channel(4, false, false))
        assertEquals(log.zzh, channel(5, true, false))
        assertEquals(log.zzg, channel(5, false, true))
        assertEquals(log.zzi, channel(5, false, false))
        assertEquals(log.zzj, channel(9, false, false))

        // zero to three arguments are passed on; more are left out
        for (args in listOf(listOf(), listOf(1), listOf(1, 2), listOf(1, 2, 3), listOf(1, 2, 3, 4))) {
            log.zzj.logged.clear()
            response.zza(3, "m", args, false, false)
            assertEquals(listOf("m") + (if (args.size > 3) listOf() else args), log.zzj.logged.single())
        }
    }
}
