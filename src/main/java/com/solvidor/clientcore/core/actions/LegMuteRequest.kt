/*
 * Mutes a leg's audio by sending an "audio:mute:on" event as a POST to the conversation's events
 * endpoint, then decodes the reply into LegMute.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class LegMuteRequest(val conversationId: String, val legId: String, val memberId: String): ApiRequest {

    override val verb = HTTPClient.HTTPMethod.POST
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<LegMute>(data)
    /**
     * The member id fills both from and to; the session id arrives per call, not stored.
     */
    override fun encode(encoder: Json, originatingSessionId: String) = encoder.encodeToString(
        Body("audio:mute:on", memberId,memberId, originatingSessionId,LegMuteBody(legId)))

    @Serializable
    class Body(val type: String, val from: String, val to: String, val originating_session: String, val body: LegMuteBody)

    @Serializable
    data class LegMuteBody(val rtc_id: String)
}
