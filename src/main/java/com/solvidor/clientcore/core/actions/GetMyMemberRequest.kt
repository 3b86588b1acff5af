/*
 * Builds a GET request for conversation cid on the ConversationMemberMe endpoint and decodes the
 * reply body into a GetMember.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetMyMemberRequest(val cid: String): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationMemberMe(cid)
    override val verb = HTTPClient.HTTPMethod.GET
    /**
     * Decoding uses the Json instance the caller passes in, so its settings apply, and a body that
     * doesn't match GetMember throws.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<GetMember>(data)
}
