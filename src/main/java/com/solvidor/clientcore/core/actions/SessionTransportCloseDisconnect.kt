package com.solvidor.clientcore.core.actions

/**
 * Session error raised when the websocket transport has been closed.
 */
data class SessionTransportCloseDisconnect(
    override val code: String = "session:disconnect:websocket-transport-closed",
    override val message: String = "Session failed because websocket transport has been closed."
) : SessionConnectError(code, message)
