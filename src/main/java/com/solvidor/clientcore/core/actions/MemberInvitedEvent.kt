/*
 * Socket event wrapping a MemberInvited body with its sender, cid and timestamp.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Because application_id defaults to null, input without that key still decodes.
 */
@Serializable
data class MemberInvitedEvent(
    override val body: MemberInvited,
    override val id: Int,
    override val cid: String,
    val timestamp: String,
    override val from: String,
    val application_id: String? = null
) : SocketEvent()
