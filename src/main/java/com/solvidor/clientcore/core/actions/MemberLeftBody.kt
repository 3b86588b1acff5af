/*
 * Serializable payload for a member leaving a channel; reason falls back to null when the
 * serialized input omits it.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import com.solvidor.clientcore.core.conversation.LeftUser
import kotlinx.serialization.Serializable

@Serializable
data class MemberLeftBody(
    val member_id: String,
    val user: LeftUser,
    val channel: Channel,
    val reason: MemberLeftReason? = null
) : CSEvent
