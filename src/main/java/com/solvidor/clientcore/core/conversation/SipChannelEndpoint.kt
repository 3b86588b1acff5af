/*
 * Describes a SIP voice endpoint by URI, with username and password left null when absent; its
 * type is always sip.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class SipChannelEndpoint(
    val uri: String,
    val username: String? = null,
    val password: String? = null
): ChannelEndpoint() {
    override val type: VoiceChannelType = VoiceChannelType.sip
}
