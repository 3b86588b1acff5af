package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * A data class representing information about a conversation.
 *
 * This class holds basic details about a conversation, such as its unique identifier,
 * its name and an optional display name.
 *
 * @property conversation_id The unique identifier for the conversation.
 * @property name The name of the conversation.
 * @property display_name The optional human-readable display name for the conversation.
 */
@Serializable
data class ConversationInfo(
    val conversation_id: String,
    val name: String,
    val display_name: String? = null
)
