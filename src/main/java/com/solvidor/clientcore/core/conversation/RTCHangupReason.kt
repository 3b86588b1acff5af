package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * RTCHangupReason holds the reason why a call was completed.
 */
@Serializable
data class RTCHangupReason(
    /** The textual reason for why the call was completed. */
    val text: String,

    /** The reason for why the call was completed. */
    @Serializable(with = CallCompleteReasonSerialiser::class)
    val code: CallCompleteReason,

    /** The SIP response code. */
    val sip_code: Int
)
