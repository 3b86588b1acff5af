package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Representation of the RTC event.
 */
@Serializable
data class RTCHangupEvent(
    override val body: RTCHangup,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
