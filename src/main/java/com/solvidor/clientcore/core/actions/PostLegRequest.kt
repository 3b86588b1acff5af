/*
 * Sends an SDP offer as a POST to the legs endpoint and parses the reply as a PostLeg response;
 * the encoder nests the SDP under body.offer next to the caller's session id.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class PostLegRequest(val sdp: String) : ApiRequest {

    @Serializable
    data class PostLegOffer(val type: String, val sdp: String)

    @Serializable
    data class PostLegBody(val offer: PostLegOffer)

    /**
     * The snake_case property name is used as the JSON key as written.
     */
    @Serializable
    class Body(val originating_session: String, val body: PostLegBody)

    override val path: CSEndPoints = CSEndPoints.Legs()
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    /**
     * A reply that does not match PostLeg makes decodeFromString throw.
     */
    override fun decode(data: String, decoder: Json): ApiResponse =
        decoder.decodeFromString<PostLeg>(data)

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // For session "s1" this encodes
        // {"originating_session":"s1","body":{"offer":{"type":"offer","sdp":...}}}, with type
        // always "offer".
        val body = Body(
            originating_session = originatingSessionId,
            body = PostLegBody(offer = PostLegOffer(type = "offer", sdp = sdp))
        )
        return encoder.encodeToString(body)
    }
}
