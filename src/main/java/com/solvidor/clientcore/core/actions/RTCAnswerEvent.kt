/*
 * Wraps an RTCAnswer as a SocketEvent body; cid must be given, while id and from default to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCAnswerEvent(
    override val body: RTCAnswer,
    override val id: Int? = null,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
