/*
 * Routes each action to the InviteState.update overload chosen by the runtime type of the action
 * body, and returns the resulting state. Member and hangup events are applied only when their
 * channel id is present. API join and kick requests are keyed by the action's entity id and uuid.
 * Any other action yields null.
 */
package com.solvidor.clientcore.core.reducers.call

import co.touchlab.kermit.Logger

import com.solvidor.clientcore.core.actions.ApiRequest
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.api.InviteCleanup
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

internal class InviteReducer(
    logger: Logger?,
    override var state: InviteState = InviteState()
): Reducer<InviteState>(logger) {

    override fun copyState(): InviteState = state.copy()
    /**
     * Works on the state passed in, not the state field. A null result comes from an unhandled
     * action type or from an event without a channel id.
     */
    override fun reduce(action: Action<*>, state: InviteState): InviteState? {
        return when(action.body) {
            is SessionSuccessEvent ->
                state.update(action.body as SessionSuccessEvent)
            is MemberInvitedEvent ->
                if ((action.body as MemberInvitedEvent).body.channel.id != null)
                    state.update(action.body as MemberInvitedEvent)
                else
                    null
            is PushMemberInvitedEvent ->
                if ((action.body as PushMemberInvitedEvent).body.channel.id != null)
                    state.update(action.body as PushMemberInvitedEvent)
                else
                    null
            is MemberJoinedEvent ->
                if ((action.body as MemberJoinedEvent).body.channel.id != null)
                    state.update(action.body as MemberJoinedEvent)
                else
                    null
            is MemberLeftEvent -> {
                val id = (action.body as MemberLeftEvent).body.channel.id
                // If the channel id is null, the elvis return exits reduce with null before update
                // is called.
                state.update(action.body as MemberLeftEvent, id ?: return null)
            }
            is RTCHangupEvent -> {
                val id = (action.body as RTCHangupEvent).body.channel.id
                state.update(action.body as RTCHangupEvent, id ?: return null)
            }
            is InviteCleanup -> {
                // Cleanup is keyed by the action's callId rather than a channel id, and this
                // branch returns null whatever update returns.
                state.update(action.body as InviteCleanup, (action.body as InviteCleanup).callId)
                null
            }
            is ApiRequest -> {
                // An absent entityId does not drop the request; it is passed on as an empty
                // string, together with the request's uuid.
                val id = action.meta.entityId ?: ""
                when (action.body) {
                    is MemberKickRequest -> state.update(action.body as MemberKickRequest, id, action.meta.uuid)
                    is MemberJoinRequest ->  state.update(action.body as MemberJoinRequest, id, action.meta.uuid)
                    else -> null
                }
            }
            else -> null
        }
    }
}
