package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Socket event for audio mute being turned on.
 *
 * @property body AudioMuteBody containing mute details
 * @property id Event identifier
 * @property cid Conversation ID
 * @property from Sender of the event
 */
@Serializable
data class AudioMuteOnEvent(
    override val body: AudioMuteBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
