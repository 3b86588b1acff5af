package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import kotlinx.serialization.Serializable

/**
 * Decoding goes through CSConversationEventSerializer, which picks the concrete subtype from the
 * JSON "type" field.
 */
@Serializable(with = CSConversationEventSerializer::class)
/**
 * Conversation event.
 * @property from The sender of the event.
 * @property timestamp The timestamp of the event.
 * @property type The type of the event.
 * @property _embedded The embedded data of the event.
 */
sealed interface CSConversationEvent {
    val from: String
    val timestamp: String
    val type: String
    val _embedded: Embedded

    fun toConversationEvent(conversationId: String): ConversationEvent
}
