package com.solvidor.clientcore.core.api.models

/**
 * The platform representation of a [Conversation].
 * @property id The unique ID of the [Conversation].
 * @property name The name of the [Conversation].
 * @property timestamp The creation, update and destruction timestamps for the [Conversation].
 * @property memberId The ID of the member in the conversation.
 * @property memberState The state of the member in the conversation.
 * @property displayName The human-readable display name of the [Conversation].
 * @property imageUrl The image URL of the [Conversation].
 * @property state The current state of the conversation.
 * @property customData Additional custom data attached to this conversation.
 */
data class Conversation(
    val id: String,
    val name: String,
    val timestamp: ConversationTimestamp,
    val memberId: String? = null,
    val memberState: MemberState? = null,
    val displayName: String? = null,
    val imageUrl: String? = null,
    val state: ConversationState? = null,
    val customData: String? = null
)
