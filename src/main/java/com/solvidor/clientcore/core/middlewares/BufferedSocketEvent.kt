package com.solvidor.clientcore.core.middlewares

import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.redux.Actionable

/**
 * Represents a buffered socket event.
 * @property event buffered socket event
 * @see [SocketEvent]
 * */
data class BufferedSocketEvent(
    val event: SocketEvent,
    val cid: String,
    val id: Int
): Actionable
