package com.solvidor.clientcore.core.actions

/**
 * A range of a conversation's events, as the socket events they were sent as.
 */
data class GetEvents(
    val cid: String,
    val events: List<SocketEvent>
) : ApiResponse
