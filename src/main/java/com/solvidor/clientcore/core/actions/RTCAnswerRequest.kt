/*
 * Builds a POST request that sends an RTC answer SDP, serializes it into a nested JSON body, and
 * decodes the reply as RTCAnswerResponse.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal data class RTCAnswerRequest(
    val cid: String,
    val mid: String,
    val rtc_id: String,
    val sdp: String,
) : ApiRequest {

    /**
     * The endpoint is built from cid and rtc_id; mid goes only into the body.
     */
    override val path: CSEndPoints = CSEndPoints.RTCAnswer(cid, rtc_id)
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST

    override fun decode(data: String, decoder: Json): ApiResponse {
        return decoder.decodeFromString<RTCAnswerResponse>(data)
    }

    /**
     * Wraps sdp as answer under body, with mid sent as from and the caller-supplied session id as
     * originating_session.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String {
        return encoder.encodeToString(Body(originatingSessionId, mid, RtcAnswerBody(sdp)))
    }

    @Serializable
    class Body(
        val originating_session: String,
        val from: String,
        val body: RtcAnswerBody
    )

    @Serializable
    data class RtcAnswerBody(val answer: String)
}
