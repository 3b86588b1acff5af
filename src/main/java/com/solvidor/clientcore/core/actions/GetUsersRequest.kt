/*
 * Describes a GET request for the user list, optionally filtered by name. Each optional field
 * becomes a query parameter, and the JSON body decodes to GetUsers, a page of users with
 * navigation links.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.PresentingOrder
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetUsersRequest(
    val name: String? = null,
    val order: PresentingOrder? = null,
    val pageSize: Int? = null,
    val cursor: String? = null
) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.Users()

    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetUsers>(data)

    /**
     * Order goes out as its enum constant name and page size as decimal text, so 50 becomes "50".
     * Each field left null maps to null.
     */
    override fun queryParams() = buildMap {
        put("name", name)
        put("order", order?.name)
        put("page_size", pageSize?.toString())
        put("cursor", cursor)
    } as Map<String, String>

}
