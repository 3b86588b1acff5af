package com.solvidor.clientcore.core

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.logging.withTagExtension
import com.solvidor.clientcore.core.middlewares.CallbackMiddleware
import com.solvidor.clientcore.core.middlewares.exceptionHandlerMiddleware
import com.solvidor.clientcore.core.middlewares.loggingMiddleware
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.core.middlewares.http.httpActionMiddleware
import com.solvidor.clientcore.core.middlewares.media.MediaClient
import com.solvidor.clientcore.core.middlewares.media.mediaActionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.core.middlewares.ws.SocketConnectionMiddleware
import com.solvidor.clientcore.core.middlewares.ws.SocketEmitMiddleware
import com.solvidor.clientcore.core.middlewares.ws.socketEventParseMiddleware
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.EventReducer
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.compose

/**
 * Builds a Store wired to the socket, HTTP and optional media clients. Every component logs under
 * a tag extended from `logger`, which defaults to Kermit's global Logger.
 */
fun getStoreWithReducersAndMiddleware(
    socket: SocketClient,
    http: HTTPClient,
    media: MediaClient?,
    logger: Logger = Logger
): Store {
    val store = Store()
    // Each middleware gets the same `it` argument. Entries are passed to compose in list order, so
    // moving one changes its place in the chain.
    store.middleware = {
        val middlewareLogger = logger.withTagExtension("middleware")
        compose(
            loggingMiddleware(it, logger.withTagExtension("store")),
            exceptionHandlerMiddleware(it, logger),
            socketEventParseMiddleware(it, middlewareLogger.withTagExtension("ws")),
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

    // All reducers share one logger tagged "reducer".
    val reducersLogger = logger.withTagExtension("reducer")
    val reducers = listOfNotNull(
        CallReducer(reducersLogger),
        InviteReducer(reducersLogger),
        SessionReducer(reducersLogger),
        ConfigReducer(reducersLogger),
        EventReducer(reducersLogger)
    )
    // Logs each reducer's starting state once, before the store receives the reducers.
    reducers.forEach { reducer ->
        reducersLogger.i { "STATE INIT: ${reducer.state}" }
    }
    store.reducers = reducers

    return store
}
