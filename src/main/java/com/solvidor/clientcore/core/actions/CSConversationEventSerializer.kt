/*
 * Chooses the concrete serializer for each conversation event from its JSON "type" string;
 * kotlinx.serialization calls selectDeserializer before decoding every element.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Conversation events serializer.
 * Used to deserialize the different conversation events by their "type" field.
 */
object CSConversationEventSerializer : JsonContentPolymorphicSerializer<CSConversationEvent>(
    CSConversationEvent::class
) {
    /**
     * Keyed by the enum's jsonType strings, so a new event type decodes as unknown until it gets
     * an entry here.
     */
    private val serializersMap = mapOf(
        CSConversationEventType.MEMBER_INVITED.jsonType to CSMemberInvitedEvent.serializer(),
        CSConversationEventType.MEMBER_JOINED.jsonType to CSMemberJoinedEvent.serializer(),
        CSConversationEventType.MEMBER_LEFT.jsonType to CSMemberLeftEvent.serializer(),
        CSConversationEventType.MESSAGE.jsonType to CSMessageEvent.serializer()
    )

    override fun selectDeserializer(element: JsonElement): KSerializer<out CSConversationEvent> {
        // A missing or unmatched type, such as "typing", falls back to CSUnknownConversationEvent;
        // a non-object element throws instead.
        return serializersMap[element.jsonObject["type"]?.jsonPrimitive?.content]
            ?: CSUnknownConversationEvent.serializer()
    }
}
