/*
 * Builds a POST request that sends a conversation event to that conversation's events endpoint,
 * wraps the fields in a serializable PostedEvent with the event type turned into its JSON string,
 * and decodes the server reply as a PostConversationEvent response.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class PostConversationEventRequest(
    val cid: String,
    val from: String,
    val type: CSConversationEventType,
    val body: PostConversationEventRequestBody,
): ApiRequest {
    /**
     * The endpoint is fixed from cid when the request is built.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // PostedEvent carries the type as its jsonType string rather than the enum.
        val event = PostedEvent(
            cid = cid,
            from = from,
            type = type.jsonType,
            body = body,
        )
        return encoder.encodeToString(event)
    }

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<PostConversationEvent>(data)

    override val verb = HTTPClient.HTTPMethod.POST

    @Serializable
    data class PostedEvent(
        val cid: String,
        val from: String,
        val type: String,
        val body: PostConversationEventRequestBody,
    )
}
