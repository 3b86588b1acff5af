/*
 * Represents a channel endpoint that is reached through a phone number.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class PhoneChannelEndpoint(
    val number: String
) : ChannelEndpoint() {
    /**
     * Every instance reports the phone channel type.
     */
    override val type: VoiceChannelType = VoiceChannelType.phone
}
