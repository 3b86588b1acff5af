package com.solvidor.clientcore.core.reducers.call

/**
 * A member state that belongs to a conversation.
 */
sealed interface CoreMemberStateWithCid : CoreMemberState {
    val cid: String
    val mid: String
    var conversationName: String?
}
