/*
 * Builds a POST to the conversations collection endpoint. encode wraps the name and display name
 * in a serializable body and returns it as JSON, and decode parses the server's reply as a
 * ConversationCreate.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class ConversationCreateRequest(val name: String?, val displayName: String?) : ApiRequest {

    override val path: CSEndPoints = CSEndPoints.Conversations()
    override val verb = HTTPClient.HTTPMethod.POST

    /**
     * The property name display_name sets the JSON key, so renaming it changes what the server
     * receives.
     */
    @Serializable
    class Body(val name: String?, val display_name: String?)

    override fun encode(encoder: Json, originatingSessionId: String): String{

        val body = Body(name, displayName)
        return encoder.encodeToString(body)

    }
    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<ConversationCreate>(data)
}
