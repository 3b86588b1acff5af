/*
 * Carries an invited user's audio settings, which may be null, for serialization.
 */
package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

@Serializable
data class InvitedUserMedia(
    val audio_settings: UserAudio?,
)
