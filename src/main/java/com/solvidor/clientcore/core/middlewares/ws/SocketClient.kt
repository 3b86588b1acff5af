/*
 * Wraps the signalling socket: it connects with retry settings and credentials, emits named
 * requests answered by a callback, and reports connection status through the delegate.
 */
package com.solvidor.clientcore.core.middlewares.ws

interface SocketClient {
    var delegate: SocketClientDelegate?
    fun connect(
        wsHost: String,
        wsPath: String,
        reconnectionAttempts: Number,
        reconnectionDelay: Number,
        randomizationFactor: Number,
        token: String,
        sessionId: String?,
        query: String
    )

    fun disconnect()
    fun emit(
        callbackAction: String,
        body: Map<String, Any>?,
        callback: (error: Exception?, msg: String?) -> Unit
    )

    fun setConnectParamsSocketConfig(token: String)
    /**
     * Schedules callBack to run after delay.
     */
    fun startVerifyResponseTimer(delay: Number, callBack: () -> Unit)
}
