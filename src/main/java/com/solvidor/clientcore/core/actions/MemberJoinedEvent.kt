/*
 * Serializable socket event pairing a MemberJoined body with id, cid, sender, timestamp and an
 * optional, null-defaulting application_id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class MemberJoinedEvent(
    override val body: MemberJoined,
    override val id: Int,
    override val cid: String,
    override val from: String,
    val timestamp: String,
    val application_id: String? = null
): SocketEvent()
