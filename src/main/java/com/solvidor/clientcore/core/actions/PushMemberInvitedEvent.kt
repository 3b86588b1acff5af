/*
 * Serializable socket event pairing a MemberInvited body with a required conversation_id; cid and
 * from default to null when omitted.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class PushMemberInvitedEvent(
    override val body: MemberInvited,
    override val id: Int,
    override val cid: String? = null,
    override val from: String? = null,
    val conversation_id: String
) : SocketEvent()
