package com.solvidor.clientcore.core.api

/**
 * Represents information about a conversation member.
 *
 * @property conversationId The id of the conversation.
 * @property memberId The id of the conversation member.
 */
public data class MemberJoinInfo(
        val conversationId: String,
        val memberId: String
)
