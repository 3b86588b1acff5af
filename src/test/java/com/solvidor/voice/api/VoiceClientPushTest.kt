/*
 * Tests the push side of the voice client against a shared standIn. It covers how push payloads
 * are classified, how a per-install device id is kept, and how a push token is registered for that
 * id. It also checks that a pushed member:invited event becomes a call that the invite listener
 * hears and that can be answered. One standIn is started before the class and closed after it. The
 * invite test builds its payloads from events the service itself recorded. Because its callee has
 * websocket invites turned off, it learns of calls only through processPushCallInvite.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.PushType
import com.solvidor.android_core.VGClientConfig
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import com.solvidor.testing.StandIn
import com.solvidor.testing.await
import com.solvidor.testing.signIn
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VoiceClientPushTest {

    companion object {
        /**
         * This is set once in start and shared by every test. It is lateinit, so reading it before
         * start runs throws.
         */
        lateinit var standIn: StandIn

        @BeforeClass
        @JvmStatic
        fun start() {
            standIn = StandIn()
        }

        @AfterClass
        @JvmStatic
        fun stop() = standIn.close()

        /** The key that the SDK's push payloads are wrapped under. */
        const val WRAPPER = "{nexmo="
    }

    @Test
    fun pushNotificationTypeRules() {
        val invite = """$WRAPPER{"event_type":"member:invited","body":{"sdp":"v=0"}}}"""
        assertEquals(PushType.INCOMING_CALL, VoiceClient.getPushNotificationType(invite))
        // Changing just the event type, or just the wrapper, drops the payload to UNKNOWN, so both
        // parts are needed. A null payload is UNKNOWN too.
        assertEquals(PushType.UNKNOWN, VoiceClient.getPushNotificationType(invite.replace("member:invited", "member:joined")))
        assertEquals(PushType.UNKNOWN, VoiceClient.getPushNotificationType(invite.replace(WRAPPER, "{push=")))
        assertEquals(PushType.UNKNOWN, VoiceClient.getPushNotificationType(null))
    }

    @Test
    fun deviceIdIsKeptUntilRemoved() {
        // The first deviceId call makes an id, and later calls return the same one. Once
        // removeDeviceId clears it, a different id is made.
        val context = RuntimeEnvironment.getApplication()
        val first = DeviceProperties.deviceId(context)
        assertEquals(first, DeviceProperties.deviceId(context))
        DeviceProperties.removeDeviceId(context)
        assertNotEquals(first, DeviceProperties.deviceId(context))
    }

    @Test
    fun registerAndUnregisterTheDevicePushToken() {
        val client = standIn.voiceClient()
        val token = standIn.token("frank")
        client.signIn(token)
        var registered: String? = null
        // The callback's second argument is the id the device was registered under, and await
        // polls until the lambda sets it.
        client.registerDevicePushToken("push-token-1") { _, deviceId -> registered = deviceId }
        val deviceId = await { registered }
        // Registration uses the same id DeviceProperties keeps, so the service's device record can
        // be fetched by that id and shows the token.
        assertEquals(DeviceProperties.deviceId(RuntimeEnvironment.getApplication()), deviceId)
        val (status, device) = standIn.request("GET", "/v0.3/devices/$deviceId", token = token)
        assertEquals(200, status)
        assertEquals(true, device.contains("push-token-1"))

        // After the suspend unregister finishes, the device record is gone and the service answers
        // 404.
        runBlocking { client.unregisterDevicePushToken(deviceId) }
        assertEquals(404, standIn.request("GET", "/v0.3/devices/$deviceId", token = token).first)
    }

    @Test
    fun aPushedCallInviteIsHeardAndCanBeAnswered() {
        val caller = standIn.voiceClient()
        caller.signIn(standIn.token("grace"))
        val calleeToken = standIn.token("heidi")
        // heidi has an account, but no device of hers is signed in yet
        standIn.request("GET", "/v0.3/users/heidi", token = calleeToken)

        /** The push payload of a call: the service's member:invited event for heidi, in its wrapper. */
        fun pushFor(callId: String): String {
            // The call's conversation is found from the caller's leg, and that conversation's
            // events are then read as the callee sees them.
            val conversationId = runBlocking { caller.getLeg(callId) }.conversationId
            val events = standIn.request("GET", "/v0.3/conversations/$conversationId/events", token = calleeToken).second
            // The lazy .*? stops at the first close of the sdp body, so the match ends with the
            // event's own closing brace. dropLast(1) removes that brace so conversation_id goes
            // inside the event before the event and the wrapper are closed again.
            val invited = Regex("""\{"id":\d+,"type":"member:invited".*?"sdp":"[^"]*"\}\}""").find(events)!!.value
            return WRAPPER + invited.dropLast(1) + ""","conversation_id":"$conversationId"}""" + "}"
        }

        // the push wakes her device after the call was placed, so the invite never came over its socket
        val first = runBlocking { caller.serverCall(mapOf("to" to "heidi")) }
        val callee = standIn.voiceClient().apply {
            setConfig(VGClientConfig().apply {
                apiUrl = standIn.url
                websocketUrl = standIn.url
                websocketPath = StandIn.WS_PATH
                // With this off, invites reach the callee only when a push payload is passed to
                // processPushCallInvite.
                enableWebsocketInvites = false
            })
        }
        callee.signIn(calleeToken)
        val invites = mutableListOf<List<Any>>()
        callee.setCallInviteListener { callId, from, type -> invites += listOf(callId, from, type) }
        // This returns the call id the push resolves to, and the listener then hears that id with
        // the caller's name and the app channel type.
        val pushedCallId = callee.processPushCallInvite(pushFor(first))!!
        assertEquals(listOf(pushedCallId, "grace", VoiceChannelType.app), await { invites.firstOrNull() })
        runBlocking { callee.answer(pushedCallId) }
        runBlocking { callee.hangup(pushedCallId) }

        // with websocket invites off, an invite that came over the socket is heard only from its push
        val payload = pushFor(runBlocking { caller.serverCall(mapOf("to" to "heidi")) })
        // This waits about 20 rounds of 25 ms for the socket to deliver the second invite. The
        // count staying at 1 shows it was not passed to the listener.
        repeat(20) { await { true }; Thread.sleep(25) }
        assertEquals(1, invites.size)
        val secondCallId = callee.processPushCallInvite(payload)!!
        assertEquals(listOf(secondCallId, "grace", VoiceChannelType.app), await { invites.getOrNull(1) })

        // payloads that are not call invites in the wrapper give no call
        assertNull(callee.processPushCallInvite(payload.removePrefix(WRAPPER).dropLast(1)))
        assertNull(callee.processPushCallInvite(payload.dropLast(1)))
        assertNull(callee.processPushCallInvite("$WRAPPER{\"type\":\"member:joined\"}}"))
    }
}
