package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.utils.StateTransition

/**
 * memberState starts resolved to None; memberState, hangupReceived and the SIP code can change
 * after construction.
 */
data class Invite (
    val from: ChannelEndpoint,
    val rtcId: String,
    val memberId: String,
    val conversationId: String,
    val offer: String?,
    var memberState: StateTransition<CoreMemberState> =
        StateTransition.Resolved(CoreMemberState.None),
    val isSocketInvite: Boolean,
    var hangupReceived: Boolean = false,
    // SIP status code for this invite; 0 unless one has been set
    var FS_SIP_Code: Int = 0
)
