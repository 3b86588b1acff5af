/*
 * Socket action carrying a session id and token, both required, non-null strings.
 */
package com.solvidor.clientcore.core.actions

data class SocketSetSession(
    val sessionId: String,
    val token: String
): SocketActions
