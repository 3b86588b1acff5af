package com.solvidor.clientcore.core.actions

/**
 * Session error raised when the session times out.
 */
data class SessionTimeoutError(
    override val code: String = "session:error:timeout",
    override val message: String = "Session failed due to a timeout expiration."
) : SessionConnectError(code, message)
