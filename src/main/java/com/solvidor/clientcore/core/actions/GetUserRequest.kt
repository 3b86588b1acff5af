/*
 * Describes a GET request for a single user, addressed in the path by id or name, whose JSON body
 * decodes to GetUser.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal data class GetUserRequest(val userIdOrName: String) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.User(userIdOrName)

    override val verb = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<GetUser>(data)

}
