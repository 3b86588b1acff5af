package com.solvidor.examples

import com.solvidor.android_core.initialiseCore
import com.solvidor.clientcore.core.CoreClient
import com.solvidor.clientcore.core.reducers.SetConfig
import com.solvidor.testing.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/**
 * The core client as the code offers it for chat (initialiseCore, no media): create a
 * conversation, invite a second user, send a message and list the events.
 */
@RunWith(RobolectricTestRunner::class)
class ChatExample {
    private val executor = Executors.newSingleThreadExecutor()

    /** Runs a core call on the core's executor and waits for what it reports. */
    private fun <T> call(block: ((Exception?, T?) -> Unit) -> Unit): T {
        var result: Pair<Exception?, T?>? = null
        executor.submit { block { e, value -> result = e to value } }
        val (error, value) = await { result }
        if (error != null) throw error
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Test
    fun run() {
        val core: CoreClient = initialiseCore(executor)
        executor.submit { core.dispatch(SetConfig(Service.url, Service.wsPath, Service.url, true)) }
        println("session: " + call<String> { done -> core.createSession(Service.token("carol"), null, done) })
        // the second user exists once it has signed in
        val dave = initialiseCore(Executors.newSingleThreadExecutor())
        dave.dispatch(SetConfig(Service.url, Service.wsPath, Service.url, true))
        dave.createSession(Service.token("dave"), null) { _, _ -> }
        Thread.sleep(1000)

        val cid = call<String> { done -> core.createConversation("lunch", "Lunch plans", done) }
        println("conversation: $cid")
        println("carol joins as member " + call<String> { done -> core.joinConversation(cid, done) })
        println("dave is invited as member " + call<String> { done -> core.inviteToConversation(cid, "dave", done) })
        println("message sent at " + call<String> { done -> core.sendMessage(cid, text = "Pizza at noon?", callback = done) })
        val page = call { done -> core.getConversationEvents(cid, null, 10, null, done) }
        page.events.forEach { println("event: $it") }
    }
}
