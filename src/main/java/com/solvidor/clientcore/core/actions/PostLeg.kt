/*
 * Serializable API response that holds an rtc_id and an sdp string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class PostLeg(
    val rtc_id: String,
    val sdp: String
): ApiResponse
