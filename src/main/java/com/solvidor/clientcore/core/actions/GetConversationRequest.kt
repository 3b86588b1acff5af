/*
 * Describes a GET for a single conversation by its id, decoding the response body into
 * GetConversation.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetConversationRequest(
    val cid: String
) : ApiRequest {
    /**
     * The path is computed once, when the instance is constructed from cid, so it always targets
     * the conversation this request was built for.
     */
    override val path: CSEndPoints = CSEndPoints.Conversation(cid)

    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(
        data: String,
        decoder: Json
    ): ApiResponse = decoder.decodeFromString<GetConversation>(data)
}
