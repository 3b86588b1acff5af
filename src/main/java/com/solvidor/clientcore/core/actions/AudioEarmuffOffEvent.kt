/*
 * A serializable SocketEvent with the same fields as AudioEarmuffOnEvent; only the class type
 * tells the two apart.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class AudioEarmuffOffEvent(
    override val body: AudioEarmuffBody,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
