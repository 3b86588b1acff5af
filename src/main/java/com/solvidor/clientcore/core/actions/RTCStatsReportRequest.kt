/*
 * Sends a report of audio and network call statistics as a JSON POST body to the stats endpoint
 * and ignores what the server returns.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class RTCStatsReportRequest(val statsReport: RTCUpdateStatsReport) : ApiRequest {
    override val verb: HTTPClient.HTTPMethod = HTTPClient.HTTPMethod.POST
    override val path: CSEndPoints = CSEndPoints.RTCStats()

    /**
     * The body is the serialized report alone, and originatingSessionId is not used.
     */
    override fun encode(encoder: Json, originatingSessionId: String): String =
        encoder.encodeToString(statsReport)

    /**
     * This never reads data, so any response body, even an empty one, yields a new
     * RTCStatsReportResponse.
     */
    override fun decode(data: String, decoder: Json): ApiResponse = RTCStatsReportResponse()

    /**
     * audioRtt is the only nullable field, so it is the only metric a caller may leave unset.
     */
    @Serializable
    internal data class RTCUpdateStatsReport(
        val audioRecvPackets: Double,
        val audioRecvPacketsLost: Double,
        val audioRecvBytes: Double,
        val audioRecvJitter: Double,
        val audioSentPackets: Double,
        val audioSentBytes: Double,
        val audioSentPacketsLost: Double,
        val audioRtt: Double?,
        val audioSentJitter: Double,
        val networkMos: Double,
        val legId: String,
        val apiKey: String,
        val applicationId: String,
        val conversationId: String,
        val conversationName: String
    )
}
