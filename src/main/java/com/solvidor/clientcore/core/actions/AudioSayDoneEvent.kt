/*
 * Serializable socket event that wraps an AudioSayDone body with id and cid; from defaults to
 * null, so input may omit it.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class AudioSayDoneEvent(
    override val body: AudioSayDone,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
