/*
 * Empty-token error whose defaulted code and message go to SessionError, not SessionConnectError
 * like the sibling token errors.
 */
package com.solvidor.clientcore.core.actions

data class SessionEmptyTokenError(
    override val code: String = "session:error:empty-token",
    override val message: String = "You provided an empty token. Please provide a valid token."
) : SessionError(code, message)
