/*
 * Fills the polymorphic serializer slot for PostConversationEventRequestBody but refuses to decode
 * it.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement

object EmptySerializer : JsonContentPolymorphicSerializer<PostConversationEventRequestBody>(
    PostConversationEventRequestBody::class
) {
    override fun selectDeserializer(
        element: JsonElement
    ): DeserializationStrategy<out PostConversationEventRequestBody> {
        // This is thrown for every input element, so deserializing through this object always
        // fails.
        throw NotImplementedError("This polymorphic interface is not serializable.")
    }
}
