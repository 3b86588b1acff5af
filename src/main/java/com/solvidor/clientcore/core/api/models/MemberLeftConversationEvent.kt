/*
 * Conversation event data for a member leaving, with the departing member's username kept in a
 * nested body.
 */
package com.solvidor.clientcore.core.api.models

data class MemberLeftConversationEvent(
    val id: Int,
    override val timestamp: String,
    override val conversationId: String,
    override val from: String,
    val body: Body
) : ConversationEvent {
    data class Body(
        val username: String
    )
}
