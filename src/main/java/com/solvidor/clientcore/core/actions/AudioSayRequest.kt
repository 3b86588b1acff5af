/*
 * Builds a POST request that sends an "audio:say" event to one conversation's events endpoint.
 * Encoding wraps the constructor values in a Body envelope, with mid as the sender and the
 * caller's session id as the originating session.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class AudioSayRequest(
    val cid: String,
    val mid: String,
    val text: String,
    val level: Int,
    val loop: Int,
    val queue: Boolean,
    val voiceName: String,
    val ssml: Boolean
) : ApiRequest {
    /**
     * kotlinx.serialization uses property names as JSON keys, so voice_name is the literal key
     * sent.
     */
    @Serializable
    data class AudioSayBody(
        val text: String,
        val level: Int,
        val loop: Int,
        val queue: Boolean,
        val voice_name: String,
        val ssml: Boolean
    )

    @Serializable
    class Body(
        val type: String,
        val from: String,
        val originating_session: String,
        val body: AudioSayBody
    )

    /**
     * Computed once from cid when the request is constructed.
     */
    override val path: CSEndPoints = CSEndPoints.ConversationEvents(cid)
    override val verb = HTTPClient.HTTPMethod.POST

    override fun encode(encoder: Json, originatingSessionId: String) = encoder.encodeToString(Body(
        "audio:say", mid, originatingSessionId,
        AudioSayBody(text, level, loop, queue, voiceName, ssml)
    ))

    /**
     * A body that doesn't match AudioSay makes decodeFromString throw rather than return.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = decoder.decodeFromString<AudioSay>(data)
}
