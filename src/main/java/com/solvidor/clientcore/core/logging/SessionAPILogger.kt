/*
 * Decorates a SessionAPI: each call logs its name and its non-secret arguments, then forwards to
 * the wrapped API. Callbacks are passed through callbackLogger1 or callbackLogger2 together with
 * the method name, and listeners are wrapped in SessionAPIListenerLogger.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.api.SessionAPI
import com.solvidor.clientcore.core.api.SessionListener

internal class SessionAPILogger(
    private val api: SessionAPI,
    logger: Logger,
) : SessionAPI {

    private val logger = logger.withTagExtension("session")

    /**
     * The token is printed as the literal "<token>", and a null sessionId appears as "null".
     */
    override fun createSession(
        token: String,
        sessionId: String?,
        callback: (Exception?, String?) -> Unit
    ) = logger.i { "createSession() params: <token>, $sessionId" }
        .run { api.createSession(token, sessionId, callbackLogger2(callback, logger, "createSession")) }

    override fun refreshSession(token: String, callback: (Exception?) -> Unit) =
        logger.i { "refreshSession() params: <token>" }
            .run { api.refreshSession(token, callbackLogger1(callback, logger, "refreshSession")) }

    override fun deleteSession(callback: (Exception?) -> Unit) = logger.i { "deleteSession()" }
        .run { api.deleteSession(callbackLogger1(callback, logger, "deleteSession")) }

    /**
     * The message prints the caller's listener, while the API receives the logging wrapper built
     * with this class's "session"-tagged logger.
     */
    override fun setSessionListener(listener: SessionListener) =
        logger.i { "setSessionListener() params: $listener" }
            .run { api.setSessionListener(SessionAPIListenerLogger(listener, logger)) }
}
