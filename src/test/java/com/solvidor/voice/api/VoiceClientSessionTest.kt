/*
 * Tests the session and lookup calls of the voice client against a shared standIn. It covers
 * creating a session from a token, refusing bad or expired tokens, and refreshing, deleting and
 * resuming a session by id. It also covers the reconnection and session-error listeners, and
 * getConversation and getUser for both hits and misses. Most calls are tried in both their
 * callback and suspend forms, and failures are compared by the code SolvidorError reads from the
 * exception. The last test swaps in a core whose calls throw, to check that the session and
 * conversation wrappers still answer every callback with that exception.
 */
package com.solvidor.voice.api

import com.solvidor.android_core.InternalSolvidorAPI
import com.solvidor.android_core.VGConversationAPIImpl
import com.solvidor.android_core.VGSessionImpl
import com.solvidor.android_core.initialiseCore
import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.Conversation
import com.solvidor.clientcore.core.api.models.User
import com.solvidor.testing.StandIn
import com.solvidor.testing.await
import com.solvidor.testing.signIn
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceClientSessionTest {

    companion object {
        lateinit var standIn: StandIn

        @BeforeClass
        @JvmStatic
        fun start() {
            standIn = StandIn()
        }

        @AfterClass
        @JvmStatic
        fun stop() = standIn.close()
    }

    /**
     * Each call makes a fresh client on the shared standIn, so no two uses share a session.
     */
    private fun client() = standIn.voiceClient()

    /**
     * This starts a session that is expected to fail, and await polls until the callback has
     * stored its pair. The exception half is then wrapped so tests can compare its code.
     */
    private fun VoiceClient.createSessionError(token: String): SolvidorError {
        var result: Pair<Exception?, String?>? = null
        createSession(token) { e, id -> result = e to id }
        return SolvidorError(await { result }.first)
    }

    @Test
    fun createSessionThroughTheConfiguredServiceAndLookUpItsUser() {
        val client = client()
        // signIn returns the new session id, which must not be empty.
        val sessionId = client.signIn(standIn.token("alice"))
        assertTrue(sessionId.isNotEmpty())

        var user: com.solvidor.clientcore.core.api.models.User? = null
        // The callback form looks the user up by name, and the suspend form below looks the same
        // user up by the id found here.
        client.getUser("alice") { _, u -> user = u }
        val alice = await { user }
        assertEquals("alice", alice.name)
        // by id, with the suspend form
        assertEquals("alice", runBlocking { client.getUser(alice.id) }.name)
    }

    @Test
    fun badOrExpiredTokensAreRefused() {
        val client = client()
        // A token signed with a different secret is invalid. A correctly signed one dated ten
        // seconds in the past is expired, and a fresh client takes it so the first client's state
        // plays no part.
        assertEquals("session:error:invalid-token",
            client.createSessionError(standIn.token("alice", secret = "another key")).code)
        assertEquals("session:error:expired-token",
            client().createSessionError(standIn.token("alice", seconds = -10)).code)
    }

    @Test
    fun resumeRefreshAndDeleteSession() {
        val client = client()
        val sessionId = client.signIn(standIn.token("bob"))
        // the suspend forms
        runBlocking { client.refreshSession(standIn.token("bob", seconds = 7200)) }
        var deleted: Result<Unit>? = null
        // deleteSession reports null on success, which is mapped to a Result here so await has a
        // non-null value to wait for.
        client.deleteSession { deleted = if (it == null) Result.success(Unit) else Result.failure(it) }
        assertTrue(await { deleted }.isSuccess)

        // a second client resumes the session by its id
        assertEquals(sessionId, runBlocking { client().createSession(standIn.token("bob"), sessionId) })

        // another user's token can't refresh the session
        var refreshError: Exception? = null
        val other = client()
        other.signIn(standIn.token("carol"))
        // Although a client holds a session for the token's user, the client signed in as a
        // different user gets a permission error when refreshing with that token.
        client().apply { signIn(standIn.token("bob")) }
        other.refreshSession(standIn.token("bob")) { refreshError = it }
        assertEquals("system:error:permission", SolvidorError(await { refreshError }).code)
    }

    @Test
    fun sessionListenersHearReconnectionAndSessionErrors() {
        val client = client()
        var reconnecting = 0
        var reconnected = 0
        client.setReconnectingListener { reconnecting++ }
        client.setReconnectionListener { reconnected++ }
        val errors = mutableListOf<SessionErrorReason>()
        client.setSessionErrorListener { errors += it }
        // signed in with a token that ends in two seconds and refreshed with one that lasts
        client.signIn(standIn.token("dave", seconds = 2))
        runBlocking { client.refreshSession(standIn.token("dave")) }
        Thread.sleep(2500)
        // after the first token ended, the connection drops and the client takes it back
        standIn.request("POST", "/_stub/drop", "{}")
        await(20000) { reconnecting.takeIf { it > 0 } }
        await(20000) { reconnected.takeIf { it > 0 } }
        // listeners run on the main looper, so it keeps running while a session error could come
        val quietUntil = System.currentTimeMillis() + 1000
        await { (System.currentTimeMillis() > quietUntil).takeIf { it } }
        assertEquals(emptyList<SessionErrorReason>(), errors)
        // A lookup after reconnecting shows the session still serves requests.
        assertEquals("dave", runBlocking { client.getUser("dave") }.name)

        // a token that ends in two seconds: the service then closes the session
        val expiring = client()
        val expiringErrors = mutableListOf<SessionErrorReason>()
        expiring.setSessionErrorListener { expiringErrors += it }
        // With no refresh, the two-second token ends and the listener hears TokenExpired; the
        // await allows up to 20 s.
        expiring.signIn(standIn.token("dave", seconds = 2))
        assertEquals(SessionErrorReason.TokenExpired, await(20000) { expiringErrors.firstOrNull() })
    }

    @Test
    fun getConversationAndGetUserAnswerOrFail() {
        val client = client()
        val token = standIn.token("erin")
        client.signIn(token)
        // The conversation is created through the service's REST API with the user's token, and
        // its id is taken from the first "id" field of the reply.
        val (_, created) = standIn.request("POST", "/v0.3/conversations", """{"name":"standup","display_name":"Stand-up"}""", token)
        val cid = Regex("\"id\":\"([^\"]+)\"").find(created)!!.groupValues[1]

        var conversation: com.solvidor.clientcore.core.api.models.Conversation? = null
        client.getConversation(cid) { _, c -> conversation = c }
        assertEquals("standup", await { conversation }.name)
        assertEquals("Stand-up", runBlocking { client.getConversation(cid) }.displayName)

        var conversationError: Exception? = null
        // Unknown ids give not-found codes: one for conversations and one for users.
        client.getConversation("CON-unknown") { e, _ -> conversationError = e }
        assertEquals("conversation:error:not-found", SolvidorError(await { conversationError }).code)

        var userError: Exception? = null
        client.getUser("nobody") { e, _ -> userError = e }
        assertEquals("user:error:not-found", SolvidorError(await { userError }).code)
    }

    @OptIn(InternalSolvidorAPI::class)
    @Test
    fun aCoreThatThrowsAnswersEachCallback() {
        val executor = Executors.newSingleThreadExecutor()
        val failure = IllegalStateException("the core failed")
        // Every CoreClient call is delegated to a real core on the same single-thread executor,
        // except these five, which throw the same exception at once.
        val core = object : CoreClient by initialiseCore(executor) {
            override fun createSession(token: String, sessionId: String?, onCompletionHandler: (Exception?, String?) -> Unit) = throw failure
            override fun refreshSession(token: String, completionHandler: (Exception?) -> Unit) = throw failure
            override fun deleteSession(completionHandler: (Exception?) -> Unit) = throw failure
            override fun getConversation(cid: String, callback: (Exception?, Conversation?) -> Unit) = throw failure
            override fun getUser(userIdOrName: String, callback: (Exception?, User?) -> Unit) = throw failure
        }
        // The list is synchronized because callbacks may run on the executor while the test thread
        // reads it.
        val heard: MutableList<Exception?> = Collections.synchronizedList(mutableListOf())
        VGSessionImpl(core, executor).apply {
            createSession("token", null) { e, _ -> heard += e }
            refreshSession("token") { heard += it }
            deleteSession { heard += it }
        }
        VGConversationAPIImpl(core, executor).apply {
            getConversation("CON-1") { e, _ -> heard += e }
            getUser("alice") { e, _ -> heard += e }
        }
        // All five callbacks must receive exactly the thrown exception, and await polls a copy of
        // the list until five entries are in.
        assertEquals(List(5) { failure }, await { heard.toList().takeIf { it.size == 5 } })
    }
}
