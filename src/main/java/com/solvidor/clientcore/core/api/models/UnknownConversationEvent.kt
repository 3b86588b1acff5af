/*
 * Fallback event for unrecognized types, keeping the raw type string and an optional id.
 */
package com.solvidor.clientcore.core.api.models

data class UnknownConversationEvent(
    val type: String,
    val id: Int?,
    override val timestamp: String,
    override val conversationId: String,
    override val from: String
): ConversationEvent
