/*
 * Serializable SocketEvent carrying an AudioMuteBody; from defaults to null, so input lacking it
 * still decodes.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioMuteOffEvent(
    override val body: AudioMuteBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
