/*
 * Tests the Android media adapter through a store built by getStoreWithReducersAndMiddleware, with
 * an idle socket and a fake HTTP client. The fake records each request and queues its answer on
 * the same single-thread executor the adapter is given. A test dispatches SetConfig and then a
 * setup action on that executor, waits for the action's callback, and then checks the call state,
 * the recorded requests and the Robolectric logs. The refuseLegs flag switches the fake to failing
 * its "/legs" requests.
 */
package app.webrtc

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.api.SetupInboundCall
import com.solvidor.clientcore.core.api.SetupOutboundCall
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.conversation.MediaDescription
import com.solvidor.clientcore.core.getStoreWithReducersAndMiddleware
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError
import com.solvidor.clientcore.core.reducers.SetConfig
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.testing.IdleSocket
import com.solvidor.testing.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.Collections
import java.util.concurrent.Executors

/**
 * The media client on the WebRTC stand-in, driven by MediaActionMiddleware in a store as the
 * core builds it; the service's HTTP side answers as a media server would.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidContextAdapterTest {
    /**
     * Store dispatches and HTTP answers both run on this one thread, in the order they are queued.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Synchronized because the fake writes to it on the executor and the test reads it on its own
     * thread; each entry is the URL, a space, then the body.
     */
    private val posted: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Picks its answer by URL suffix, and calls back through the executor, not inline, so the
     * dispatch that made the request ends before the answer arrives.
     */
    private val http = object : HTTPClient {
        override fun request(method: HTTPClient.HTTPMethod, url: String, headers: Map<String, String>, body: String?, callback: (HTTPClientError?, String?) -> Unit) {
            posted += "$url $body"
            // A refused "/legs" request gets a 403 "Forbidden" error and no body; the early return
            // skips the normal answer.
            if (url.endsWith("/legs") && refuseLegs) return executor.execute { callback(HTTPClientError("Forbidden", 403, null), null) }
            val answer = when {
                url.endsWith("/legs") -> """{"rtc_id":"LEG-1","sdp":"v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n"}"""
                url.endsWith("/answer") -> """{"id":"LEG-2"}"""
                else -> """{"id":"KNOCK-1"}"""
            }
            executor.execute { callback(null, answer) }
        }
    }
    /**
     * Read on each request, so a change affects only the requests that come after it.
     */
    private var refuseLegs = false
    private val store = getStoreWithReducersAndMiddleware(IdleSocket(), http, AndroidContextAdapter(RuntimeEnvironment.getApplication(), executor))

    /**
     * SetConfig goes first so the middleware has its URLs. The callback's argument, an id on
     * success or an exception on failure, is polled by await until it is non-null.
     */
    private fun dispatch(body: com.solvidor.clientcore.redux.Actionable): Any {
        var result: Any? = null
        executor.execute {
            store.dispatch(Action(SetConfig("http://127.0.0.1:1", "/rtc", "http://127.0.0.1:1", true)))
            store.dispatch(Action(body, ActionMeta(callback = { result = it })))
        }
        return await { result }
    }

    /**
     * ShadowLog holds what android.util.Log received; this is true once any entry has exactly this
     * message.
     */
    private fun logged(message: String) = ShadowLog.getLogs().any { it.msg == message }

    @Test
    fun anOutboundCallOffersItsTrackAndTakesTheAnswer() {
        // The outbound setup resolves with the rtc_id of the "/legs" answer.
        assertEquals("LEG-1", dispatch(SetupOutboundCall("me", null)))
        val offer = store.getState(CallReducer::class)!!.calls["LEG-1"]!!.localMedia.localDescription as MediaDescription.Offer
        assertTrue(offer.sdp, offer.sdp.contains("m=audio") && offer.sdp.contains("a=msid:stream-"))
        // The body is JSON, so the offer's CRLFs appear escaped; for example "m=audio\r\n" is
        // posted as "m=audio\\r\\n".
        assertTrue(posted.first { it.contains("/legs") }.contains(offer.sdp.replace("\r\n", "\\r\\n")))
        // takeIf turns false into null, so await keeps polling until the answer SDP has been
        // applied.
        await { logged("setRemoteDescription onSetSuccess").takeIf { it } }

        // disabling the media closes the leg's connection
        executor.execute { store.dispatch(Action(MediaDisable("LEG-1"))) }
        await { logged("outbound onSignalingChange CLOSED").takeIf { it } }
    }

    @Test
    fun anInboundOfferGetsAnAnswerOrTheFailure() {
        val offer = "v=0\r\no=- 7 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio0\r\n"
        // Setting up the inbound call posts the generated answer to "/answer".
        assertEquals("LEG-2", dispatch(SetupInboundCall("LEG-2", "CON-1", "MEM-1", AppChannelEndpoint("caller"), offer, null)))
        val answer = posted.first { it.contains("/answer") }
        // The answer reuses the offer's mid "audio0" and is sendrecv.
        assertTrue(answer, answer.contains("a=mid:audio0") && answer.contains("a=sendrecv"))

        // an offer that is no SDP: no answer can be made, and the caller hears why
        val error = dispatch(SetupInboundCall("LEG-3", "CON-1", "MEM-1", AppChannelEndpoint("caller"), "not an offer", null))
        // The failed setup hands its callback the exception instead of an id.
        assertEquals("CreateAnswer called when no remote offer is set.", (error as Exception).message)
    }

    @Test
    fun aSetupWithoutACallbackLogsItsFailure() {
        val heard: MutableList<String> = Collections.synchronizedList(mutableListOf())
        // Saved here and restored in finally, so later tests log to the usual writers.
        val writers = Logger.config.logWriterList
        Logger.setLogWriters(object : LogWriter() {
            override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
                heard += message
            }
        })
        try {
            // A second store with the same HTTP client and executor.
            val store = getStoreWithReducersAndMiddleware(IdleSocket(), http, AndroidContextAdapter(RuntimeEnvironment.getApplication(), executor))
            // Set before the dispatches, so the outbound "/legs" request gets the 403.
            refuseLegs = true
            executor.execute {
                store.dispatch(Action(SetConfig("http://127.0.0.1:1", "/rtc", "http://127.0.0.1:1", true)))
                // With no ActionMeta callback, the only place a failure can show up is the logger.
                store.dispatch(Action(SetupOutboundCall("me", null)))
                store.dispatch(Action(SetupInboundCall("LEG-3", "CON-1", "MEM-1", AppChannelEndpoint("caller"), "not an offer", null)))
            }
            // Both failures must be logged: the HTTP error's message and the failed answer.
            await { heard.containsAll(listOf("Forbidden", "CreateAnswer called when no remote offer is set.")).takeIf { it } }
        } finally {
            Logger.setLogWriters(writers)
        }
    }
}
