package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Disables earmuff for a leg in a conversation.
 *
 * @property conversationId The ID of the conversation that contains the leg to disable earmuff for.
 * @property legId The ID of the leg to disable earmuff for.
 * @property memberId The ID of the member that owns the leg to disable earmuff for.
 */
data class LegEarmuffDisableRequest(
    val conversationId: String,
    val legId: String,
    val memberId: String
): ApiRequest {

    /**
     * Data holder for the body of the request to disable leg earmuff.
     *
     * @property rtc_id Leg ID to disable earmuff for.
     */
    @Serializable
    data class LegEarmuffDisableBody(val rtc_id: String)

    /**
     * Data holder for the request body.
     *
     * @property type Type of request.
     * @property from Disable earmuff for leg of a member represented by this ID.
     * @property to Disable earmuff for leg of this member.
     * @property originating_session Application session ID that is requesting the event.
     * @property body The body of this request holding the leg ID for whom the earmuff should be disabled.
     */
    @Serializable
    class Body(
        val type: String,
        val from: String,
        val to: String,
        val originating_session: String,
        val body: LegEarmuffDisableBody
    )

    /**
     * Earmuff off is sent as a conversation event, posted to the events path of the conversation
     * fixed at construction.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(conversationId)
    override val verb = HTTPClient.HTTPMethod.POST
    /**
     * The reply must hold an integer id; kotlinx decoding throws otherwise.
     */
    override fun decode(data: String, decoder: Json): LegEarmuffDisable = decoder.decodeFromString(data)
    override fun encode(encoder: Json, originatingSessionId: String): String {
        // Arguments are positional in Body's order (type, from, to, originating_session, body).
        // memberId fills both from and to, so the owning member is both sender and target of the
        // event.
        val legEarmuffRequestBody = Body(
            "audio:earmuff:off",
            memberId,
            memberId,
            originatingSessionId,
            LegEarmuffDisableBody(legId)
        )
        // JSON keys are the property names as written, e.g. rtc_id, originating_session.
        return encoder.encodeToString(legEarmuffRequestBody)
    }
}
