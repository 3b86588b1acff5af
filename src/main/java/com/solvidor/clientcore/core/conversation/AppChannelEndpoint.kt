package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * App channel endpoint bound to a user.
 */
@Serializable
data class AppChannelEndpoint(val user: String) : ChannelEndpoint() {
    /**
     * The type is fixed to app for every instance, the same as AppChannelEndpointNoUser.
     */
    override val type: VoiceChannelType = VoiceChannelType.app
}
