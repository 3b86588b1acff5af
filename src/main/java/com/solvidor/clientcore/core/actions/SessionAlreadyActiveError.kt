/*
 * Error for an already active session; its defaulted code and message are passed on to
 * SessionConnectError.
 */
package com.solvidor.clientcore.core.actions

data class SessionAlreadyActiveError(
    override val code: String = "session:error:already-active-session",
    override val message: String = "You already have an active session."
) : SessionConnectError(code, message)
