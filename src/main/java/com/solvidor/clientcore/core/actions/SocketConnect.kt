package com.solvidor.clientcore.core.actions

/**
 * Performs a new connection to the socket with [token] and [sessionId].
 */
data class SocketConnect(val token: String, val sessionId: String?) : SocketActions
