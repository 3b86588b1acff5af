/*
 * Describes a POST to the knockers endpoint that asks for an app channel between two endpoints,
 * and decodes the reply as AppKnocking. encode builds the JSON body by hand. The body holds the
 * originating session id, a channel object with type app, the to and from endpoints and the leg
 * id. A properties object carries the caller's context as custom_data. translateChannel writes
 * each endpoint into its own nested object, choosing fields by the endpoint's concrete type.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.conversation.AppChannelEndpointNoUser
import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.core.conversation.PhoneChannelEndpoint
import com.solvidor.clientcore.core.conversation.SipChannelEndpoint
import com.solvidor.clientcore.core.conversation.WebSocketChannelEndpoint
import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import com.solvidor.clientcore.utils.toJsonElement

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

data class AppKnockingRequest(
    val from: ChannelEndpoint,
    val to: ChannelEndpoint,
    val legId: String?,
    val context: Map<String, Any?>?,
) : ApiRequest {

    override val path = CSEndPoints.Knockers()

    override val verb = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<AppKnocking>(data)

    override fun encode(encoder: Json, originatingSessionId: String): String {
        return buildJsonObject {
            put("originating_session", originatingSessionId)
            putJsonObject("channel") {
                put("type", "app")

                putJsonObject("to") {
                    translateChannel(to)
                }

                putJsonObject("from") {
                    translateChannel(from)
                }

                // A null legId is written as JSON null rather than left out, because put with a
                // nullable String stores JsonNull.
                put("id", legId)
            }

            putJsonObject("properties") {
                // With no context, custom_data is still sent as an empty object {}; otherwise
                // toJsonElement converts the map.
                put("custom_data", context?.let { toJsonElement(it) } ?: JsonObject(emptyMap()))
            }
        }.toString()
    }

    /**
     * Writes into the enclosing builder: phone adds number, websocket and sip add uri, and app
     * adds user only for AppChannelEndpoint.
     */
    private fun JsonObjectBuilder.translateChannel(to: ChannelEndpoint) {
        when (to) {
            is AppChannelEndpoint -> {
                put("type", "app".lowercase())
                put("user", to.user)
            }
            is AppChannelEndpointNoUser -> {
                put("type", "app".lowercase())
            }
            is PhoneChannelEndpoint -> {
                put("type", "phone".lowercase())
                put("number", to.number)
            }
            is WebSocketChannelEndpoint -> {
                put("type", "websocket")
                put("uri", to.uri)
            }
            is SipChannelEndpoint -> {
                put("type", "sip")
                put("uri", to.uri)
            }
        }
    }
}
