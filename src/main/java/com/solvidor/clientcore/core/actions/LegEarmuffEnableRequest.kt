/*
 * Sends an "audio:earmuff:on" event by POST to the conversation's events endpoint to turn earmuff
 * on for one leg. encode nests the leg id as rtc_id inside an event sent from the member to
 * itself, tagged with the caller's session; decode reads the reply as LegEarmuffEnable.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * API Request to enable earmuff on a specific leg
 */
internal data class LegEarmuffEnableRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String
): ApiRequest {

    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override val verb = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<LegEarmuffEnable>(data)
    }

    override fun encode(encoder: Json, originatingSessionId: String): String {
        val body = Body(
            type = "audio:earmuff:on",
            from = memberId,
            to = memberId,
            originating_session = originatingSessionId,
            body = LegEarmuffEnableBody(
                rtc_id = legId
            )
        )
        return encoder.encodeToString(body)
    }

    /**
     * Property names such as originating_session serve as the JSON keys unless the supplied Json
     * renames them.
     */
    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegEarmuffEnableBody
    )

    @Serializable
    data class LegEarmuffEnableBody(
        val rtc_id: String
    )
}
