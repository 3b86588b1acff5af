/*
 * Sends a DELETE for one conversation, addressed by its cid in the endpoint path.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

data class ConversationDeleteRequest(val cid: String) : ApiRequest {
    override val path: CSEndPoints = CSEndPoints.Conversation(cid)
    override val verb = HTTPClient.HTTPMethod.DELETE
    override fun encode(encoder: Json, originatingSessionId: String) : String{
        //no body is needed
        return ""
    }
    /**
     * The reply data is ignored, and the result echoes the cid this request was built with.
     */
    override fun decode(data: String, decoder: Json) : ApiResponse{
        return ConversationDelete(cid)
    } }
