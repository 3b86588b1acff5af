package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload with none of them still decodes.
 */
@Serializable
/**
 * Authorization error event.
 * @property body The body of the event.
 * @property id The id of the event.
 * @property cid The cid of the event.
 * @property from The from of the event.
 */
data class AuthorizationErrorEvent(
    override val body: Unit = Unit,
    override val id: Int? = null,
    override val cid: String? = null,
    override val from: String? = null,
) : SocketEvent()
