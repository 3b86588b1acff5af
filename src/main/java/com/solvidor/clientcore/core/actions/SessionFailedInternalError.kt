/*
 * Internal session failure error; its default code and message, which callers may override, are
 * passed on to SessionConnectError.
 */
package com.solvidor.clientcore.core.actions

data class SessionFailedInternalError(
    override val code: String = "session:error:internal-failure",
    override val message: String = "An internal error occurred with the session. Please try again shortly."
) : SessionConnectError(code, message)
