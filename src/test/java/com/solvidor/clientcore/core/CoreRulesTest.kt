/*
 * Drives the store that getStoreWithReducersAndMiddleware builds, and separate CoreClient
 * instances, with actions and raw socket events, then checks reducer state or listener calls. The
 * socket never connects, so every status change and every event comes from a dispatch in the test.
 * The HTTP fakes work in one of two ways: they answer at once from a shared pair, or they hold the
 * callbacks so the test decides when answers arrive and in what order. Because the immediate fakes
 * call back inside request, results can be read as soon as dispatch returns. JUnit makes a new
 * instance for each test, so each test starts from a fresh store.
 */
package com.solvidor.clientcore.core

import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.actions.GetUserRequest
import com.solvidor.clientcore.core.actions.RTCReconnect
import com.solvidor.clientcore.core.actions.SessionSocketTransportError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.SessionTimeoutError
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.actions.UrlObject
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.EventAPIImpl
import com.solvidor.clientcore.core.api.EventListener
import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.VoiceAPIImpl
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.EventsPage
import com.solvidor.clientcore.core.api.models.TextMessageEvent
import com.solvidor.clientcore.core.conversation.SipChannelEndpoint
import com.solvidor.clientcore.core.conversation.WebSocketChannelEndpoint
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.HTTPClientError
import com.solvidor.clientcore.core.middlewares.http.NullResponseError
import com.solvidor.clientcore.core.middlewares.http.ResponseParsingError
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.SetConfig
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.core.reducers.call.MediaState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.testing.IdleSocket
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The store as getStoreWithReducersAndMiddleware joins it, on a socket and an HTTP client that
 * answer as told: the rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    /**
     * The error and body that the shared fake hands to every request; set it before dispatching.
     * Null to null means no error and no body.
     */
    private var answer: Pair<HTTPClientError?, String?> = null to null

    /**
     * Calls back inside request itself, so the callback has already run when dispatch returns. The
     * method, URL, headers and body are ignored.
     */
    private val http = object : HTTPClient {
        override fun request(method: HTTPClient.HTTPMethod, url: String, headers: Map<String, String>, body: String?, callback: (HTTPClientError?, String?) -> Unit) =
            callback(answer.first, answer.second)
    }
    /**
     * Status changes reach this store only as dispatched SocketStatus actions, because its socket
     * never connects.
     */
    private val store = getStoreWithReducersAndMiddleware(IdleSocket(), http, null).apply {
        // Config is set at construction so every test begins with it; the fake HTTP client ignores
        // the URLs built from it.
        dispatch(Action(SetConfig("http://127.0.0.1:1", "/rtc", "http://127.0.0.1:1", true)))
    }

    /**
     * Runs one GetUserRequest against the given answer and returns what its callback received: an
     * error object or the parsed user. It stays null if the callback did not run during dispatch.
     */
    private fun getUserAnswering(error: HTTPClientError?, body: String?): Any? {
        answer = error to body
        var result: Any? = null
        store.dispatch(Action(GetUserRequest("ann"), ActionMeta(callback = { result = it })))
        return result
    }

    /**
     * Throws if SessionReducer holds no state.
     */
    private fun session() = store.getState(SessionReducer::class)!!

    /**
     * Feeds raw text to the store as though it came off the socket. Note the argument order: body
     * first, event name second.
     */
    private fun socketEvent(type: String, body: String) = store.dispatch(Action(UnknownSocketEvent(body, type)))

    @Test
    fun httpFailuresReachTheCallerAsErrors() {
        // A 404 whose body carries code and detail fields; the callback receives a value that
        // SolvidorError can be built from.
        val serviceError = getUserAnswering(
            HTTPClientError("Not Found", 404, """{"type":"user:error:not-found","code":"user:error:not-found","detail":"No user ann"}"""), null
        )
        // code and message come from the body's code and detail fields, as the next two asserts
        // show.
        val error = SolvidorError(serviceError)
        assertEquals("user:error:not-found", error.code)
        assertEquals("No user ann", error.message)
        // No error but no body gives NullResponseError.
        assertTrue(getUserAnswering(null, null) is NullResponseError)
        // A body without an id fails to parse; with an id, as on the next line, it parses.
        assertTrue(getUserAnswering(null, """{"name":"ann"}""") is ResponseParsingError)
        assertEquals("ann", (getUserAnswering(null, """{"id":"USR-1","name":"ann"}""") as com.solvidor.clientcore.core.actions.GetUser).name)
    }

    @Test
    fun socketEventsAreParsedByNameAndOthersPassUnchanged() {
        // Only body is read: the extra top-level field is ignored and the session takes body.id.
        socketEvent("session:success", """{"body":{"id":"SES-1","user_id":"USR-1","name":"ann","api_key":"k"},"extra":1}""")
        assertEquals("SES-1", session().sessionStatus.value.id)
        // unknown and malformed events reach the reducers as they came: nothing changes
        socketEvent("session:unheard-of", """{"body":{}}""")
        // A known event name with text that is not JSON is also passed on and changes nothing; no
        // exception leaves dispatch.
        socketEvent("session:error:invalid-token", "{not json")
        assertEquals("SES-1", session().sessionStatus.value.id)
        // The invalid-token event did not move the status away from Resolved.
        assertTrue(session().sessionStatus is StateTransition.Resolved)
    }

    /**
     * One store runs every step below, so each step starts from the state the previous one left,
     * and each new SocketConnect begins a fresh attempt.
     */
    @Test
    fun sessionRules() {
        // Kept so its own timer can name this very action below.
        val connect = Action(SocketConnect("token", null))
        store.dispatch(connect)
        // a timer of an older attempt is ignored; the attempt's own timer fails it
        store.dispatch(Action(SessionTimerEvent(Action(SocketConnect("token", null)))))
        // The timer's action equals the current one in every field but is a different Action, and
        // the attempt stays Pending. So a timer is matched to the attempt it was started for, and
        // a matching token is not enough.
        assertTrue(session().sessionStatus is StateTransition.Pending)
        store.dispatch(Action(SessionTimerEvent(connect)))
        // Failed carries a pair; its second element is the cause.
        assertTrue((session().sessionStatus as StateTransition.Failed).error.second is SessionTimeoutError)

        // a disconnect while connecting fails the attempt as a transport error
        store.dispatch(Action(SocketConnect("token", null)))
        // Disconnected with no reason while the attempt is still Pending.
        store.dispatch(Action(SocketStatus(SocketConnectionStatus.Disconnected, null)))
        assertTrue((session().sessionStatus as StateTransition.Failed).error.second is SessionSocketTransportError)

        // a session lost by a server disconnect, or while reconnecting
        fun lose(before: SocketConnectionStatus, reason: SocketConnectionFailedReason?): SessionErrorReason? {
            // Each call starts a new attempt and resolves it, so one helper can test several
            // states before the drop.
            store.dispatch(Action(SocketConnect("token", null)))
            socketEvent("session:success", """{"body":{"id":"SES-2","user_id":"USR-1","name":"ann","api_key":"k"}}""")
            store.dispatch(Action(SocketStatus(before, null)))
            store.dispatch(Action(SocketStatus(SocketConnectionStatus.Disconnected, reason)))
            // Null when the status is not Inactive, so a wrong outcome fails the assertEquals
            // instead of throwing.
            return (session().sessionStatus.value as? SessionStatus.Inactive)?.reason
        }
        // From Connected, a drop whose reason is ServerDisconnected ends the session as
        // TokenExpired.
        assertEquals(SessionErrorReason.TokenExpired, lose(SocketConnectionStatus.Connected, SocketConnectionFailedReason.ServerDisconnected))
        // From Reconnecting, a drop with no reason ends the session as TransportClosed.
        assertEquals(SessionErrorReason.TransportClosed, lose(SocketConnectionStatus.Reconnecting, null))
    }

    @Test
    fun inviteAndCallRules() {
        // Sets this user's id so that invites can be compared against it.
        socketEvent("session:success", """{"body":{"id":"SES-1","user_id":"USR-me","name":"me","api_key":"k"}}""")
        // Builds a member:invited event from a leg id, the invited user's id and whether audio is
        // enabled; everything else is the same each time.
        fun invite(leg: String, user: String, audio: Boolean) = socketEvent("member:invited", """{"id":1,"cid":"CON-1","from":"MEM-0","timestamp":"t",
            "body":{"conversation":{"conversation_id":"CON-1","name":"c"},"member_id":"MEM-1","user":{"id":"$user","name":"n"},
            "media":{"audio_settings":{"enabled":$audio,"earmuffed":false,"muted":false}},
            "channel":{"type":"app","id":"$leg","from":{"type":"app","user":"caller"}},"sdp":"v=0"}}""")
        // Kept: addressed to this user with audio on.
        invite("LEG-1", "USR-me", true)
        // Dropped: addressed to another user.
        invite("LEG-2", "USR-other", true)
        // Dropped: audio is off.
        invite("LEG-3", "USR-me", false)
        // only an invite for this user with audio is kept
        assertEquals(setOf("LEG-1"), store.getState(InviteReducer::class)!!.invites.keys)

        // a call whose media comes in time is not failed by its timeout; one whose media doesn't is
        store.dispatch(Action(com.solvidor.clientcore.core.api.CallCreate("LEG-4", com.solvidor.clientcore.core.conversation.AppChannelEndpoint("me"),
            com.solvidor.clientcore.core.reducers.call.CallDirection.outbound, null)))
        // Two outbound calls; only LEG-4 will get media.
        store.dispatch(Action(com.solvidor.clientcore.core.api.CallCreate("LEG-5", com.solvidor.clientcore.core.conversation.AppChannelEndpoint("me"),
            com.solvidor.clientcore.core.reducers.call.CallDirection.outbound, null)))
        // The media event is matched to LEG-4 through the channel id in its body.
        socketEvent("member:media", """{"id":1,"cid":"CON-2","from":"MEM-9","body":{"channel":{"type":"app","id":"LEG-4"}}}""")
        // Timeouts are dispatched by hand; nothing here waits on a clock.
        store.dispatch(Action(CallMemberMediaTimeout("LEG-4")))
        store.dispatch(Action(CallMemberMediaTimeout("LEG-5")))
        val calls = store.getState(CallReducer::class)!!.calls
        // Media arrived before the timeout, so the timeout leaves Active in place.
        assertEquals(MediaState.Active, calls["LEG-4"]!!.mediaState.value)
        // No media arrived, so the timeout fails LEG-5.
        assertTrue(calls["LEG-5"]!!.mediaState is StateTransition.Failed)
    }

    /**
     * Events that arrive out of order wait for fetches of the missing ids, so listeners hear each
     * id once and in order.
     */
    @Test
    fun gapFillsDeliverEachEventOnceAndEnd() {
        // the service's events of CON-1; it answers each request for a range when the test says
        fun message(id: Int) = """{"id":$id,"cid":"CON-1","from":"MEM-1","timestamp":"t","type":"message",
            "_embedded":{"from_member":{"id":"MEM-1"},"from_user":{"name":"ann"}},"body":{"message_type":"text","text":"m$id"}}"""
        // Requests are held with their callbacks, unanswered, until answerAll runs, so events can
        // arrive while a fetch is still open.
        val asked = mutableListOf<Pair<String, (HTTPClientError?, String?) -> Unit>>()
        // This client has its own store, separate from the class store, so its listeners can be
        // watched.
        val core = CoreClient.Builder().socket(IdleSocket()).http(object : HTTPClient {
            override fun request(method: HTTPClient.HTTPMethod, url: String, headers: Map<String, String>, body: String?, callback: (HTTPClientError?, String?) -> Unit) {
                asked += url to callback
            }
        }).build()
        // Message texts and leg statuses, in the order the listeners receive them.
        val heard = mutableListOf<String>()
        core.onEvent(object : EventListener {
            override fun onConversationEvent(event: ConversationEvent) {
                // Every conversation event in this test is a text message; any other kind would
                // fail this cast.
                heard += (event as TextMessageEvent).body.text
            }
            override fun onLegStatusUpdate(conversationId: String?, legId: String, fromUserId: String, status: String) {
                heard += status
            }
        })
        // Counts answered requests, which is the number of fetches the client has made so far.
        var requests = 0
        // Answers queued requests in order, at most 20. It reads the queue afresh each round, so
        // requests made during an answer are answered too. Each answer holds the events from
        // start_id to end_id inclusive; for start_id=2&end_id=2 that is the single message m2.
        fun answerAll() = repeat(20) {
            // An empty queue skips that round: return@repeat moves on to the next round and does
            // not leave answerAll.
            val (url, callback) = asked.removeFirstOrNull() ?: return@repeat
            requests++
            val (from, to) = Regex("start_id=(\\d+)&end_id=(\\d+)").find(url)!!.destructured
            // Each event's text is m followed by its id, which is what heard records.
            callback(null, """{"_embedded":{"events":[${(from.toInt()..to.toInt()).joinToString(",") { message(it) }}]}}""")
        }
        // Delivers the message with this id as though the socket had sent it.
        fun receive(id: Int) = core.dispatch(UnknownSocketEvent(message(id), "message"))

        // The first message is heard at once.
        receive(1)
        // an event with no id, then two gaps close together: 3 and 4 both come before 2 is fetched
        core.dispatch(UnknownSocketEvent("""{"id":null,"cid":"CON-1","_embedded":{"from_user":{"id":"USR-1"}},
            "body":{"direction":"outbound","leg_id":"LEG-1","status":"ringing","type":"app","statusHistory":[]}}""", "leg:status:update"))
        // Both 3 and 4 arrive while 2 is still missing and its fetch is unanswered.
        receive(3)
        receive(4)
        // Releases the held fetches; the events they return, and the events waiting on them, are
        // delivered here.
        answerAll()
        // The id-less status goes through at once, ahead of m2. Messages 3 and 4 wait for 2 and
        // come out in id order. None is heard twice, even though the answers are inclusive ranges.
        assertEquals(listOf("m1", "ringing", "m2", "m3", "m4"), heard)
        // Two fetches in all for this stretch.
        assertEquals(2, requests)

        // an event that comes twice asks once and is heard once
        receive(4)
        // The repeated 4 caused one more fetch, but nothing new is heard from it.
        answerAll()
        // 5 follows the last id heard, so it is heard without a fetch.
        receive(5)
        assertEquals(listOf("m1", "ringing", "m2", "m3", "m4", "m5"), heard)
        assertEquals(3, requests)
        // No request is left open.
        assertEquals(emptyList<Any>(), asked)
    }

    /**
     * A next cursor taken from a page's link must reach the service again byte for byte.
     */
    @Test
    fun aPageCursorGoesBackAsTheServiceWroteIt() {
        // Records URLs in the order asked. The fake answers at once with no events and a next link
        // whose cursor holds percent escapes.
        val urls = mutableListOf<String>()
        val core = CoreClient.Builder().socket(IdleSocket()).http(object : HTTPClient {
            override fun request(method: HTTPClient.HTTPMethod, url: String, headers: Map<String, String>, body: String?, callback: (HTTPClientError?, String?) -> Unit) {
                urls += url
                callback(null, """{"_embedded":{"events":[]},"_links":{"next":{"href":"/v0.3/conversations/CON-1/events?cursor=a%2Bb%2Fc%3D%3D&page_size=2"}}}""")
            }
        }).build()
        // Gives the client a session before it asks for events.
        core.dispatch(UnknownSocketEvent("""{"body":{"id":"SES-1","user_id":"USR-1","name":"ann","api_key":"k"}}""", "session:success"))
        var page: EventsPage? = null
        // The fake answers inside the call, so page is set once this returns.
        core.getConversationEvents("CON-1", null, 2, null) { _, p -> page = p }
        // Asks again with the cursor from the first page's next link.
        core.getConversationEvents("CON-1", null, 2, page!!.nextCursor) { _, _ -> }
        // The cursor comes after page_size with its escapes exactly as the link had them: it is
        // not decoded and not escaped a second time.
        assertEquals("/v0.3/conversations/CON-1/events?page_size=2&cursor=a%2Bb%2Fc%3D%3D", urls.last())
    }

    @Test
    fun deleteAndReconnectEndOnASocketThatIsDown() {
        // the socket reported a drop (Disconnected, no reason) while the session stayed
        val core = CoreClient.Builder().socket(IdleSocket()).http(http).build()
        core.dispatch(UnknownSocketEvent("""{"body":{"id":"SES-1","user_id":"USR-1","name":"ann","api_key":"k"}}""", "session:success"))
        // Connected then Disconnected with no reason, so the socket is down while the session
        // remains.
        core.dispatch(SocketStatus(SocketConnectionStatus.Connected, null))
        core.dispatch(SocketStatus(SocketConnectionStatus.Disconnected, null))
        // Wraps the callback's argument so that a call with null can be told apart from no call at
        // all.
        var deleted: Result<Exception?>? = null
        core.deleteSession { deleted = Result.success(it) }
        // deleteSession finishes during the call, with no error.
        assertEquals(Result.success(null), deleted)

        // a reconnect that fails at once hears nothing more when that call is taken back later
        val heard = mutableListOf<Exception?>()
        // Runs on the class store, which never had a session in this test, so the reconnect fails
        // at once.
        VoiceAPIImpl(store, EventAPIImpl(store)).reconnectCall("LEG-1") { heard += it }
        store.dispatch(Action(CallReconnect("LEG-1", "MEM-1", "CON-1")))
        // Both later actions name LEG-1, the call that the failed reconnect was for.
        store.dispatch(Action(RTCReconnect("LEG-1"), ActionMeta(entityId = "LEG-1")))
        // Exactly one callback, with the no-session code; the later actions did not call it again.
        assertEquals(listOf("session:error:no-active-session"), heard.map { (it as SolvidorError).code })
    }

    @Test
    fun aKnockDescribesItsEndpointsAndCarriesItsContextAsJson() {
        // Encoded with a session id, then parsed back so single fields can be compared.
        val knock = Json.parseToJsonElement(AppKnockingRequest(WebSocketChannelEndpoint("wss://example.com/a"), SipChannelEndpoint("sip:bob@example.com"), null,
            mapOf("page" to UrlObject("https://example.com/a"), "n" to 1)).encode(Json, "SES-1")).jsonObject
        // Each endpoint is written as its type and uri.
        assertEquals("""{"type":"websocket","uri":"wss://example.com/a"}""", knock["channel"]!!.jsonObject["from"].toString())
        assertEquals("""{"type":"sip","uri":"sip:bob@example.com"}""", knock["channel"]!!.jsonObject["to"].toString())
        // custom_data keeps its key order; a UrlObject becomes an object with a url field, and a
        // number stays a number.
        assertEquals("""{"page":{"url":"https://example.com/a"},"n":1}""", knock["properties"]!!.jsonObject["custom_data"].toString())
    }
}
