/*
 * Sends a bodiless DELETE to the knocker endpoint after stripping an optional id prefix, and
 * reports success as DeletedKnocker.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class DeleteKnockerRequest (val knockingId: String) : ApiRequest {

    /**
     * Only a leading prefix is removed, e.g. "knocker:42" becomes "42"; other ids pass through
     * unchanged.
     */
    val requestKnockingId = if (knockingId.startsWith("knocker:")) knockingId.removePrefix("knocker:") else knockingId

    override val path: CSEndPoints = CSEndPoints.Knocker(requestKnockingId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.DELETE
    override fun encode(encoder: Json, originatingSessionId: String): String = ""
    override fun decode(data: String, decoder: Json): ApiResponse {
        // Echoes the original knockingId, prefix included, and ignores the response body.
        return DeletedKnocker(knockingId)
    }
}
