/*
 * An ApiRequest built from a conversation id cid and a member id mid, exposing its endpoint and
 * HTTP verb as properties.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class MemberInviteRequest(
    val cid: String,
    val mid: String,
) : ApiRequest {
    /**
     * Evaluated once at construction from cid alone, so mid does not appear in the path.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.DELETE

    override fun decode(data: String, decoder: Json): ApiResponse {
        TODO("Not yet implemented")
    }

    override fun encode(encoder: Json, originatingSessionId: String): String {
        TODO("Not yet implemented")
    }
}
