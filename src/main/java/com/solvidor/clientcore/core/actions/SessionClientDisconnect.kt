/*
 * Error for a session that ends because the client disconnected; its code and message are passed
 * on to SessionConnectError.
 */
package com.solvidor.clientcore.core.actions

data class SessionClientDisconnect(
    override val code: String = "session:disconnect:client-disconnect",
    override val message: String = "Session failed because client disconnected."
) : SessionConnectError(code, message)
