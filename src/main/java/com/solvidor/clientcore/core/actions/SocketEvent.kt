/*
 * Sealed, serializable base for socket events that travel as actions; all four of its fields are
 * nullable.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable
import kotlinx.serialization.Serializable

@Serializable
sealed class SocketEvent : Actionable {
    abstract val from: String?
    abstract val cid: String?
    abstract val id: Int?
    abstract val body: Any?
}
