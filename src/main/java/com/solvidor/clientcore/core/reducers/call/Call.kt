/*
 * Holds one call: required id and from endpoint, optional custom data, a reconnect flag, and
 * reassignable member, leg and media states that each start as StateTransition.Resolved of None.
 * Each instance builds its own MediaTransport by default.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.conversation.ChannelEndpoint
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.conversation.MediaTransport
import com.solvidor.clientcore.utils.StateTransition

data class Call(
    val isReconnect : Boolean = false,
    val from : ChannelEndpoint,
    val customData : Map<String, Any?>? = null,
    val id : String,
    var memberState: StateTransition<CoreMemberState> = StateTransition.Resolved(CoreMemberState.None),
    var legState : StateTransition<LegState> = StateTransition.Resolved(LegState.None),
    var mediaState: StateTransition<MediaState> = StateTransition.Resolved(MediaState.None),

    var localMedia: MediaTransport = MediaTransport()
)
