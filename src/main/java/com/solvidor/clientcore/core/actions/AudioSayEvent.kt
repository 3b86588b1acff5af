/*
 * Serializable SocketEvent subclass that carries an AudioSayBody payload with id, cid and an
 * optional from that defaults to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioSayEvent(
    override val body: AudioSayBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
