/*
 * Runs VoiceClient call jobs end to end against one server process that StandIn starts for the
 * whole class. Each Party is a signed-in client whose listeners append every event to heard as a
 * list, event name first. hears and newInvite poll that list through await, which runs the main
 * looper until a match appears. Blocking helpers turn callback and suspend calls into
 * straight-line steps that throw the call's error. Server settings changed by a test are put back
 * after it.
 */
package com.solvidor.voice.api

import com.solvidor.clientcore.core.api.HangupReason
import com.solvidor.clientcore.core.api.LegStatus
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.testing.StandIn
import com.solvidor.testing.await
import com.solvidor.testing.signIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * Every call job through VoiceClient against the stand-in: a phone callee that answers by itself,
 * and app users that call each other.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceClientCallTest {

    companion object {
        /**
         * Shared by every test and set in start before any of them runs.
         */
        lateinit var standIn: StandIn

        @BeforeClass
        @JvmStatic
        fun start() {
            // These arguments go onto the server's command line; phone numbers called here are
            // answered by the server itself, with no Party of their own.
            standIn = StandIn("--phone-answer-ms", "300")
        }

        @AfterClass
        @JvmStatic
        fun stop() = standIn.close()
    }

    @After
    fun defaultSettings() {
        // The server outlives each test, so ring and media timings changed by one test are reset
        // before the next.
        standIn.request("POST", "/_stub/settings", """{"ringTimeoutMs":30000,"mediaDelayMs":100}""")
    }

    /** A signed-in client and everything its listeners hear. */
    private inner class Party(val name: String) {
        val client = standIn.voiceClient()
        /**
         * Listeners add to this list from the main looper while await reads a copy through toList.
         */
        val heard: MutableList<List<Any?>> = Collections.synchronizedList(mutableListOf())

        init {
            client.setCallInviteListener { callId, from, type -> heard += listOf("invite", callId, from, type) }
            client.setCallInviteCancelListener { callId, reason -> heard += listOf("cancel", callId, reason) }
            client.setOnLegStatusUpdate { callId, legId, status -> heard += listOf("leg", callId, legId, status) }
            client.setOnCallHangupListener { callId, quality, reason -> heard += listOf("hangup", callId, quality, reason) }
            client.setOnMutedListener { callId, legId, muted -> heard += listOf("mute", callId, legId, muted) }
            client.setOnEarmuffListener { callId, legId, on -> heard += listOf("earmuff", callId, legId, on) }
            client.setOnDTMFListener { callId, legId, digits -> heard += listOf("dtmf", callId, legId, digits) }
            client.setCallTransferListener { callId, conversationId -> heard += listOf("transfer", callId, conversationId) }
            // Listeners are set before signing in, so events that come after sign-in are recorded.
            client.signIn(standIn.token(name))
        }

        /** The call id of the first invite heard that isn't one of [old]. */
        fun newInvite(vararg old: String): String =
            await { heard.toList().firstOrNull { it[0] == "invite" && it[1] !in old } }[1] as String

        /**
         * Returns the earliest entry whose leading items equal first. For example, hears("leg",
         * callId) matches any leg entry of that call, whatever its leg id and status. Entries are
         * never removed, so the same prefix always finds the same entry.
         */
        fun hears(vararg first: Any?): List<Any?> =
            await { heard.toList().firstOrNull { it.take(first.size) == first.toList() } }

        /**
         * Places a server call to a user name or number and waits for its call id, throwing the
         * error if one comes back.
         */
        fun call(to: String): String {
            var result: Pair<Exception?, String?>? = null
            client.serverCall(mapOf("to" to to)) { e, id -> result = e to id }
            val (error, callId) = await { result }
            if (error != null) throw error
            return callId!!
        }

        /**
         * Runs a callback-style job and waits for it, rethrowing a non-null error.
         */
        fun done(action: (Party, (Exception?) -> Unit) -> Unit) {
            var result: Result<Unit>? = null
            action(this) { result = if (it == null) Result.success(Unit) else Result.failure(it) }
            await { result }.getOrThrow()
        }
    }

    @Test
    fun phoneCallControlsAndProgress() {
        val alice = Party("alice")
        val callId = alice.call("+15550100")
        // the phone rings, then answers
        val ringing = alice.hears("leg", callId)
        // The first leg event of this call is ringing, and it names the phone's leg.
        assertEquals(LegStatus.ringing, ringing[3])
        val phoneLeg = ringing[2] as String
        alice.hears("leg", callId, phoneLeg, LegStatus.answered)

        // The call's own leg id is its call id, which the listener checks below rely on.
        val leg = runBlocking { alice.client.getLeg(callId) }
        assertEquals(callId, leg.id)

        alice.done { p, cb -> p.client.mute(callId, cb) }
        alice.hears("mute", callId, callId, true)
        // The suspend form of the same control.
        runBlocking { alice.client.unmute(callId) }
        alice.hears("mute", callId, callId, false)
        alice.done { p, cb -> p.client.enableEarmuff(callId, cb) }
        alice.hears("earmuff", callId, callId, true)
        runBlocking { alice.client.disableEarmuff(callId) }
        alice.hears("earmuff", callId, callId, false)
        alice.done { p, cb -> p.client.sendDTMF(callId, "12#", cb) }
        alice.hears("dtmf", callId, callId, "12#")
        alice.done { p, cb -> p.client.say(callId, "hello", cb) }
        // The long form, with its loop, level and other options in their places.
        runBlocking { alice.client.say(callId, "again", 2, 5, false, "en-GB", false) }
        // the long form hands the loop count and the level on in their places
        val say = standIn.request("GET", "/v0.3/conversations/${leg.conversationId}/events?page_size=100", token = standIn.token("alice")).second
        // The server's record shows loop 2 and level 5, so the two arguments were not swapped.
        assertTrue(say, say.contains(""""text":"again","level":5,"loop":2"""))

        alice.done { p, cb -> p.client.reconnectCall(callId, cb) }
        // Counts live threads named for this call's stats timer.
        fun statsTimers() = Thread.getAllStackTraces().keys.count { it.name == "rtc-stats-$callId" }
        // Exactly one stats timer runs after the reconnect.
        assertEquals(1, statsTimers())

        // the reason's text reaches the service as it was given
        val text = "Sorry, wrong person & number: #2 = 100% + café"
        // Hangup with a code and a text full of characters that URL or form encoding would change.
        alice.done { p, cb -> p.client.hangup(callId, "CALLER_DONE", text, cb) }
        assertEquals(HangupReason.localHangup, alice.hears("hangup", callId)[3])
        val events = standIn.request("GET", "/v0.3/conversations/${leg.conversationId}/events?page_size=100", token = standIn.token("alice")).second
        // The text appears in the stored event exactly as it was given.
        assertTrue(events, events.contains(""""reason":{"code":"CALLER_DONE","text":"$text"}"""))
        // the reconnected call's media is released once it ends
        await { statsTimers().takeIf { it == 0 } }
    }

    @Test
    fun appUsersCallAnswerAndHangUp() {
        val alice = Party("alice")
        val bob = Party("bob")
        val callId = alice.call("bob")
        // An invite entry holds the event name, call id, caller and channel type.
        val invite = bob.hears("invite")
        assertEquals(listOf("alice", VoiceChannelType.app), invite.drop(2))
        val bobCall = invite[1] as String

        runBlocking { bob.client.answer(bobCall) }
        // In the caller's events, the callee's leg id is the callee's call id.
        alice.hears("leg", callId, bobCall, LegStatus.answered)

        // the transfer of alice's leg into another conversation
        standIn.request("POST", "/_stub/transfer", """{"leg_id":"$callId"}""")
        // The server moves the caller's leg, and the caller hears a transfer for its call.
        alice.hears("transfer", callId)

        runBlocking { bob.client.hangup(bobCall) }
        assertEquals(HangupReason.localHangup, bob.hears("hangup", bobCall)[3])
    }

    @Test
    fun invitesAreCancelledForEachReason() {
        val alice = Party("alice")
        val bob = Party("bob")
        // A second client for the same user, so each invite reaches two devices.
        val bobElsewhere = Party("bob")

        // answered on another device
        alice.call("bob")
        // Later calls exclude call ids seen before, because heard keeps every entry.
        val answered = bob.newInvite()
        bobElsewhere.hears("invite", answered)
        bob.done { p, cb -> p.client.answer(answered, cb) }
        // The other device is told why its invite ended.
        bobElsewhere.hears("cancel", answered, VoiceInviteCancelReason.AnsweredElsewhere)
        bob.done { p, cb -> p.client.hangup(answered, cb) }

        // rejected on another device; the caller hears the hangup
        val callerLeg = alice.call("bob")
        val rejected = bob.newInvite(answered)
        bobElsewhere.hears("invite", rejected)
        bob.done { p, cb -> p.client.reject(rejected, cb) }
        bobElsewhere.hears("cancel", rejected, VoiceInviteCancelReason.RejectedElsewhere)
        // The caller sees the callee's leg rejected, and then the call ends as a remote hangup.
        alice.hears("leg", callerLeg, rejected, LegStatus.rejected)
        assertEquals(HangupReason.remoteHangup, alice.hears("hangup", callerLeg)[3])

        // the caller gives up
        val cancelling = alice.call("bob")
        val cancelled = bob.newInvite(answered, rejected)
        alice.done { p, cb -> p.client.hangup(cancelling, cb) }
        // The caller hung up before anyone answered.
        bob.hears("cancel", cancelled, VoiceInviteCancelReason.RemoteCancel)

        // nobody answers in time
        standIn.request("POST", "/_stub/settings", """{"ringTimeoutMs":500}""")
        // The ring timeout is now 500 ms; defaultSettings restores it after the test.
        alice.call("bob")
        val timedOut = bob.newInvite(answered, rejected, cancelled)
        // Nobody answers, so the invite ends by timeout.
        bob.hears("cancel", timedOut, VoiceInviteCancelReason.RemoteTimeout)
    }

    @Test
    fun aCallWithoutMediaInTimeFails() {
        val alice = Party("alice")
        // Media is delayed long enough that the client's own media timeout fires first.
        standIn.request("POST", "/_stub/settings", """{"mediaDelayMs":8000}""")
        // The call's failure is kept instead of thrown, so the assert can show its message.
        val error = try {
            alice.call("+15550101")
            null
        } catch (e: SolvidorError) {
            e
        }
        // Passes only if the call failed with a message that starts with Media Timeout.
        assertTrue(error?.message ?: "no error", error?.message?.startsWith("Media Timeout") == true)
    }
}
