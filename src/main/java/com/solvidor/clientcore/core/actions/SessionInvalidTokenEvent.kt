/*
 * Declares a serializable socket event with no payload: body is always Unit, and id, cid and from
 * default to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class SessionInvalidTokenEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null
) : SocketEvent()
