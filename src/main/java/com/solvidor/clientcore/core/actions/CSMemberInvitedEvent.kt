/*
 * Deserializes a member-invitation event and maps it into the API model, with the caller supplying
 * the conversation id because the payload lacks it.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.MemberInvitedConversationEvent
import kotlinx.serialization.Serializable

@Serializable
internal data class CSMemberInvitedEvent(
    val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String,
    override val _embedded: Embedded,
    val body: Body,
): CSConversationEvent {
    /**
     * Flattens the body so only the invited user's name and the inviter survive the conversion.
     */
    override fun toConversationEvent(
        conversationId: String
    ) = MemberInvitedConversationEvent(
        id,
        timestamp,
        conversationId,
        from,
        MemberInvitedConversationEvent.Body(
            body.user.name,
            body.invited_by,
        ),
    )

    /**
     * invited_by defaults to null when the payload omits it, and stays null in the mapped event.
     */
    @Serializable
    internal data class Body(
        val user: GetUser,
        val invited_by: String? = null,
    )
}
