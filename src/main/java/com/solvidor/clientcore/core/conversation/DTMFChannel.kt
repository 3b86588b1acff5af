package com.solvidor.clientcore.core.conversation

import kotlinx.serialization.Serializable

/**
 * Represents a DTMF (Dual-Tone Multi-Frequency) channel.
 *
 * @property id The optional unique identifier for the DTMF channel.
 * @property type The type of the DTMF channel, "app" by default.
 */
@Serializable
data class DTMFChannel(
    val id: String? = null,
    val type: String = "app"
)
