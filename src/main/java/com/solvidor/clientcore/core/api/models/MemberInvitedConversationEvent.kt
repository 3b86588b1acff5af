/*
 * Conversation event data for a member invitation, with the invitee and an optional inviter kept
 * in a nested body.
 */
package com.solvidor.clientcore.core.api.models

data class MemberInvitedConversationEvent(
    val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: String,
    val body: Body
) : ConversationEvent {
    /**
     * invitedBy defaults to null when no inviter is supplied.
     */
    data class Body(
        val invitee: String,
        val invitedBy: String? = null,
    )
}
