/*
 * Implements the voice-call API on top of a redux-style Store. Public methods read call, invite
 * and session state from the reducers and check it. They then dispatch request actions whose
 * ActionMeta callbacks turn each result into a SolvidorError or null for the caller. Server events
 * arrive through an EventAPI listener registered in init, are mapped to a local call id, and are
 * forwarded to the single VoiceClientListener. Two store subscriptions keep private snapshots of
 * invites and calls, compare each notification with the last snapshot of the modified entry, and
 * turn the differences into invite, cancel, media and member side effects.
 */
package com.solvidor.clientcore.core.api

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.actions.AudioSayRequest
import com.solvidor.clientcore.core.actions.DisableEarmuff
import com.solvidor.clientcore.core.actions.EnableEarmuff
import com.solvidor.clientcore.core.actions.GetLeg
import com.solvidor.clientcore.core.actions.GetLegRequest
import com.solvidor.clientcore.core.actions.GetMember
import com.solvidor.clientcore.core.actions.GetMyMemberRequest
import com.solvidor.clientcore.core.actions.LegDTMFRequest
import com.solvidor.clientcore.core.actions.LegEarmuffDisableRequest
import com.solvidor.clientcore.core.actions.LegEarmuffEnableRequest
import com.solvidor.clientcore.core.actions.LegMuteRequest
import com.solvidor.clientcore.core.actions.LegUnmuteRequest
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.Mute
import com.solvidor.clientcore.core.actions.RTCHangup
import com.solvidor.clientcore.core.actions.SessionNoActiveSessionError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.Unmute
import com.solvidor.clientcore.core.api.errors.InternalError
import com.solvidor.clientcore.core.api.errors.SolvidorError
import com.solvidor.clientcore.core.api.models.Leg
import com.solvidor.clientcore.core.api.models.MemberState
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.conversation.PhoneChannelEndpoint
import com.solvidor.clientcore.core.conversation.from
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.SessionState
import com.solvidor.clientcore.core.reducers.call.Call
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.CallState
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.Invite
import com.solvidor.clientcore.core.reducers.call.InviteReducer
import com.solvidor.clientcore.core.reducers.call.InviteState
import com.solvidor.clientcore.core.reducers.call.MediaState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription
import com.solvidor.clientcore.utils.StateTransition

/**
 * Apart from the listener and the subscription snapshots, it holds no call state of its own. Every
 * decision reads the current reducer state from store at the moment it runs, so results depend on
 * what has been dispatched before the call.
 */
internal class VoiceAPIImpl(
    val store: Store,
    private val events: EventAPI,
    private var logger: Logger = Logger(Logger.config, "NexmoCore.API.Voice"),
) : VoiceAPI {

    /**
     * Sole receiver of callbacks. While it is null, forwarded events, invite notifications and
     * hangup reports are dropped silently, and setVoiceListener replaces it outright.
     */
    private var _listener: VoiceClientListener? = null

    init {
        // Registered once at construction. Each override maps a conversation id, and sometimes a
        // leg id, from the server to a local call id before the listener sees it.
        events.onEvent(object : EventListener {
            override fun onAudioDTMFUpdate(conversationId: String, legId: String?, digits: String) {
                // A missing leg id is handed to the listener as an empty string, so the listener
                // always receives a String.
                val safeLegId = legId ?: ""
                invokeListener(conversationId) { listener, id ->
                    listener.onDTMFUpdate(id, safeLegId, digits)
                }
            }

            override fun onAudioEarmuffUpdate(conversationId: String, legId: String, earmuffStatus: Boolean) {
                invokeListener(conversationId) { listener, id ->
                    listener.onEarmuffUpdate(id, legId, earmuffStatus)
                }
            }

            override fun onAudioMuteUpdate(conversationId: String, legId: String, isMuted: Boolean) {
                invokeListener(conversationId) { listener, id ->
                    listener.onMuteUpdate(id, legId, isMuted)
                }
            }

            override fun onLegStatusUpdate(
                conversationId: String?,
                legId: String,
                fromUserId: String,
                status: String
            ) {
                // Drops updates without a conversation and those whose fromUserId equals the
                // session user's id, so only other parties' leg changes are reported. The leg id
                // is also given to invokeListener as a fallback for resolving the call.
                if (conversationId != null && isFromMe(fromUserId).not()) {
                    invokeListener(conversationId, legId) { listener, id ->
                        listener.onLegStatusUpdate(id, legId, LegStatus.valueOf(status))
                    }
                }
            }

            // Chooses the hangup reason in two cases. If a Call exists for legId, the reason is
            // remoteHangup when that call's memberState has no requestId, and localHangup
            // otherwise; the listener is reached through invokeListener. If no Call exists but the
            // conversation maps to this same legId, the invite's requestId decides between
            // localHangup and remoteReject, and the listener gets legId directly. When neither
            // case holds, nothing is reported.
            override fun onRTCHangup(conversationId: String, legId: String?, hangup: RTCHangup) {
                // This snapshot is taken before any dispatch below, so the cleanup filter at the
                // end works on the invites as they were when the hangup arrived.
                val inviteState = store.getState(InviteReducer::class) as InviteState
                val callManaged = legId?.let { getCallStateByLeg(it) } != null
                var requestId: String? = null
                var reason = HangupReason.localHangup
                if (callManaged) {
                    val call = legId?.let { getCallStateByLeg(it) }
                    if (call?.memberState?.requestId == null) {
                        reason = HangupReason.remoteHangup
                    }
                    invokeListener(conversationId) { listener, id ->
                        listener.onCallHangup(id, hangup.quality, reason)
                    }
                } else {
                    // A null legId yields false here, so a hangup without a leg id is never
                    // reported through this branch.
                    val hasInviteByConversationId = legId?.let {
                        getLegIdByConversation(conversationId) == legId
                    } ?: false
                    if (hasInviteByConversationId) {
                        requestId = legId?.let { inviteState.invites[it]?.memberState?.requestId }
                        if (requestId == null) {
                            reason = HangupReason.remoteReject
                        }
                        legId?.let { _listener?.onCallHangup(it, hangup.quality, reason) }
                    }
                }
                // Every other invite already marked hangupReceived is cleaned up, and the invite
                // whose rtcId equals legId is kept. Example: invites A and B, both with
                // hangupReceived and with legId B, dispatch InviteCleanup for A only.
                inviteState.invites.filter {
                    it.value.rtcId != legId && it.value.hangupReceived
                }.forEach { (invId, _) ->
                    store.dispatch(Action(InviteCleanup(invId)))
                }
            }

            // For the leg the conversation resolves to, a transfer is reported as onCallTransfer
            // with the conversation id. For any other leg it is reported as that leg becoming
            // answered.
            override fun onRTCTransfer(conversationId: String, legId: String) {
                invokeListener(conversationId) { listener, id ->
                    if (id == legId) {
                        listener.onCallTransfer(id, conversationId)
                    } else {
                        listener.onLegStatusUpdate(id, legId, LegStatus.answered)
                    }
                }
            }
        })

        // The factory lambda returns the StoredSubscription, and previousInvites is captured in
        // its closure. The snapshots therefore persist across notifications, and each run can
        // compare the modified invite with its earlier copy.
        store.subscribe(InviteReducer::class) {
            val previousInvites: MutableMap<String, Invite> = mutableMapOf()
            val subscribedInvites: () -> Unit = {
                val state = store.getState(InviteReducer::class) as InviteState
                var reason: VoiceInviteCancelReason? = null
                val changedInvite: Invite? = state.lastModified?.let { modifiedId ->
                    state.invites[modifiedId]
                }

                run inviteChange@{
                    // Only the entry named by lastModified is examined on each notification.
                    // return@inviteChange leaves only the run block, and the line after it still
                    // stores a copy of the changed invite, so each branch below sees the snapshot
                    // from the previous notification.
                    if (state.lastModified == null) return@inviteChange

                    // This is the first sighting of an invite. It is recorded, and it is announced
                    // with the caller taken from invite.from only when websocket invites are
                    // enabled in ConfigState and the invite came over the socket. No other branch
                    // runs for it on this notification.
                    if (changedInvite != null && previousInvites[state.lastModified] == null) {
                        val inviteId = changedInvite.rtcId
                        val invite = changedInvite.copy()
                        val config = store.getState(ConfigReducer::class) as ConfigState
                        if (config.enableWsInvites && invite.isSocketInvite) {
                            _listener?.onCallInvite(
                                changedInvite.rtcId,
                                invite.from.from(),
                                invite.from.type
                            )
                        }
                        previousInvites[inviteId] = invite
                        return@inviteChange
                    }

                    // An invite that moves from None to Joined without a requestId on its member
                    // transition is reported as AnsweredElsewhere. Example: a previous snapshot of
                    // None and a new value of Joined with requestId null give
                    // onCallInviteCancel(rtcId, AnsweredElsewhere).
                    if (changedInvite != null && changedInvite.memberState.value is CoreMemberState.Joined
                        && changedInvite.memberState.requestId == null
                    ) {
                        val prevValue = previousInvites[state.lastModified]?.memberState?.value
                        if (prevValue == CoreMemberState.None) {
                            _listener?.onCallInviteCancel(
                                changedInvite.rtcId,
                                VoiceInviteCancelReason.AnsweredElsewhere
                            )
                            return@inviteChange
                        }
                    }

                    if (changedInvite != null) {
                        // True when a snapshot exists whose hangupReceived was still false. A
                        // missing snapshot counts as false.
                        val hangupPending = previousInvites[state.lastModified] != null &&
                                previousInvites[state.lastModified]!!.hangupReceived.not()
                        // Enters only when exactly one of "previous value was None" and
                        // hangupPending holds, and the invite now has hangupReceived with a Left
                        // member value. Example: a snapshot in a non-None value without hangup
                        // gives false != true, so the branch is entered. A snapshot of None
                        // without hangup gives true != true, so it is not.
                        if ((previousInvites[state.lastModified]?.memberState?.value == CoreMemberState.None) != hangupPending
                            && changedInvite.hangupReceived && changedInvite.memberState.value is CoreMemberState.Left
                        ) {
                            // An invite the user already answered here is not reported as cancelled
                            if (previousInvites[state.lastModified]?.memberState?.value !is CoreMemberState.Joined
                                && changedInvite.memberState.requestId == null
                            ) {
                                val value = changedInvite.memberState.value as CoreMemberState.Left

                                // The reason is picked in order: the StaticConfig reject code maps
                                // to RejectedElsewhere, FS_SIP_Code 487 maps to RemoteTimeout, and
                                // anything else maps to RemoteCancel.
                                reason = when {
                                    value.reasonCode == StaticConfig.rejectReasonCode -> VoiceInviteCancelReason.RejectedElsewhere
                                    changedInvite.FS_SIP_Code == 487 -> VoiceInviteCancelReason.RemoteTimeout
                                    else -> VoiceInviteCancelReason.RemoteCancel
                                }
                            }

                            // reason stays null when the previous snapshot was Joined or a
                            // requestId is present. In that case no cancel is reported, but the
                            // branch still returns.
                            reason?.let {
                                _listener?.onCallInviteCancel(
                                    changedInvite.rtcId,
                                    it
                                )
                            }
                            return@inviteChange
                        }
                    }

                    // A modified id with no invite left in state means the invite was removed, so
                    // its snapshot is dropped as well.
                    if (changedInvite == null && previousInvites[state.lastModified] != null) {
                        previousInvites.remove(state.lastModified)
                    }
                }

                if (changedInvite != null) previousInvites[changedInvite.rtcId] = changedInvite.copy()
            }

            StoredSubscription(subscribedInvites)
        }

        // Uses the same snapshot scheme as the invite subscription. The first notification for a
        // call only stores a copy; later ones compare against that copy before replacing it.
        store.subscribe(CallReducer::class) {
            val previous: MutableMap<String, Call> = mutableMapOf()
            val subscribedCalls: () -> Unit = {

                val state = store.getState(CallReducer::class) as CallState
                val changedCall : Call? = state.lastModified?.let { modifiedId ->
                    state.calls[modifiedId]
                }
                if (state.lastModified != null && changedCall != null && previous[state.lastModified] == null) {
                    previous[changedCall.id] = changedCall.copy()
                } else if (changedCall != null && previous[state.lastModified] != null) {
                    val previousValue = previous[state.lastModified]!!
                    previous[changedCall.id] = changedCall.copy()
                    // Member-state changes go to onCallMemberChange, which acts only on failed
                    // transitions.
                    if (changedCall.memberState != previousValue.memberState) {
                        onCallMemberChange(changedCall)
                    }

                    // Media side effects wait until a local description exists, then fire on any
                    // change of localMedia or legState. Both checks can fire on one notification,
                    // with the member check running first.
                    if (changedCall.localMedia.localDescription != null
                        && (changedCall.localMedia != previousValue.localMedia || changedCall.legState != previousValue.legState)
                    ) {
                        onCallMediaChange(changedCall)
                    }
                }
            }

            StoredSubscription(subscribedCalls)
        }
    }


    /**
     * Disables media when the leg transition failed or reached Completed. For a Prewarm leg whose
     * member is still None, it starts knocking instead. It is called from the call subscription,
     * so it runs after the state change has been reduced.
     */
    internal fun onCallMediaChange(call: Call) {
        if (call.legState is StateTransition.Failed) {
            store.dispatch(
                Action(
                    MediaDisable(
                        call.id
                    )
                )
            )
        } else {
            if (call.legState.value is LegState.Completed) {
                store.dispatch(
                    Action(
                        MediaDisable(
                            call.id
                        )
                    )
                )
            } else if (call.legState.value is LegState.Prewarm && call.memberState.value is CoreMemberState.None) {
                // Knocks toward a phone endpoint built from the "to" value in customData; when
                // that value is absent or not a String, the endpoint number is empty. The Prewarm
                // state's id goes into the request, and the call id is used as the entity id.
                store.dispatch(
                    Action(
                        AppKnockingRequest(
                            call.from,
                            PhoneChannelEndpoint(number = (call.customData?.get("to") as? String) ?: ""),
                            call.legState.value.id,
                            call.customData
                        ), ActionMeta(entityId = call.id, callback = {
                            if (it is Exception) {
                                // Only Exception results are acted on. A failure is recorded in
                                // the store as CallKnockingRequestFailure, since no caller
                                // callback exists on this path.
                                store.dispatch(
                                    Action(
                                        CallKnockingRequestFailure(call.id, it)
                                    )
                                )
                            }
                        })
                    )
                )
            }
        }
    }

    /**
     * Media is disabled only when a member transition failed while Knocking or Left. Other failed
     * values and all non-failed transitions are ignored.
     */
    internal fun onCallMemberChange(call: Call) {
        if (call.memberState is StateTransition.Failed) {
            when (call.memberState.value) {
                is CoreMemberState.Knocking -> store.dispatch(Action(MediaDisable(call.id)))
                is CoreMemberState.Left -> store.dispatch(Action(MediaDisable(call.id)))
                else -> {}
            }
        }
    }

    /**
     * Answers in two steps: MemberJoinRequest joins the invite's member, and only when that
     * succeeds does SetupInboundCall build the call from the invite. The caller gets null only
     * when the setup result is a String. An Exception becomes InboundCallFailed carrying its
     * message and cause, and anything else becomes a bare SolvidorError.
     */
    override fun answerCall(
        callId: String,
        callback: (error: Exception?) -> Unit
    ) {
        val inviteState = store.getState(InviteReducer::class) as InviteState
        val invite = inviteState.invites[callId]
        if (invite != null) {
            // An invite whose member transition is pending, or which is already Joined or Left,
            // cannot be answered. It fails with InvalidCallAction before any dispatch, using the
            // same guard as rejectCall.
            if (invite.memberState is StateTransition.Pending
                || invite.memberState.value is CoreMemberState.Joined
                || invite.memberState.value is CoreMemberState.Left
            ) {
                callback(SolvidorError(InternalError.InvalidCallAction))
            } else {
                store.dispatch(
                    Action(
                        MemberJoinRequest(invite.conversationId, invite.memberId),
                        ActionMeta(entityId = callId, callback = {
                            if (it is Exception) {
                                callback(SolvidorError(it))
                            } else {
                                // invite is the snapshot read before the join, and its offer is
                                // asserted non-null. The invite must therefore carry an offer by
                                // the time the join succeeds.
                                store.dispatch(
                                    Action(
                                        SetupInboundCall(
                                            callId,
                                            invite.conversationId,
                                            invite.memberId,
                                            invite.from,
                                            invite.offer!!,
                                            null,
                                        ), ActionMeta(callback = {
                                            when (it) {
                                                is Exception -> callback(
                                                    SolvidorError(
                                                        InternalError.InboundCallFailed,
                                                        it.message,
                                                        it.cause
                                                    )
                                                )

                                                is String -> callback(null)
                                                else -> callback(SolvidorError())
                                            }
                                        })
                                    )
                                )
                            }
                        })
                    )
                )
            }
        } else {
            callback(SolvidorError(InternalError.NoInviteFound))
        }
    }

    /**
     * The local DisableEarmuff action is dispatched before the server request and does not wait on
     * that request's result. The callback reports only the request's outcome.
     */
    override fun disableEarmuff(callId: String, callback: (error: Exception?) -> Unit) {
        val error = dispatchCallAction(callId) { conversationId, memberId ->
            store.dispatch(Action(DisableEarmuff(callId)))
            store.dispatch(
                Action(
                    LegEarmuffDisableRequest(conversationId, callId, memberId),
                    ActionMeta(entityId = callId, callback = {
                        if (it is Exception) {
                            callback(SolvidorError(it))
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
        // dispatchCallAction returns an error instead of calling back, so errors found before
        // dispatch reach the caller here. When an error is returned, no request is sent, so this
        // call and the request callback never both fire.
        error?.let(callback)
    }

    /**
     * Mirrors disableEarmuff, using the EnableEarmuff action and the enable request.
     */
    override fun enableEarmuff(callId: String, callback: (error: Exception?) -> Unit) {
        val error = dispatchCallAction(callId) { conversationId, memberId ->
            store.dispatch(Action(EnableEarmuff(callId)))
            store.dispatch(
                Action(
                    LegEarmuffEnableRequest(conversationId, callId, memberId),
                    ActionMeta(entityId = callId, callback = {
                        if (it is Exception) {
                            callback(SolvidorError(it))
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
        error?.let(callback)
    }

    override fun getLeg(
        legId: String,
        callback: (error: Exception?, leg: Leg?) -> Unit
    ) {
        // Requires an active session. Any non-GetLeg result, including a non-Exception value, is
        // reported wrapped as a SolvidorError.
        if ((store.getState(SessionReducer::class) as SessionState).sessionStatus.value is SessionStatus.Active) {
            store.dispatch(
                Action(
                    GetLegRequest(
                        legId
                    ), ActionMeta(callback = {
                        when (it) {
                            is GetLeg -> callback(
                                null,
                                Leg(
                                    it.id,
                                    it.type,
                                    it.direction,
                                    it.conversation_id,
                                    it.status,
                                    it.start_time,
                                    it.end_time,
                                    it.from,
                                    it.to
                                ))

                            else -> {
                                callback(SolvidorError(it), null)
                            }
                        }
                    })
                )
            )
        } else {
            // Checked before dispatch, so no request is sent without an active session.
            callback(SolvidorError(SessionNoActiveSessionError()), null)
        }
    }

    /**
     * Delegates with no reason text or code, so the kick request carries null for both.
     */
    override fun hangupCall(
        callId: String,
        callback: (error: Exception?) -> Unit
    ) {
        hangupCall(callId, null, null, callback)
    }

    /**
     * Local Mute is applied first, then LegMuteRequest tells the server. The caller's callback
     * follows the server result.
     */
    override fun mute(callId: String, callback: (error: Exception?) -> Unit) {
        val error = dispatchCallAction(callId) { conversationId, memberId ->
            store.dispatch(Action(Mute(callId)))
            store.dispatch(
                Action(
                    LegMuteRequest(conversationId, callId, memberId),
                    ActionMeta(entityId = callId, callback = {
                        if (it is Exception) {
                            callback(SolvidorError(it))
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
        error?.let(callback)
    }

    /**
     * Success is reported through a subscription rather than through the dispatch. The caller gets
     * null once the call's legState reaches Started and the call is flagged isReconnect. The
     * subscription is registered before the reconnect is dispatched, so a state change caused by
     * that dispatch is not missed.
     */
    override fun reconnectCall(
        callId: String,
        callback: (error: Exception?) -> Unit
    ) {
        // Declared before assignment so the subscription's own body can call it to unsubscribe
        // itself.
        var unsubscribeOnSuccess: (() -> Unit)? = null
        unsubscribeOnSuccess = store.subscribe(CallReducer::class) {
            StoredSubscription {
                val state = store.getState(CallReducer::class) as CallState

                val call = state.calls[callId]

                val statusNotYetReachedStarted =
                    call?.legState?.value !is LegState.Started

                if (statusNotYetReachedStarted.not()) {
                    unsubscribeOnSuccess?.invoke()

                    // The !! holds because statusNotYetReachedStarted is false only when the call
                    // exists and is Started. The subscription ends on Started even when
                    // isReconnect is false, and in that case no callback is made.
                    if (state.calls[callId]!!.isReconnect) {
                        callback(null)
                    }
                }
            }
        }

        val sessionActive =
            (this.store.getState(SessionReducer::class) as SessionState?)?.sessionStatus?.value is SessionStatus.Active
        // With a Joined member in the local call state, the reconnect is dispatched directly from
        // its mid and cid. Otherwise the ids are fetched from the server.
        if (sessionActive) {
            val state = store.getState(CallReducer::class) as CallState
            val call = state.calls[callId]
            val memberState = call?.memberState?.value as? CoreMemberState.Joined
            if (call != null && memberState != null) {
                store.dispatch(
                    Action(
                        CallReconnect(
                            callId,
                            memberState.mid,
                            memberState.cid
                        )
                    )
                )
            } else {
                // That path calls back only with an error, which also ends the subscription.
                getCallDetailsAndDispatchCallReconnect(callId) { error ->
                    unsubscribeOnSuccess?.invoke()
                    callback(error)
                }
            }
        } else {
            // With no session, the subscription is removed first so it cannot call back later, and
            // then the error is reported.
            unsubscribeOnSuccess?.invoke()
            callback(SolvidorError(SessionNoActiveSessionError()))
        }
    }

    /**
     * Declines an invite by kicking its member with StaticConfig's reject text and code. The
     * invite subscription maps that same reason code to RejectedElsewhere when a Left invite
     * carries it.
     */
    override fun rejectCall(callId: String, callback: (error: Exception?) -> Unit) {
        val inviteState = store.getState(InviteReducer::class) as InviteState
        val invite = inviteState.invites[callId]
        if (invite != null) {
            if (invite.memberState is StateTransition.Pending
                || invite.memberState.value is CoreMemberState.Joined
                || invite.memberState.value is CoreMemberState.Left
            ) {
                callback(SolvidorError(InternalError.InvalidCallAction))
            } else {
                store.dispatch(
                    Action(
                        MemberKickRequest(
                            invite.conversationId,
                            invite.memberId,
                            StaticConfig.rejectReasonText,
                            StaticConfig.rejectReasonCode
                        ),
                        ActionMeta(entityId = callId, callback = {
                            if (it is Exception) {
                                callback(SolvidorError(it))
                            } else {
                                callback(null)
                            }
                        })
                    )
                )
            }
        } else {
            callback(SolvidorError(InternalError.NoInviteFound))
        }
    }

    /**
     * Sends AudioSayRequest for the call's conversation and member, passing the caller's
     * parameters unchanged. Unlike mute or earmuff, no local action is dispatched first.
     */
    override fun say(
        callId: String,
        text: String,
        level: Int,
        loop: Int,
        queue: Boolean,
        voiceName: String,
        ssml: Boolean,
        callback: (error: Exception?) -> Unit
    ) {
        val error = dispatchCallAction(callId) { conversationId, memberId ->
            store.dispatch(
                Action(
                    AudioSayRequest(
                        conversationId,
                        memberId,
                        text,
                        level,
                        loop,
                        queue,
                        voiceName,
                        ssml
                    ),
                    ActionMeta(entityId = callId, callback = {
                        if (it is Exception) {
                            callback(SolvidorError(it))
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
        error?.let(callback)
    }

    /**
     * Sends the digits as given, with no local action before the request.
     */
    override fun sendDTMF(
        callId: String,
        digits: String,
        callback: (error: Exception?) -> Unit
    ) {
        val error = dispatchCallAction(callId) { conversationId, memberId ->
            store.dispatch(
                Action(
                    LegDTMFRequest(conversationId, callId, memberId, digits),
                    ActionMeta(entityId = callId, callback = {
                        if (it is Exception) {
                            callback(SolvidorError(it))
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
        error?.let(callback)
    }

    /**
     * Starts a server call with no context map.
     */
    override fun serverCall(callback: (error: Exception?, callId: String?) -> Unit) {
        serverCall(null, callback)
    }

    override fun setVoiceListener(listener: VoiceClientListener?) {
        this._listener = listener
    }

    override fun unmute(callId: String, callback: (error: Exception?) -> Unit) {
        val error = dispatchCallAction(callId) { conversationId, memberId ->
            store.dispatch(Action(Unmute(callId)))
            store.dispatch(
                Action(
                    LegUnmuteRequest(conversationId, callId, memberId),
                    ActionMeta(entityId = callId, callback = {
                        if (it is Exception) {
                            callback(SolvidorError(it))
                        } else {
                            callback(null)
                        }
                    })
                )
            )
        }
        error?.let(callback)
    }

    /**
     * Shared guard for call actions. It looks up the call by id, requires its member to be Joined,
     * and runs function with cid as the conversation id and mid as the member id. It returns the
     * error instead of calling back, and function runs only when null is returned.
     */
    private fun dispatchCallAction(callId: String, function: (String, String) -> Unit): Exception? {
        val call = getCallStateByLeg(callId)
        if (call == null) {
            return SolvidorError(InternalError.NoCallFound)
        } else {
            val memberState = call.memberState.value
            if (memberState !is CoreMemberState.Joined) {
                return SolvidorError(InternalError.InvalidCallAction)
            }
            function(memberState.cid, memberState.mid)
            return null
        }
    }

    /**
     * Hangs up by kicking the local member from the call's conversation, with optional reason text
     * and code. A missing call reports NoCallFound here, and a non-Joined member reports
     * InvalidCallAction through dispatchCallAction.
     */
    override fun hangupCall(
        callId: String,
        reasonText: String?,
        reasonCode: String?,
        callback: (error: Exception?) -> Unit
    ) {
        val state = store.getState(CallReducer::class) as CallState
        if (state.calls[callId] == null) {
            callback(SolvidorError(InternalError.NoCallFound))
            return
        } else {
            val error = dispatchCallAction(callId) { conversationId, memberId ->
                store.dispatch(
                    Action(
                        MemberKickRequest(
                            conversationId,
                            memberId,
                            reasonText,
                            reasonCode
                        ),
                        ActionMeta(entityId = callId, callback = {
                            if (it is Exception) {
                                callback(SolvidorError(it))
                            } else {
                                callback(null)
                            }
                        })
                    )
                )
            }
            error?.let(callback)
        }
    }

    /**
     * An active session is required for the user name. SetupOutboundCall resolves with the new
     * call id as a String, and the caller is answered only later, once a call subscription sees
     * media become Active or fail.
     */
    override fun serverCall(
        context: Map<String, Any>?,
        callback: (error: Exception?, callId: String?) -> Unit
    ) {
        val sessionStatus = (store.getState(SessionReducer::class) as SessionState).sessionStatus.value
        // The if expression reports the missing session and yields null, which the elvis operator
        // turns into an early return, so nothing is dispatched.
        val userName = (if (sessionStatus is SessionStatus.Active) {
            sessionStatus.user.name
        } else {
            callback(SolvidorError(SessionNoActiveSessionError()), null)
            null
        }) ?: return

        store.dispatch(
            Action(
                SetupOutboundCall(userName, context),
                ActionMeta(callback = {
                    if (it is String) {
                        val callId = it
                        var stopSubscribing: (() -> Unit)? = null
                        // The subscription is stored so that the first terminal media state,
                        // Active or Failed, can remove it. States in between cause no callback.
                        stopSubscribing = store.subscribe(CallReducer::class) {
                            StoredSubscription {
                                val state = store.getState(CallReducer::class) as CallState
                                val call = state.calls[callId]
                                if (call != null) {
                                    val stateTransition = call.mediaState
                                    when {
                                        stateTransition.value is MediaState.Active -> {
                                            callback(null, callId)
                                            stopSubscribing?.invoke()
                                        }
                                        // On failure the caller receives the second element of the
                                        // transition's error pair. The call is cleaned up after
                                        // the subscription is removed.
                                        stateTransition is StateTransition.Failed -> {
                                            callback(
                                                SolvidorError(stateTransition.error.second),
                                                null
                                            )
                                            stopSubscribing?.invoke()
                                            /* Clean up */
                                            store.dispatch(Action(CallCleanup(callId)))
                                        }
                                    }
                                }
                            }
                        }
                    } else if (it is Error || it is Exception) {
                        // Error and Exception results are wrapped. Any other non-String result
                        // yields a default SolvidorError.
                        callback(SolvidorError(it), null)
                    } else {
                        callback(SolvidorError(), null)
                    }
                })
            )
        )
    }

    /**
     * Rebuilds the ids a reconnect needs. GetLegRequest gives the leg's conversation_id,
     * GetMyMemberRequest for that conversation gives the local member, and a JOINED member leads
     * to CallReconnect. Failing to get the leg or the member reports an error and dispatches
     * CallCleanup. A member that is not JOINED reports MemberNotInConversation without cleanup.
     */
    private fun getCallDetailsAndDispatchCallReconnect(
        callId: String,
        callback: (error: Exception?) -> Unit
    ) {
        store.dispatch(
            Action(
                GetLegRequest(callId), ActionMeta(entityId = callId, callback = { leg ->

                    when (leg) {
                        is GetLeg -> {
                            store.dispatch(
                                Action(
                                    GetMyMemberRequest(leg.conversation_id),
                                    ActionMeta(entityId = leg.id, callback = {
                                        when (it) {
                                            is GetMember -> {
                                                val member = it
                                                when (it.state) {
                                                    MemberState.JOINED -> {
                                                        store.dispatch(
                                                            Action(
                                                                CallReconnect(
                                                                    callId,
                                                                    member.id,
                                                                    leg.conversation_id
                                                                )
                                                            )
                                                        )
                                                    }
                                                    else -> {
                                                        callback(
                                                            SolvidorError(InternalError.MemberNotInConversation)
                                                        )
                                                    }
                                                }
                                            }

                                            else -> {
                                                callback(SolvidorError(InternalError.NoConversationFound))
                                                store.dispatch(
                                                    Action(
                                                        CallCleanup(
                                                            callId
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                    })
                                )
                            )
                        }

                        else -> {
                            callback(SolvidorError(InternalError.NoLegFound))
                            store.dispatch(Action(CallCleanup(callId)))
                        }
                    }

                })
            )
        )
    }

    /**
     * Two lookups: the conversation id maps to a call id through conversationIdToCallId, and that
     * id is then looked up in calls.
     */
    private fun getCallStateByConversation(
        conversationId: String
    ): Call? {
        val id =
            (store.getState(CallReducer::class) as CallState).conversationIdToCallId[conversationId]
        return id?.let { getCallStateByLeg(it) }
    }

    /**
     * Callers pass either a call id or a leg id, and both are looked up as the same calls map key.
     */
    private fun getCallStateByLeg(
        callId: String
    ): Call? {
        return (store.getState(CallReducer::class) as CallState).calls[callId]
    }

    private fun getLegIdByConversation(
        conversationId: String
    ): String? {
        return (store.getState(CallReducer::class) as CallState).conversationIdToCallId[conversationId]
    }

    // Resolves the call id by conversation first, then by the given leg, then by the conversation's call
    private fun invokeListener(
        conversationId: String,
        legId: String? = null,
        function: (VoiceClientListener, String) -> Unit
    ) {
        // Nothing happens without a listener. The return below sits inside the inline apply block,
        // so it leaves invokeListener itself after logging, and function is never called with an
        // unresolved id.
        this._listener?.apply {
            var callId = getLegIdByConversation(conversationId)
            if (callId == null) {
                callId = if (legId != null) {
                    // A leg id is used only when a Call exists under it.
                    val call = getCallStateByLeg(legId)
                    if (call != null) {
                        legId
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (callId == null) {
                    callId = getCallStateByConversation(conversationId)?.id
                    if (callId == null) {
                        logger.e("Call Id for Conversation Id: $conversationId was not found")
                        return
                    }
                }
            }
            function(this, callId)
        }
    }

    /**
     * Compares against the session user's id. With no user in the session status the result is
     * false, since fromUserId is non-null.
     */
    private fun isFromMe(fromUserId: String): Boolean {
        return (store.getState(SessionReducer::class) as SessionState).sessionStatus.value.user?.id == fromUserId
    }
}
