/*
 * Holds a decoded event in which a member left a conversation, and turns it into a
 * MemberLeftConversationEvent. Only the id, timestamp, sender and the leaving user's name carry
 * over; type and _embedded do not.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MemberLeftConversationEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class CSMemberLeftEvent internal constructor(
    val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String,
    override val _embedded: Embedded,
    val body: Body
) : CSConversationEvent {

    @Serializable
    internal data class Body constructor(val user: GetUser)

    /**
     * The conversation id comes from the caller because this event has no field for it.
     */
    override fun toConversationEvent(conversationId: String) = MemberLeftConversationEvent(
        id = id,
        timestamp = timestamp,
        conversationId = conversationId,
        from = from,
        body = MemberLeftConversationEvent.Body(body.user.name)
    )
}
