/*
 * Serializable socket event for an invalid session; body is Unit, and id, cid and from default to
 * null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class SessionInvalidEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null
) : SocketEvent()
