/*
 * Builds a POST request that sends a fresh SDP offer to reconnect an RTC session, with cid and
 * reconnectRtcId placed in the endpoint path. encode nests the sdp inside offer and body objects,
 * tagged with mid as sender and the originating session id; decode parses the reply as
 * RTCReconnect.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class RTCReconnectRequest(
    val cid: String,
    val mid: String,
    val sdp: String,
    val reconnectRtcId: String
) : ApiRequest {

    /**
     * The path is computed once, at construction, from cid and reconnectRtcId.
     */
    override val path: CSEndPoints = CSEndPoints.RtcReconnect(cid, reconnectRtcId)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<RTCReconnect>(data)
    }

    /**
     * Produces JSON shaped as {"originating_session": id, "from": mid, "body": {"offer": {"sdp":
     * sdp}}}, with keys taken from the property names as written.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String {
        val body = Body(
            originating_session = originatingSessionId,
            from = mid,
            body = RtcReconnectBody(
                offer = RtcReconnectOffer(
                    sdp = sdp
                )
            )
        )
        return encoder.encodeToString<Body>(body)
    }

    @Serializable
    data class RtcReconnectBody(
        val offer: RtcReconnectOffer
    )

    @Serializable
    data class RtcReconnectOffer(
        val sdp: String
    )

    /**
     * This is a plain class, so unlike the two nested data classes it has no generated equals or
     * copy.
     */
    @Serializable
    class Body(
        val originating_session: String,
        val from: String,
        val body: RtcReconnectBody
    )
}
