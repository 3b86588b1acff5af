/*
 * Serializable socket event carrying a LegStatusUpdate body and embedded data; `from` defaults to
 * null, so decoded input may omit it.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal class LegStatusUpdateEvent(
    override val body: LegStatusUpdate,
    override val id: Int?,
    override val cid: String?,
    override val from: String? = null,
    val _embedded: EmbeddedData?
) : SocketEvent()
