package com.solvidor.clientcore.core.api.models

/**
 * Common representation of an event from a [Conversation].
 */
interface ConversationEvent {

    /** The ID of the [Conversation]. */
    val conversationId: String

    /** The sender of the event. */
    val from: String

    /** The timestamp of the event. */
    val timestamp: String
}
