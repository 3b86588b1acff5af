package com.solvidor.clientcore.core.api

/**
 * Listener for the state of the session's connection.
 */
public interface SessionListener {
    public fun onReconnecting()

    public fun onReconnection()

    public fun onSessionError(reason: SessionErrorReason)
}
