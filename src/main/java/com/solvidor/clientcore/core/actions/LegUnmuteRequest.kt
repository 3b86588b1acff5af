/*
 * Builds the request that turns audio mute off for one leg of a conversation. The event is POSTed
 * to that conversation's events endpoint, and the reply is decoded as LegUnmute. The caller
 * supplies the originating session id when encoding.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegUnmuteRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String
): ApiRequest {

    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)

    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<LegUnmute>(data)

    /**
     * The member id is both sender and recipient of the event, and the leg id is sent as rtc_id in
     * the nested body.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String = encoder.encodeToString(
        Body(
            "audio:mute:off",
            memberId,
            memberId,
            originatingSessionId,
            LegUnmuteBody(legId)
        )
    )

    /**
     * Snake_case property names become the JSON keys as written.
     */
    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegUnmuteBody
    )

    @Serializable
    data class LegUnmuteBody(
        val rtc_id: String
    )
}
