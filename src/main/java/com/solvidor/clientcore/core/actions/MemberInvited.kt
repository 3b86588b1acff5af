/*
 * Models an invitation event as a CSEvent: the conversation, the invited member's id, user, media
 * and channel, plus an optional inviter, SDP and embedded data.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.Channel
import com.solvidor.clientcore.core.conversation.ConversationInfo
import com.solvidor.clientcore.core.conversation.InvitedUser
import com.solvidor.clientcore.core.conversation.InvitedUserMedia
import kotlinx.serialization.Serializable

/**
 * Each of the four nullable fields has a null default, so kotlinx.serialization can still decode
 * input that lacks them.
 */
@Serializable
data class MemberInvited(
    val conversation: ConversationInfo,
    val member_id: String,
    val user: InvitedUser,
    val media: InvitedUserMedia,
    val channel: Channel,
    val invited_by: String? = null,
    val sdp: String? = null,
    val _embedded: EmbeddedData? = null
): CSEvent
