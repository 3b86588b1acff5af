/*
 * Serializable SocketEvent subtype whose payload is an AudioDTMFBody.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Because from defaults to null, input that lacks it still deserializes.
 */
@Serializable
internal data class AudioDTMFEvent(
    override val body: AudioDTMFBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
