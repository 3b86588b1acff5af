/*
 * Describes a GET request for a single leg, chosen by legId, and turns the response body into a
 * GetLeg.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class GetLegRequest(
    val legId: String
) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Leg(legId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.GET

    override fun decode(data: String, decoder: Json): ApiResponse {
        // Decoding uses the Json instance the caller passes in, so that instance's settings apply
        // here.
        return decoder.decodeFromString<GetLeg>(data)
    }
}
