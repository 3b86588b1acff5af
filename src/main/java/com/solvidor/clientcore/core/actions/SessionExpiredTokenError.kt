/*
 * Expired-token connect error; callers may override the default code and message, which are passed
 * on to SessionConnectError.
 */
package com.solvidor.clientcore.core.actions

data class SessionExpiredTokenError(
    override val code: String = "session:error:expired-token",
    override val message: String = "You provided an expired token. Please provide a valid token."
) : SessionConnectError(code, message)
