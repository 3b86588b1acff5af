/*
 * SocketEvent envelope carrying an RTCAnswered body with id and cid; from is optional and defaults
 * to null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class RTCAnsweredEvent(override val body: RTCAnswered, override val id: Int, override val cid: String, override val from: String? = null) : SocketEvent()
