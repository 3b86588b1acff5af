/*
 * Session error for a server-forced disconnect; its defaults are passed to SessionConnectError.
 */
package com.solvidor.clientcore.core.actions

data class SessionForcedDisconnectError(
    override val code: String = "session:error:server-forced-disconnect",
    override val message: String = "Session was forcefully disconnected."
) : SessionConnectError(code, message)
