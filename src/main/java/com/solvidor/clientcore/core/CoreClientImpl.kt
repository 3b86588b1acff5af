/*
 * Implements the client by delegating each API interface to the object built for it. Raw
 * dispatches go straight to the shared store.
 */
package com.solvidor.clientcore.core

import co.touchlab.kermit.CommonWriter
import co.touchlab.kermit.Logger

import com.solvidor.clientcore.core.api.ChatAPI
import com.solvidor.clientcore.core.api.ConversationAPI
import com.solvidor.clientcore.core.api.EventAPI
import com.solvidor.clientcore.core.api.PushAPI
import com.solvidor.clientcore.core.api.SessionAPI
import com.solvidor.clientcore.core.api.VoiceAPI
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store

/**
 * Kotlin delegation forwards every API member to the matching constructor argument, so only
 * dispatch is written here. The class also declares CoreClientWithMedia, so any instance can be
 * cast to it even when media is null.
 */
@Suppress("TooManyFunctions")
@OptIn(DelicateStoreAccessorApi::class)
internal class CoreClientImpl(
    private val httpClient: HTTPClient,
    private val socket: SocketClient,
    private val media: MediaClient?,
    val store: Store,
    private val eventAPI: EventAPI,
    private val sessionAPI: SessionAPI,
    private val voiceAPI: VoiceAPI,
    private val pushAPI: PushAPI,
    private val conversationAPI: ConversationAPI,
    private val chatAPI: ChatAPI
) : EventAPI by eventAPI,
    SessionAPI by sessionAPI,
    VoiceAPI by voiceAPI,
    PushAPI by pushAPI,
    ConversationAPI by conversationAPI,
    ChatAPI by chatAPI,
    CoreClient, CoreClientWithMedia {

    override fun dispatch(action: Action<*>) {
        store.dispatch(action)
    }

    /**
     * Wraps the Actionable in an Action so that both overloads reach the same store.dispatch.
     */
    override fun dispatch(action: Actionable) {
        store.dispatch(Action(action))
    }

    companion object {
        /**
         * Replaces Kermit's global log writers with a single CommonWriter. This affects every
         * logger that uses the global configuration.
         */
        fun setTestLogger() {
            Logger. setLogWriters(CommonWriter())
        }
    }
}
