/*
 * Serializable payload carrying an answer string for the RTC session identified by rtc_id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCAnswer(
    val rtc_id: String,
    val answer: String,
): CSEvent
