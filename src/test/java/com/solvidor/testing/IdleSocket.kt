/*
 * Gives a store a SocketClient whose every call does nothing, so no connection opens and no socket
 * event arrives on its own.
 */
package com.solvidor.testing

import com.solvidor.clientcore.core.middlewares.ws.SocketClient
import com.solvidor.clientcore.core.middlewares.ws.SocketClientDelegate

/** A socket client that never connects: for stores whose socket side a test doesn't use. */
class IdleSocket : SocketClient {
    /**
     * Held but never called.
     */
    override var delegate: SocketClientDelegate? = null
    override fun connect(wsHost: String, wsPath: String, reconnectionAttempts: Number, reconnectionDelay: Number, randomizationFactor: Number, token: String, sessionId: String?, query: String) {}
    override fun disconnect() {}
    override fun emit(callbackAction: String, body: Map<String, Any>?, callback: (Exception?, String?) -> Unit) {}
    override fun setConnectParamsSocketConfig(token: String) {}
    /**
     * callBack never runs, so no verify timer fires.
     */
    override fun startVerifyResponseTimer(delay: Number, callBack: () -> Unit) {}
}
