/*
 * Builds the request that puts member mid into conversation cid with an HTTP PUT to the
 * conversation-member endpoint. encode produces the JSON body sent with it, and decode turns the
 * reply text into a MemberJoin response.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class MemberJoinRequest(val cid: String, val mid: String): ApiRequest {
    override val path = CSEndPoints.ConversationMember(cid, mid)
    override val verb = HTTPClient.HTTPMethod.PUT

    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<MemberJoin>(data)
    }

    @Serializable
    data class Body(val originating_session: String, val channel: MemberJoinChannel, val state: String = "joined")

    @Serializable
    data class MemberJoinChannel(val type: String = "app")

    /**
     * Only the session id comes from the caller, so every body sends channel type "app" and state
     * "joined".
     */
    override fun encode(encoder: Json, originatingSessionId: String): String = encoder.encodeToString(
        Body.serializer(),
        Body(
            originating_session = originatingSessionId,
            channel = MemberJoinChannel()
        )
    )
}
