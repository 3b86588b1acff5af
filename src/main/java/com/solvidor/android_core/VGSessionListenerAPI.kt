package com.solvidor.android_core

import com.solvidor.clientcore.core.api.SessionErrorReason

/**
 * Session Listeners
 */
interface VGSessionListenerAPI {

    /**
     * When called, the Client is trying to restablish the connection with the server
     *
     * @param fn Your handler for this event
     */
    fun setReconnectingListener(fn: () -> Unit): () -> Unit

    /**
     * Register a listener for the reconnection event.
     *
     * @param fn Your handler for this event
     */

    fun setReconnectionListener(fn: () -> Unit): () -> Unit

    /**
     * When called, the client had a session error
     *
     * @param fn Your handler for this event
     */
    fun setSessionErrorListener(fn: (SessionErrorReason) -> Unit): () -> Unit
}
