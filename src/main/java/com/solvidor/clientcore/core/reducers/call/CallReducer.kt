/*
 * Routes each dispatched action to the matching CallState.update overload and picks the id of the
 * call or leg that the action concerns. reduce tests the action body against broad categories in a
 * fixed order: error reports, session success, media events, call events, socket events, API
 * requests and API responses. It returns from the first category that matches. Within a category,
 * a when on the concrete subtype chooses the overload and where the id comes from: a field of the
 * body, the channel id inside a socket payload, or the entityId and uuid from the action's meta.
 * Any body that matches no case yields null.
 */
package com.solvidor.clientcore.core.reducers.call

import co.touchlab.kermit.Logger

import com.solvidor.clientcore.core.actions.ApiRequest
import com.solvidor.clientcore.core.actions.ApiResponse
import com.solvidor.clientcore.core.actions.AppKnocking
import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.actions.DeletedKnocker
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.actions.MediaEvent
import com.solvidor.clientcore.core.actions.MediaOffer
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeft
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.MemberMediaEvent
import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.RTCReconnect
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SocketEvent
import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.CallConversationUpdate
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.CallEvent
import com.solvidor.clientcore.core.api.CallKnockingRequestFailure
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Reducer

/**
 * Keeps a single CallState, which starts as an empty CallState unless one is passed in. The logger
 * is handed on to the Reducer base class.
 */
internal class CallReducer(
    logger : Logger,
    override var state : CallState = CallState()
) : Reducer<CallState>(logger) {

    override fun copyState(): CallState {
        return this.state
    }

    /**
     * Each branch calls update on the state argument, not on the held field. Each category returns
     * as soon as it matches. So a body that fell into two categories would be handled by the
     * earlier one, and a subtype missing from that earlier when would yield null without reaching
     * the later checks.
     */
    override fun reduce(action: Action<*>, state: CallState): CallState? {
        if(action.body is ErrorReport) {
            // Error reports are keyed by the action's meta entityId. When meta has no entityId, an
            // empty string is passed instead, as in the API request and response branches below.
            return state.update(
                action.body as ErrorReport,
                action.meta.entityId ?: "")
        }

        // Session success needs no id, so it is the only update here that is called with the body
        // alone.
        if(action.body is SessionSuccessEvent) {
            return state.update(action.body as SessionSuccessEvent)
        }

        if(action.body is MediaEvent) {
            // Media events name their own leg through id, so the key comes from the body and not
            // from meta. For example, a MediaOffer with id "leg-1" is applied with legId "leg-1".
            val legId = (action.body as MediaEvent).id

            return when(action.body) {
                is MediaOffer ->
                    state.update(action.body as MediaOffer, legId)
                is MediaAnswer ->
                    state.update(action.body as MediaAnswer, legId)
                is MediaDisable ->
                        state.update(action.body as MediaDisable, legId)
                else -> null
            }
        }

        // Call events carry their own key, and the field depends on the subtype. Timeouts,
        // knocking failures, reconnects and cleanups use callId. CallCreate uses legId.
        // Conversation updates use rtcId.
        if(action.body is CallEvent) {
            return when(action.body) {
                is CallMemberMediaTimeout ->
                    state.update(
                        action.body as CallMemberMediaTimeout,
                        (action.body as CallMemberMediaTimeout).callId
                    )
                is CallKnockingRequestFailure ->
                    state.update(
                        action.body as CallKnockingRequestFailure,
                        (action.body as CallKnockingRequestFailure).callId
                    )
                is CallCreate ->
                    state.update(
                        action.body as CallCreate,
                        (action.body as CallCreate).legId
                    )
                is CallReconnect ->
                    state.update(
                        action.body as CallReconnect,
                        (action.body as CallReconnect).callId
                    )
                is CallCleanup ->
                    state.update(
                        action.body as CallCleanup,
                        (action.body as CallCleanup).callId
                    )
                is CallConversationUpdate ->
                    state.update(
                        action.body as CallConversationUpdate,
                        (action.body as CallConversationUpdate).rtcId
                    )
                else -> null
            }
        }

        if(action.body is SocketEvent) {
            return when(action.body) {
                is MemberInvitedEvent ->
                    (action.body as MemberInvitedEvent).body.channel.id?.let {
                        state.update(action.body as MemberInvitedEvent, it)
                    }
                is MemberMediaEvent -> {
                    (action.body as MemberMediaEvent).body.channel.id?.let {
                        state.update(action.body as MemberMediaEvent, it)
                    }
                }
                is MemberLeftEvent ->
                    (action.body as MemberLeftEvent).body.channel.id?.let {
                        state.update(action.body as MemberLeftEvent, it)
                    }
                is MemberJoinedEvent -> {
                    (action.body as MemberJoinedEvent).body.channel.id?.let {
                        state.update(action.body as MemberJoinedEvent, it)
                    }
                }
                is RTCAnswerEvent -> {
                    // RTC answers are keyed by body.rtc_id instead of the channel id, and they
                    // skip the null check that the other socket branches apply.
                    val legId = (action.body as RTCAnswerEvent).body.rtc_id
                    state.update(action.body as RTCAnswerEvent, legId)
                }
                is RTCHangupEvent ->
                    (action.body as RTCHangupEvent).body.channel.id?.let {
                        state.update(action.body as RTCHangupEvent, it)
                    }
                is RTCTransferEvent ->
                    (action.body as RTCTransferEvent).body.channel.id?.let {
                        state.update(action.body as RTCTransferEvent, it)
                    }
                else -> null
            }
        }

        // Outgoing API requests are keyed by meta entityId and also pass meta.uuid, which the
        // response branches below do not.
        if(action.body is ApiRequest) {
            return when (action.body) {
                is AppKnockingRequest ->
                    state.update(
                        action.body as AppKnockingRequest,
                        action.meta.entityId ?: "",
                        action.meta.uuid
                    )
                is MemberKickRequest ->
                    state.update(
                        action.body as MemberKickRequest,
                        action.meta.entityId ?: "",
                        action.meta.uuid
                    )
                is MemberJoinRequest ->
                    state.update(
                        action.body as MemberJoinRequest,
                        action.meta.entityId ?: "",
                        action.meta.uuid
                    )
                else -> null
            }
        }

        // API responses use only meta entityId as the key, with the same empty-string fallback
        // when it is absent.
        if(action.body is ApiResponse) {
            return when (action.body) {
                is AppKnocking ->
                    state.update(
                        action.body as AppKnocking,
                        action.meta.entityId ?: ""
                    )
                is RTCReconnect ->
                    state.update(
                        action.body as RTCReconnect,
                        action.meta.entityId ?: ""
                    )
                is DeletedKnocker ->
                    state.update(
                        action.body as DeletedKnocker,
                        action.meta.entityId ?: ""
                    )
                is MemberLeft ->
                    state.update(
                        action.body as MemberLeft,
                        action.meta.entityId ?: ""
                    )
                else -> null
            }
        }

        // Bodies outside all seven categories end here with null.
        return null
    }


}
