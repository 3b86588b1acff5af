/*
 * Decorates a SocketClient so that connect, disconnect, emit, token setup and the response timer
 * each log an info line under the "socket" tag extension before calling the wrapped client with
 * unchanged arguments. Callbacks go to the client as given, so their results are not logged. The
 * delegate property reads and writes straight through to the client.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.core.middlewares.ws.SocketClientDelegate

internal class SocketClientLogger(
    private val client: SocketClient,
    logger: Logger,
) : SocketClient {

    private val logger = logger.withTagExtension("socket")

    /**
     * token and query stay out of the log line; sessionId is logged and prints as null when there
     * is no session yet.
     */
    override fun connect(
        host: String,
        path: String,
        reconnectionAttempts: Number,
        reconnectionDelay: Number,
        randomizationFactor: Number,
        token: String,
        sessionId: String?,
        query: String
    ) = logger.apply { i { "connect() session_id:$sessionId host: $host path: $path reconnectionAttempts: $reconnectionAttempts " +
            "reconnectionDelay: $reconnectionDelay randomizationFactor: $randomizationFactor "
    } }
        .run {
            client.connect(host, path, reconnectionAttempts, reconnectionDelay, randomizationFactor, token, sessionId, query)
        }

    override fun disconnect() = logger.apply { i { "disconnect()" } }
        .run { client.disconnect() }

    /**
     * The whole map is rendered with its toString, so every payload entry lands in the log; a null
     * map prints as "null".
     */
    override fun emit(
        type: String,
        map: Map<String, Any>?,
        callback: (Exception?, String?) -> Unit
    ) = logger.apply { i { "emit() $type ${map}" } }
        .run { client.emit(type, map, callback) }

    /**
     * The delegate is not wrapped, so socket events that reach it are not logged by this class.
     */
    override var delegate: SocketClientDelegate?
        get() = client.delegate
        set(value) {
            client.delegate = value
        }

    /**
     * Only the placeholder "<token>" is logged, never the token value.
     */
    override fun setConnectParamsSocketConfig(token: String) =
        logger.apply { i { "setConnectParamsSocketConfig() token: <token>" } }
            .run {  client.setConnectParamsSocketConfig(token) }

    override fun startVerifyResponseTimer(milliseconds: Number, callback: () -> Unit) =
        logger.apply { i { "startVerifyResponseTimer() $milliseconds" } }
            .run { client.startVerifyResponseTimer(milliseconds, callback) }
}
