/*
 * Models an incoming conversation message event whose body is one of several message-kind
 * variants, and converts it into the app's ConversationEvent. The Body interface is read and
 * written through CSMessageEventBodySerializer. Each Body data class defaults its message_type tag
 * to its own kind. toConversationEvent maps text bodies to a TextMessageEvent and every other body
 * to an UnknownConversationEvent carrying only the shared metadata.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ConversationEvent
import com.solvidor.clientcore.core.api.models.TextMessageEvent
import com.solvidor.clientcore.core.api.models.UnknownConversationEvent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class CSMessageEvent(
    val id: Int,
    override val type: String,
    override val timestamp: String,
    override val from: String,
    override val _embedded: Embedded,
    val body: Body
) : CSConversationEvent {

    /**
     * Body is an interface, so serialization goes through CSMessageEventBodySerializer rather than
     * a generated serializer.
     */
    @Serializable(CSMessageEventBodySerializer::class)
    interface Body : PostConversationEventRequestBody {
        /**
         * Each variant below defaults this to its matching CSMessageType, so constructing a body
         * needs only the payload.
         */
        val message_type: CSMessageType
    }

    @Serializable
    data class TextBody(
        val text: String,
        override val message_type: CSMessageType = CSMessageType.TEXT,
    ) : Body

    @Serializable
    data class ImageBody(
        val image: UrlObject,
        override val message_type: CSMessageType = CSMessageType.IMAGE,
    ) : Body

    @Serializable
    data class VideoBody(
        val video: UrlObject,
        override val message_type: CSMessageType = CSMessageType.VIDEO,
    ) : Body

    @Serializable
    data class AudioBody(
        val audio: UrlObject,
        override val message_type: CSMessageType = CSMessageType.AUDIO,
    ) : Body

    @Serializable
    data class FileBody(
        val file: UrlObject,
        override val message_type: CSMessageType = CSMessageType.FILE,
    ) : Body

    @Serializable
    data class VCardBody(
        val vcard: UrlObject,
        override val message_type: CSMessageType = CSMessageType.VCARD,
    ) : Body

    /**
     * The custom payload stays a raw JsonObject with no fixed schema.
     */
    @Serializable
    data class CustomBody(
        val custom: JsonObject,
        override val message_type: CSMessageType = CSMessageType.CUSTOM,
    ) : Body

    @Serializable
    data class TemplateBody(
        val template: TemplateObject,
        override val message_type: CSMessageType = CSMessageType.TEMPLATE,
    ) : Body

    @Serializable
    data class LocationBody(
        val location: LocationObject,
        override val message_type: CSMessageType = CSMessageType.LOCATION,
    ) : Body

    override fun toConversationEvent(conversationId: String): ConversationEvent {
        // The smart cast to TextBody is allowed because body is a val of this class.
        return if (body is TextBody) {
            TextMessageEvent(
                timestamp = timestamp,
                conversationId = conversationId,
                from = from,
                id = id,
                body = TextMessageEvent.Body(
                    sender = _embedded.from_user.name!!,
                    text = body.text
                )
            )
        } else {
            // Image, location and other non-text bodies keep type and id but their body content is
            // dropped.
            UnknownConversationEvent(
                type = type,
                id = id,
                timestamp = timestamp,
                conversationId = conversationId,
                from = from,
            )
        }
    }
}
