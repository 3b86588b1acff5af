/*
 * Session error for an invalid token; its code and message defaults are forwarded to
 * SessionConnectError.
 */
package com.solvidor.clientcore.core.actions

data class SessionInvalidTokenError(
    override val code: String = "session:error:invalid-token",
    override val message: String = "You provided an invalid token. Please provide a valid token."
) : SessionConnectError(code, message)
