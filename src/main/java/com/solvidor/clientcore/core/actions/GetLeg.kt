/*
 * Holds one leg record decoded from JSON by kotlinx.serialization, with properties named exactly
 * like the wire keys; none are nullable or have defaults, so a body missing any of them fails to
 * decode.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.models.ChannelFromTo
import kotlinx.serialization.Serializable

@Serializable
data class GetLeg(
    val id: String,
    val conversation_id: String,
    val status: String,
    val start_time: String,
    val end_time: String,
    val direction: String,
    val type: String,
    val from: ChannelFromTo,
    val to: ChannelFromTo
) : ApiResponse
