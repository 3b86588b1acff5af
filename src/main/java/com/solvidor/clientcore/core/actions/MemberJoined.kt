/*
 * Serializable event giving a member id plus the user and channel it joined.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import com.solvidor.clientcore.core.conversation.JoinedUser
import kotlinx.serialization.Serializable

@Serializable
data class MemberJoined(val member_id: String, val user: JoinedUser, val channel: Channel): CSEvent
