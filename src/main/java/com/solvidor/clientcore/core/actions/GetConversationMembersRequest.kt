/*
 * Describes a GET for one page of a conversation's members: the endpoint is built from the
 * conversation id, the body decodes into GetConversationMembers, and optional sort order, page
 * size and cursor become query parameters.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetConversationMembersRequest(
    val cid: String,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.ConversationMembers(cid)
    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(
        data: String,
        decoder: Json
    ): ApiResponse = decoder.decodeFromString<GetConversationMembers>(data)

    /**
     * All three keys are always present, and an option left unset maps to a null value rather than
     * being dropped here.
     */
    override fun queryParams() = mapOf(
        "order" to order?.name,
        "page_size" to pageSize?.toString(),
        "cursor" to cursor
    )
}
