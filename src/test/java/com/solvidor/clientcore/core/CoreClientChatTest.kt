/*
 * Runs chat flows end to end against one StandIn server, which all tests share, starting it before
 * the first test and closing it after the last. Each Chat wraps a core from initialiseCore on its
 * own single-thread executor. On construction it sets the config, registers a listener that
 * records described events, and opens a session. call runs an API call on that executor, blocks
 * until its callback, and rethrows any error on the test thread. Tests use separate users and
 * conversations, so the shared server does not tie them together.
 */
package com.solvidor.clientcore.core

import com.solvidor.android_core.initialiseCore
import com.solvidor.clientcore.core.api.EventListener
import com.solvidor.clientcore.core.api.errors.InternalError
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.MemberInvitedConversationEvent
import com.solvidor.clientcore.core.api.models.MemberJoinedConversationEvent
import com.solvidor.clientcore.core.api.models.MemberLeftConversationEvent
import com.solvidor.clientcore.core.api.models.MemberState
import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.api.models.TextMessageEvent
import com.solvidor.clientcore.core.api.models.UnknownConversationEvent
import com.solvidor.clientcore.core.reducers.SetConfig
import com.solvidor.testing.StandIn
import com.solvidor.testing.await
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.Executors

/**
 * The chat jobs of the core client, built as the code offers it: initialiseCore(executor), a core
 * without media.
 */
@RunWith(RobolectricTestRunner::class)
class CoreClientChatTest {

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

    /** A core client signed in as [name]; its calls run on its executor, as the SDK runs them. */
    private inner class Chat(name: String) {
        /**
         * Each client has its own thread, so one client waiting does not hold up the other's
         * callbacks.
         */
        private val executor = Executors.newSingleThreadExecutor()
        val core: CoreClient = initialiseCore(executor)
        val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

        init {
            // Queued first, so the config and listener are in place before the queued
            // createSession runs on the same thread.
            executor.submit {
                core.dispatch(SetConfig(standIn.url, StandIn.WS_PATH, standIn.url, true))
                core.onEvent(object : EventListener {
                    override fun onConversationEvent(event: ConversationEvent) {
                        events += describe(event)
                    }
                })
            }
            // Construction blocks until the session exists; a failure is thrown from the
            // constructor.
            call<String> { done -> core.createSession(standIn.token(name), null) { e, id -> done(e, id) } }
        }

        /** Runs [block] on the core's executor and waits for what it reports. */
        fun <T> call(block: ((Exception?, T?) -> Unit) -> Unit): T {
            var result: Pair<Exception?, T?>? = null
            executor.submit { block { e, value -> result = e to value } }
            val (error, value) = await { result }
            // Rethrown on the caller's thread, which is how tests catch SolvidorError.
            if (error != null) throw error
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        /**
         * For calls that report only an error; Unit stands in as the value.
         */
        fun run(block: ((Exception?) -> Unit) -> Unit) = call<Unit> { done -> block { done(it, Unit) } }
    }

    /**
     * One line per event: its id, what happened and who; other event types fall back to toString.
     */
    private fun describe(event: ConversationEvent) = when (event) {
        is MemberInvitedConversationEvent -> "${event.id} invited ${event.body.invitee}"
        is MemberJoinedConversationEvent -> "${event.id} joined ${event.body.username}"
        is MemberLeftConversationEvent -> "${event.id} left ${event.body.username}"
        is TextMessageEvent -> "${event.id} text ${event.body.sender}: ${event.body.text}"
        is UnknownConversationEvent -> "${event.id} ${event.type}"
        else -> event.toString()
    }

    @Test
    fun conversationsMembersMessagesAndEvents() {
        val ivan = Chat("ivan")
        val judy = Chat("judy")
        val cid = ivan.call<String> { done -> ivan.core.createConversation("planning", "Planning", done) }
        val ivanMember = ivan.call<String> { done -> ivan.core.joinConversation(cid, done) }
        // The invite returns judy's member id, which the member queries use later.
        val judyMember = ivan.call<String> { done -> ivan.core.inviteToConversation(cid, "judy", done) }
        ivan.call<String> { done -> ivan.core.sendMessage(cid, text = "hello", callback = done) }
        ivan.call<String> { done -> ivan.core.sendMessage(cid, imageUrl = "https://example.invalid/a.png", callback = done) }
        judy.call<String> { done -> judy.core.joinConversation(cid, done) }

        // the listener hears each event once, in order (of messages, the text ones); judy's client
        // fetched the events from before she was invited to fill the gap
        val expected = listOf("1 joined ivan", "2 invited judy", "3 text ivan: hello", "5 joined judy")
        // Waits for at least four events; the equality checks below then also rule out extras. Id
        // 4, the image message, is not in the list.
        await { ivan.events.takeIf { it.size >= 4 } }
        await { judy.events.takeIf { it.size >= 4 } }
        assertEquals(expected, ivan.events.toList())
        assertEquals(expected, judy.events.toList())

        // events, paged with a cursor
        val first = ivan.call { done -> ivan.core.getConversationEvents(cid, PresentingOrder.asc, 2, null, done) }
        // Ascending with size 2, so the first page holds events 1 and 2.
        assertEquals(listOf(1, 2), first.events.map { (it as? MemberJoinedConversationEvent)?.id ?: (it as MemberInvitedConversationEvent).id })
        val second = ivan.call { done -> ivan.core.getConversationEvents(cid, PresentingOrder.asc, 2, first.nextCursor, done) }
        assertEquals("3 text ivan: hello", describe(second.events[0]))
        // A later page carries a previous cursor to page back.
        assertNotNull(second.previousCursor)

        // members, one and paged
        val judyState = ivan.call { done -> ivan.core.getConversationMember(cid, judyMember, done) }
        assertEquals(MemberState.JOINED, judyState.state)
        // Descending with size 1: judy joined last, so she comes first.
        val members = ivan.call { done -> ivan.core.getConversationMembers(cid, PresentingOrder.desc, 1, null, done) }
        assertEquals(listOf(judyMember), members.members.map { it.id })
        val rest = ivan.call { done -> ivan.core.getConversationMembers(cid, PresentingOrder.desc, 1, members.nextCursor, done) }
        assertEquals(listOf(ivanMember), rest.members.map { it.id })
        // A null nextCursor marks the last page.
        assertNull(rest.nextCursor)

        judy.run { done -> judy.core.leaveConversation(cid, done) }
        await { ivan.events.takeIf { it.size >= 5 } }
        // The leave gets id 6, after judy's join at 5.
        assertEquals("6 left judy", ivan.events[4])
    }

    @Test
    fun aCustomBodyThatIsNoJsonObjectIsAnsweredWithAnError() {
        val lena = Chat("lena")
        val cid = lena.call<String> { done -> lena.core.createConversation("orders", null, done) }
        lena.call<String> { done -> lena.core.joinConversation(cid, done) }
        // "{oars" is not JSON, and "[1,2]" is JSON but not an object; both are rejected with the
        // IllegalArgumentException code and a cause.
        for (body in listOf("{oars", "[1,2]")) {
            val error = try {
                lena.call<String> { done -> lena.core.sendMessage(cid, customBody = body, callback = done) }
                null
            } catch (e: SolvidorError) {
                e
            }
            assertEquals(InternalError.IllegalArgumentException.code, error?.code)
            assertNotNull(error?.cause)
        }
        assertNotNull(lena.call<String> { done -> lena.core.sendMessage(cid, customBody = "{\"oars\":2}", callback = done) })
        // only the join and the one custom message reached the conversation
        val page = lena.call { done -> lena.core.getConversationEvents(cid, PresentingOrder.asc, 10, null, done) }
        // The join plus the one accepted custom message; the rejected bodies were never sent.
        assertEquals(2, page.events.size)
    }

    @Test
    fun conversationsOfTheUserPagedCreatedAndDeleted() {
        val kim = Chat("kim")
        // Three conversations, each created and then joined, in order.
        val ids = (1..3).map { n ->
            kim.call<String> { done -> kim.core.createConversation("room-$n", null, done) }.also { cid ->
                kim.call<String> { done -> kim.core.joinConversation(cid, done) }
            }
        }
        val page = kim.call { done -> kim.core.getConversations(PresentingOrder.asc, 2, null, done) }
        // Ascending with size 2 gives the first two; the next page holds the third.
        assertEquals(ids.take(2), page.conversations.map { it.id })
        val next = kim.call { done -> kim.core.getConversations(PresentingOrder.asc, 2, page.nextCursor, done) }
        assertEquals(ids.drop(2), next.conversations.map { it.id })
        // JOINED, since kim joined each conversation.
        assertEquals(MemberState.JOINED, next.conversations[0].memberState)

        kim.run { done -> kim.core.deleteConversation(ids[0], done) }
        val error = try {
            kim.call { done -> kim.core.getConversationEvents(ids[0], null, null, null, done) }
            null
        } catch (e: SolvidorError) {
            e
        }
        // Asking for events of the deleted conversation fails with the not-found code.
        assertEquals("conversation:error:not-found", error?.code)
    }
}
