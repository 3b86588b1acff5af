/*
 * Serializable conversation event record that keeps an optional numeric id and raw JSON body
 * beside the shared event fields, and converts into the UnknownConversationEvent model.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.UnknownConversationEvent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class CSUnknownConversationEvent(
    val id: Int? = null,
    override val type: String,
    override val timestamp: String,
    override val from: String,
    override val _embedded: Embedded,
    val body: JsonObject? = null
) : CSConversationEvent {
    /**
     * The conversation id comes from the caller, not the payload; body and _embedded are dropped,
     * and a null id passes through unchanged.
     */
    override fun toConversationEvent(conversationId: String): ConversationEvent = UnknownConversationEvent(
        type = type,
        id = id,
        timestamp = timestamp,
        conversationId = conversationId,
        from = from
    )
}
