/*
 * Chooses which CSMessageEvent.Body subtype decodes a JSON body by reading its "message_type"
 * field first. The value is upper-cased and looked up by CSMessageType constant name, so "text"
 * and "Text" both select TextBody.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object CSMessageEventBodySerializer : JsonContentPolymorphicSerializer<CSMessageEvent.Body>(
    CSMessageEvent.Body::class
) {
    /**
     * The when covers every CSMessageType constant, so adding a constant needs a branch here
     * before this compiles.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out CSMessageEvent.Body> =
        when (CSMessageType.valueOf(element.jsonObject["message_type"]!!.jsonPrimitive.content.uppercase())) {
            CSMessageType.TEXT -> CSMessageEvent.TextBody.serializer()
            CSMessageType.IMAGE -> CSMessageEvent.ImageBody.serializer()
            CSMessageType.VIDEO -> CSMessageEvent.VideoBody.serializer()
            CSMessageType.AUDIO -> CSMessageEvent.AudioBody.serializer()
            CSMessageType.FILE -> CSMessageEvent.FileBody.serializer()
            CSMessageType.VCARD -> CSMessageEvent.VCardBody.serializer()
            CSMessageType.CUSTOM -> CSMessageEvent.CustomBody.serializer()
            CSMessageType.TEMPLATE -> CSMessageEvent.TemplateBody.serializer()
            CSMessageType.LOCATION -> CSMessageEvent.LocationBody.serializer()
        }
}
