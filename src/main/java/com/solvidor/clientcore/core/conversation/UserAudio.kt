package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * No defaults, so decoding fails unless all three flags are present.
 */
@Serializable
internal data class UserAudio(
    val enabled: Boolean,
    val earmuffed: Boolean,
    val muted: Boolean
)
