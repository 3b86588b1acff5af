/*
 * Describes a GET request for one user's conversations, with the uid in the path. The optional
 * order, page size and cursor become query parameters. The JSON body decodes to
 * GetUserConversations.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetUserConversationsRequest(
    val uid: String,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.UserConversations(uid)

    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetUserConversations>(data)

    /**
     * Order is sent as its enum constant name and page size as decimal text, so a pageSize of 20
     * becomes "20". Any field left null maps to null.
     */
    override fun queryParams() = buildMap {
        put("order", order?.name)
        put("page_size", pageSize?.toString())
        put("cursor", cursor)
    } as Map<String, String>

}
