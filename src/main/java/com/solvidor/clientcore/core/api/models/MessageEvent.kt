/*
 * Marks conversation events that carry a numbered message body with a sender.
 */
package com.solvidor.clientcore.core.api.models

interface MessageEvent: ConversationEvent {
    val body: Body
    val id: Int

    interface Body {
        val sender: String
    }
}
