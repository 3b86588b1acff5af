package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents a media event indicating an update to a member within a conversation.
 *
 * Extends the [SocketEvent] class, representing an event triggered by a media update for a specific member.
 *
 * @property body The details of the media update for the member.
 * @property id The identifier of the event.
 * @property cid The CID of the conversation associated with this media update.
 * @property from The identifier of the sender of the event.
 */
@Serializable
data class MemberMediaEvent(
    override val body: MemberMedia,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
