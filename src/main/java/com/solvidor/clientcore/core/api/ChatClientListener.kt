package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.ConversationEvent

/**
 * Interface for a Chat client listener.
 */
interface ChatClientListener {
    /**
     * The listener for conversation events.
     *
     * @param event The event.
     */
    fun onConversationEvent(event: ConversationEvent)
}
