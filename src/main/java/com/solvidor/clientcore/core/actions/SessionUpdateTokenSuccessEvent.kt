package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * The event received by the socket when a token has been updated successfully.
 */
@Serializable
data class SessionUpdateTokenSuccessEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null
) : SocketEvent()
