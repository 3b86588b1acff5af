package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * App channel endpoint without a user.
 */
@Serializable
object AppChannelEndpointNoUser : ChannelEndpoint() {
    /**
     * This reports the same app type as AppChannelEndpoint, so only the user field distinguishes
     * them.
     */
    override val type: VoiceChannelType = VoiceChannelType.app
}
