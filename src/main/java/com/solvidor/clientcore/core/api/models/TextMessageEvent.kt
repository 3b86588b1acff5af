/*
 * Concrete message event whose body adds plain text to the sender.
 */
package com.solvidor.clientcore.core.api.models

data class TextMessageEvent(
    override val timestamp: String,
    override val conversationId: String,
    override val from: String,
    override val id: Int,
    override val body: Body
): MessageEvent {

    /**
     * The body property is typed as this nested class, so callers get the text without casting.
     */
    data class Body(
        override val sender: String,
        val text: String
    ): MessageEvent.Body
}
