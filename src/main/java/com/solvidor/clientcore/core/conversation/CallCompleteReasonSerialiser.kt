/*
 * Converts call-end reason codes to and from CallCompleteReason for kotlinx.serialization, mapping
 * many wire codes onto a smaller set of reasons. Every remote-side code collapses to RemoteHangup,
 * and any unlisted code becomes Unknown. Encoding writes the value's name rather than the original
 * wire code.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CallCompleteReasonSerialiser : KSerializer<CallCompleteReason> {
    /**
     * A string primitive descriptor makes formats read and write the reason as a bare string, not
     * an object.
     */
    override val descriptor = PrimitiveSerialDescriptor("RTCHangupReason.code", PrimitiveKind.STRING)
    /**
     * For example, "REMOTE_BUSY" decodes to RemoteHangup, while an unlisted string yields Unknown
     * instead of throwing.
     */
    override fun deserialize(decoder: Decoder): CallCompleteReason =
        when(decoder.decodeString()) {
            "RING_TIMER" -> CallCompleteReason.RingTimeout
            "LOCAL_HANGUP" -> CallCompleteReason.LocalHangup
            "REMOTE_REJECTED" -> CallCompleteReason.RemoteHangup
            "LENGTH_TIMER" -> CallCompleteReason.MaxLength
            "LOCAL_CANCEL" -> CallCompleteReason.LocalCancel
            "REMOTE_NO_ANSWER" -> CallCompleteReason.RemoteHangup
            "REMOTE_NOT_FOUND" -> CallCompleteReason.RemoteHangup
            "REMOTE_CANCEL" -> CallCompleteReason.RemoteHangup
            "REMOTE_FAILURE" -> CallCompleteReason.RemoteHangup
            "REMOTE_BUSY" -> CallCompleteReason.RemoteHangup
            "REMOTE_HANGUP" -> CallCompleteReason.RemoteHangup
            else -> CallCompleteReason.Unknown
        }

    override fun serialize(encoder: Encoder, value: CallCompleteReason) = encoder.encodeString(value.name)
}
