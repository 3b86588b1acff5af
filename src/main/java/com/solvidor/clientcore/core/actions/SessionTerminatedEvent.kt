/*
 * Declares an internal serializable socket event with no payload, since its body is always Unit;
 * id, cid and from default to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class SessionTerminatedEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null,
): SocketEvent()
