/*
 * Serializable CSEvent payload that holds a single rtc_id string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioEarmuffBody(
    val rtc_id: String
) : CSEvent
