/*
 * A serializable SocketEvent; from may be absent from the input and then takes its default of
 * null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioEarmuffOnEvent(
    override val body: AudioEarmuffBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
