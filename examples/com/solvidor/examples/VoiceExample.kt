/*
 * Runs two voice clients in one Robolectric app against the service that Service names. Each signs
 * in with a token that Service signs locally. Bob's invite listener stores the call id, and the
 * test waits for it before bob answers. Between later steps, settle idles the main looper so the
 * listeners print what arrived.
 */
package com.solvidor.examples

import com.solvidor.android_core.VGClientConfig
import android.os.Looper
import com.solvidor.testing.await
import com.solvidor.voice.api.VoiceClient
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/**
 * The host's part for the voice SDK: an app on Robolectric makes two VoiceClients, points them at
 * the service with setConfig, signs in, and one calls the other.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceExample {

    /**
     * Each client has its own single-thread executor; one service URL serves as both the API
     * address and the websocket address.
     */
    private fun client() = VoiceClient(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor()).apply {
        setConfig(VGClientConfig().apply {
            apiUrl = Service.url
            websocketUrl = Service.url
            websocketPath = Service.wsPath
            enableWebsocketInvites = true
        })
    }

    /** Lets the listeners, which run on the main looper, hear what came meanwhile. */
    private fun settle() = repeat(10) {
        // Ten rounds of idling with 50 ms sleeps give events about half a second to arrive.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun run() {
        val alice = client()
        val bob = client()
        // createSession is a suspend call, so runBlocking waits for alice's session id before bob
        // signs in.
        println("alice's session: " + runBlocking { alice.createSession(Service.token("alice"), null) })
        println("bob's session: " + runBlocking { bob.createSession(Service.token("bob"), null) })
        val user = runBlocking { alice.getUser("alice") }
        println("alice is user ${user.id} (${user.name})")

        // Set by bob's invite listener; await below blocks until it is no longer null.
        var invite: String? = null
        bob.setCallInviteListener { callId, from, type -> println("bob hears a call from $from ($type)"); invite = callId }
        alice.setOnLegStatusUpdate { _, legId, status -> println("alice hears leg $legId: $status") }
        alice.setOnMutedListener { _, _, muted -> println("alice hears her mute: $muted") }
        bob.setOnDTMFListener { _, _, digits -> println("bob hears DTMF $digits") }
        bob.setOnCallHangupListener { _, _, reason -> println("bob hears the hangup: $reason") }

        val callId = runBlocking { alice.serverCall(mapOf("to" to "bob")) }
        println("alice calls bob: call $callId")
        val bobCall = await { invite }
        runBlocking { bob.answer(bobCall) }
        println("bob answers")
        settle()
        runBlocking { alice.mute(callId) }
        settle()
        runBlocking { alice.sendDTMF(callId, "42#") }
        settle()
        runBlocking { alice.hangup(callId) }
        println("alice hangs up")
        settle()
    }
}
