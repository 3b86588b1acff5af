/*
 * Holds a user's audio state as three separate required flags: enabled, earmuffed and muted.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class UserAudio(
    val enabled: Boolean,
    val earmuffed: Boolean,
    val muted: Boolean
)
