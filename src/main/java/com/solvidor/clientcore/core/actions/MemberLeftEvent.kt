/*
 * Socket event carrying a MemberLeftBody; application_id and _embedded default to null when absent
 * from the serialized input.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class MemberLeftEvent(
    override val body: MemberLeftBody,
    override val id: Int,
    override val cid: String,
    override val from: String,
    val timestamp: String,
    val application_id: String? = null,
    val _embedded: EmbeddedData? = null
) : SocketEvent()
