/*
 * Deserializes a member-joined event and converts it to a MemberJoinedConversationEvent, taking
 * the conversation id from the caller.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MemberJoinedConversationEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class CSMemberJoinedEvent(
    val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String,
    override val _embedded: Embedded,
    val body: Body,
) : CSConversationEvent {
    /**
     * The mapping drops type and _embedded, and keeps only the joining user's name from the body.
     */
    override fun toConversationEvent(conversationId: String) = MemberJoinedConversationEvent(
        id = id,
        timestamp = timestamp,
        conversationId = conversationId,
        from = from,
        body = MemberJoinedConversationEvent.Body(username = body.user.name),
    )

    /**
     * Wraps the nested user object that the serialized body carries.
     */
    @Serializable
    data class Body(
        val user: GetUser,
    )
}
