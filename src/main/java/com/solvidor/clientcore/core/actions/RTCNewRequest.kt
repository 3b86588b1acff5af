/*
 * Builds a POST request that carries an SDP offer to the endpoint derived from cid, encodes it as
 * nested JSON tagged with the caller's session and mid, and decodes the reply as RTCNew.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class RTCNewRequest(
    val cid: String,
    val mid: String,
    val sdp: String,
) :ApiRequest{
    /**
     * Evaluated once at construction, so the endpoint always matches the cid given then.
     */
    override val path: CSEndPoints = CSEndPoints.RtcNew(cid)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse {
        // Malformed or mismatched JSON makes kotlinx.serialization throw instead of returning a
        // response.
        return decoder.decodeFromString<RTCNew>(data)
    }

    override fun encode(encoder: Json, originatingSessionId: String): String {
        // The output nests as {"originating_session":s,"from":mid,"body":{"offer":{"sdp":sdp}}},
        // and the JSON keys come from the property names below, so renaming a property changes the
        // wire format.
        val body = encoder.encodeToString<Body>(
            Body(
                originating_session = originatingSessionId, from = mid,
                body = RtcNewBody(RtcNewOffer(sdp))
            )
        )
        return body
    }

    @Serializable
    class Body(
        val originating_session: String,
        val from: String,
        val body: RtcNewBody
    )

    @Serializable
    data class RtcNewBody(
        val offer: RtcNewOffer
    )

    @Serializable
    data class RtcNewOffer(
        val sdp: String
    )
}
