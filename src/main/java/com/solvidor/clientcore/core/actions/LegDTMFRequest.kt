/*
 * Sends DTMF digits from a member on one conversation leg as a POST to the conversation's events
 * endpoint, and reads the reply as a LegDTMF carrying an id. encode nests the digits in an
 * audio:dtmf event whose channel names the leg as an app channel.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.DTMFChannel
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegDTMFRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String,
    val digits: String
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // originatingSessionId fills originating_session by position, so reordering Body's fields
        // would put the session id in the wrong field.
        val body = Body(
            type = "audio:dtmf",
            from = memberId,
            originatingSessionId,
            LegDTMFBody(
                digit = digits,
                channel = DTMFChannel(
                    id = legId,
                    type = "app"
                )
            )
        )

        return encoder.encodeToString(body)
    }

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<LegDTMF>(data)

    override fun queryParams(): Map<String, String?>? {
        return super.queryParams()
    }

    @Serializable
    internal data class LegDTMFBody(
        val digit: String,
        val channel: DTMFChannel,
    )

    /**
     * Property names are used as JSON keys, hence the underscore in originating_session on the
     * wire.
     */
    @Serializable
    internal class Body(
        val type: String,
        val from: String,
        val originating_session: String,
        val body: LegDTMFBody
    )
}
