/*
 * Assembles a CoreClient. The Builder collects the HTTP, socket and optional media clients and
 * wraps each in a logging decorator. build() then either uses an injected store or creates one
 * through getStoreWithReducersAndMiddleware. That one store is shared by every API implementation,
 * so all calls pass through the same middleware chain and reducers. The result is a CoreClientImpl
 * that forwards each API to these implementations, with session and voice calls also wrapped for
 * logging.
 */
package com.solvidor.clientcore.core

import co.touchlab.kermit.Logger

import com.solvidor.clientcore.core.api.ChatAPI
import com.solvidor.clientcore.core.api.ChatAPIImpl
import com.solvidor.clientcore.core.api.ConversationAPI
import com.solvidor.clientcore.core.api.ConversationAPIImpl
import com.solvidor.clientcore.core.api.EventAPI
import com.solvidor.clientcore.core.api.EventAPIImpl
import com.solvidor.clientcore.core.api.PushAPI
import com.solvidor.clientcore.core.api.PushAPIImpl
import com.solvidor.clientcore.core.api.SessionAPI
import com.solvidor.clientcore.core.api.SessionAPIImpl
import com.solvidor.clientcore.core.api.VoiceAPIImpl
import com.solvidor.clientcore.core.logging.HTTPClientLogger
import com.solvidor.clientcore.core.logging.MediaClientLogger
import com.solvidor.clientcore.core.logging.SessionAPILogger
import com.solvidor.clientcore.core.logging.SocketClientLogger
import com.solvidor.clientcore.core.logging.VoiceAPILogger
import com.solvidor.clientcore.core.logging.createClientLogger
import com.solvidor.clientcore.core.logging.withTagExtension
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.core.middlewares.CallbackMiddleware
import com.solvidor.clientcore.core.middlewares.EventSyncMiddleware
import com.solvidor.clientcore.core.middlewares.exceptionHandlerMiddleware
import com.solvidor.clientcore.core.middlewares.loggingMiddleware
import com.solvidor.clientcore.core.middlewares.http.httpActionMiddleware
import com.solvidor.clientcore.core.middlewares.media.mediaActionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketConnectionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketEmitMiddleware
import com.solvidor.clientcore.core.middlewares.ws.socketEventParseMiddleware
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.EventReducer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.redux.compose

/**
 * Low-level client interface containing APIs.
 */
@Suppress("TooManyFunctions")
interface CoreClient :
    EventAPI,
    SessionAPI,
    ConversationAPI,
    PushAPI,
    ChatAPI {

    /**
     * Setters return the same Builder for chaining, and calling one again replaces the earlier
     * value. Every setter must run before build(), which reads the fields once.
     */
    class Builder {
        private var http: HTTPClient? = null
        private var socket: SocketClient? = null
        private var media: MediaClient? = null
        /**
         * Set only through the internal store(); when it stays null, build() creates a fresh store
         * from the collected clients.
         */
        @OptIn(DelicateStoreAccessorApi::class)
        private var store: Store? = null
        /**
         * One logger per Builder. platformLogger tags the HTTP, socket and media decorators, and
         * apiLogger tags the session and voice API decorators.
         */
        private val logger: Logger = createClientLogger()
        private val platformLogger = logger.withTagExtension("platform")
        private val apiLogger = logger.withTagExtension("api")

        /**
         * Private, so media can only be supplied through build(media). The MediaClient is wrapped
         * for logging before it is stored.
         */
        private fun media(media: MediaClient): Builder {
            this.media = MediaClientLogger(media, platformLogger)
            return this
        }

        fun http(http: HTTPClient): Builder {
            this.http = HTTPClientLogger(http, platformLogger)
            return this
        }

        fun socket(socket: SocketClient): Builder {
            this.socket = SocketClientLogger(socket, platformLogger)
            return this
        }

        /**
         * Injecting a store makes build() skip store creation. The socket, HTTP and media clients
         * are then not installed as middleware in that store, although they are still passed to
         * CoreClientImpl.
         */
        internal fun store(s: Store): Builder {
            store = s
            return this
        }

        fun build(): CoreClient {
            // Socket and HTTP are required, and a missing one fails with a bare Exception. Media
            // may stay null, in which case the created store gets no media middleware.
            val socket = socket ?: throw Exception()
            val http = http ?: throw Exception()
            val actualStore = store ?: getStoreWithReducersAndMiddleware(
                socket, http, media, logger
            )

            // All API objects share one store. voiceAPI and chatAPI take eventAPI and pushAPI
            // takes sessionAPI, so eventAPI and sessionAPI must be constructed first.
            val eventAPI = EventAPIImpl(actualStore)
            val sessionAPI = SessionAPIImpl(actualStore)
            val voiceAPI = VoiceAPIImpl(actualStore, eventAPI)
            val pushAPI = PushAPIImpl(actualStore, sessionAPI)
            val conversationAPI = ConversationAPIImpl(actualStore)
            val chatAPI = ChatAPIImpl(actualStore, eventAPI)

            // Only the session and voice APIs get logging decorators; the other APIs are passed
            // through as built.
            return CoreClientImpl(
                httpClient = http,
                socket = socket,
                media = media,
                store = actualStore,
                eventAPI = eventAPI,
                sessionAPI = SessionAPILogger(sessionAPI, apiLogger),
                voiceAPI = VoiceAPILogger(voiceAPI, apiLogger),
                pushAPI = pushAPI,
                conversationAPI = conversationAPI,
                chatAPI = chatAPI
            )
        }

        /**
         * Sets media before delegating so that build() sees it when creating the store. The cast
         * holds because build() always returns a CoreClientImpl, which implements
         * CoreClientWithMedia.
         */
        fun build(media: MediaClient): CoreClientWithMedia {
            media(media)
            return build() as CoreClientWithMedia
        }

    }

    /**
     * Dispatches an action to the store.
     */
    fun dispatch(action: Action<*>)

    /**
     * Overload for bare Actionable values; the implementation wraps each one in an Action before
     * dispatching.
     */
    fun dispatch(action: Actionable)
}

/**
 * Creates a fresh Store, installs the composed middleware chain and then registers the reducers.
 * The logger defaults to Kermit's global Logger.
 */
fun getStoreWithReducersAndMiddleware(
    socket: SocketClient,
    http: HTTPClient,
    media: MediaClient?,
    logger: Logger = Logger
): Store {
    val store = Store()
    store.setMiddleware {
        val middlewareLogger = logger.withTagExtension("middleware")
        // Entries reach compose in this fixed order. The sync entry's comment depends on
        // socketEventParseMiddleware being listed ahead of it, so keep that order when adding or
        // moving middleware.
        compose(
            loggingMiddleware(it, logger.withTagExtension("store")),
            exceptionHandlerMiddleware(it, logger),
            socketEventParseMiddleware(it, middlewareLogger.withTagExtension("ws")),
            // keeps each conversation's events in order, so it needs them parsed
            EventSyncMiddleware(it, middlewareLogger.withTagExtension("sync")),
            SocketConnectionMiddleware(it, socket, middlewareLogger.withTagExtension("socket")),
            httpActionMiddleware(it, http, middlewareLogger.withTagExtension("http")),
            SocketEmitMiddleware(it, socket, middlewareLogger.withTagExtension("ws-emit")),
            CallbackMiddleware(it, middlewareLogger.withTagExtension("callback")),
            // The media middleware is only installed when a media client is available
            media?.let { mediaMiddleware ->
                mediaActionMiddleware(it, mediaMiddleware, middlewareLogger.withTagExtension("media"))
            }
        )
    }

    val reducersLogger = logger.withTagExtension("reducer")
    // All five reducers share the one reducer-tagged logger.
    val reducers = listOfNotNull(
        CallReducer(reducersLogger),
        InviteReducer(reducersLogger),
        SessionReducer(reducersLogger),
        ConfigReducer(reducersLogger),
        EventReducer(reducersLogger)
    )
    // Logs each reducer's starting state at info level before the list is handed to the store.
    reducers.forEach { reducer ->
        reducersLogger.i { "STATE INIT: ${reducer.state}" }
    }
    store.setReducers(reducers)

    return store
}
