/*
 * Serializable payload holding a single rtc_id string, typed as a CSEvent.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioMuteBody(
    val rtc_id: String,
) : CSEvent
