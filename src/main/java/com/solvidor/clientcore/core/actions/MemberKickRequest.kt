/*
 * Builds a DELETE on a conversation member endpoint with an empty body, turning any reply into a
 * MemberLeft from its own ids.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.middlewares.http.CSEndPoints
import com.solvidor.clientcore.core.middlewares.http.HTTPClient
import kotlinx.serialization.json.Json

internal data class MemberKickRequest(
    val cid: String,
    val mid: String,
    val reasonText: String? = null,
    val reasonCode: String? = null
): ApiRequest {

    override val verb = HTTPClient.HTTPMethod.DELETE

    override val path: CSEndPoints = CSEndPoints.ConversationMember(cid, mid, "v0.2")

    /**
     * If either reason is set, both keys are sent, with a missing one as an empty string.
     */
    override fun queryParams() = if (reasonText != null || reasonCode != null) mapOf(
        "reason_code" to (reasonCode ?: ""),
        "reason_text" to (reasonText ?: "")
    ) else null

    override fun decode(data: String, decoder: Json): ApiResponse = MemberLeft(cid, mid)

    override fun encode(encoder: Json, originatingSessionId: String) = ""
}
