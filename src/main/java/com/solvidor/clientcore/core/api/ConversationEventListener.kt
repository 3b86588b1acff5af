/*
 * Receives conversation events; the default body does nothing, so implementers override only what
 * they need.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.ConversationEvent

/**
 * @suppress
 */
interface ConversationEventListener {

    fun onConversationEvent(event: ConversationEvent) {
    }

}
