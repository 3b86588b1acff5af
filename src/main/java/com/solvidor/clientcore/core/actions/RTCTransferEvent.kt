/*
 * Wraps an RTCTransfer body in a SocketEvent with id and cid; from defaults to null when the
 * payload omits it.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCTransferEvent(
    override val body: RTCTransfer,
    override val id: Int,
    override val cid: String,
    override val from: String? = null
) : SocketEvent()
