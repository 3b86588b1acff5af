/*
 * Picks the concrete ChannelEndpoint serializer by reading the JSON type field before decoding.
 * This is how Channel's from and to fields become specific endpoint classes.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object ChannelEndpointSerializer : JsonContentPolymorphicSerializer<ChannelEndpoint>(ChannelEndpoint::class) {
    /**
     * The element must be a JSON object, since jsonObject throws otherwise. An "app" endpoint
     * without a user key maps to AppChannelEndpointNoUser. A missing or unknown type falls back to
     * the base serializer.
     */
    override fun selectDeserializer(element: JsonElement): KSerializer<out ChannelEndpoint> =
        when(element.jsonObject["type"]?.jsonPrimitive?.content) {
            "sip" -> SipChannelEndpoint.serializer()
            "phone" -> PhoneChannelEndpoint.serializer()
            "websocket" -> WebSocketChannelEndpoint.serializer()
            "app" -> if (element.jsonObject["user"] != null) AppChannelEndpoint.serializer()
            else AppChannelEndpointNoUser.serializer()
            else -> ChannelEndpoint.serializer()
        }
}
