/*
 * Wraps a SessionListener so each session event is logged at info level and then handed to the
 * wrapped listener. Here i returns Unit, and run on that value only orders the forwarding call
 * after the log.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.api.SessionListener

internal class SessionAPIListenerLogger(
    private val listener: SessionListener,
    logger: Logger,
) : SessionListener {

    private val logger = logger.withTagExtension("session.listener")

    override fun onReconnecting() = logger.i { "onReconnecting()" }
        .run { listener.onReconnecting() }

    override fun onReconnection() = logger.i { "onReconnection()" }
        .run { listener.onReconnection() }

    override fun onSessionError(reason: SessionErrorReason) = logger
        .i { "onSessionError() params: ${reason.name}" }
        .run { listener.onSessionError(reason) }
}
