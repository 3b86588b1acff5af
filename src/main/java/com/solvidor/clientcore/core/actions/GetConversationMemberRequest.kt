/*
 * Describes a GET of a single member, addressed by conversation id cid and member id mid, and
 * decodes the reply body as GetMember; unlike the events request it does not override queryParams.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class GetConversationMemberRequest(
    val cid: String,
    val mid: String
): ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationMember(cid, mid)
    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetMember>(data)
}
