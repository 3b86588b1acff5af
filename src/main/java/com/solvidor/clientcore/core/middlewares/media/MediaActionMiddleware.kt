/*
 * Connects store actions to a media client as a Redux-style middleware: each action first passes
 * down the chain, then its body type decides which media work follows. Outbound setup, inbound
 * setup and reconnect each start media negotiation on the client, then dispatch server requests,
 * call records, stats collection and cleanup timeouts as the asynchronous callbacks arrive.
 * Member-join and transfer events refresh the call's conversation name, and answer, cleanup,
 * disable, mute and unmute actions are forwarded to the client by leg id. A delegate set on the
 * client turns periodic RTC stats into stats-report actions enriched with session and call state.
 * A caller's callback in the action meta receives either the leg id or an error through a
 * CallbackAction.
 */
package com.solvidor.clientcore.core.middlewares.media

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.StaticConfig
import com.solvidor.clientcore.core.actions.GetConversation
import com.solvidor.clientcore.core.actions.GetConversationRequest
import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.actions.MediaDisable
import com.solvidor.clientcore.core.actions.MediaOffer
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.Mute
import com.solvidor.clientcore.core.actions.PostLeg
import com.solvidor.clientcore.core.actions.PostLegRequest
import com.solvidor.clientcore.core.actions.RTCAnswerEvent
import com.solvidor.clientcore.core.actions.RTCAnswerRequest
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.RTCReconnectRequest
import com.solvidor.clientcore.core.actions.RTCStatsReportRequest
import com.solvidor.clientcore.core.actions.RTCTransferEvent
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.actions.Unmute
import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.CallConversationUpdate
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.api.MemberJoinInfo
import com.solvidor.clientcore.core.api.SetupInboundCall
import com.solvidor.clientcore.core.api.SetupOutboundCall
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.middlewares.CallbackAction
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.call.CallDirection
import com.solvidor.clientcore.core.reducers.call.CallReducer
import com.solvidor.clientcore.core.reducers.call.CoreMemberState
import com.solvidor.clientcore.core.reducers.call.CoreMemberStateWithCid
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.utils.MosCalculation

/**
 * Requests the conversation by id and, when the reply is a GetConversation, dispatches
 * CallConversationUpdate carrying the leg id and the conversation's name. Replies of any other
 * type, errors included, match no branch and are dropped. When rtcId is null the request is still
 * sent, but no update follows.
 */
private fun callConversationUpdate(
    store: Store,
    conversationId: String,
    rtcId: String?
) {
    store.dispatch(
        action = Action(
            body = GetConversationRequest(conversationId),
            meta = ActionMeta(
                callback = { result ->
                    when (result) {
                        is GetConversation -> {
                            // The update is keyed by leg id, so it is skipped when the event
                            // carried no channel id.
                            rtcId?.let {
                                store.dispatch(
                                    action = Action(body = CallConversationUpdate(rtcId, result.name))
                                )
                            }
                        }
                    }
                }
            )
        )
    )
}

/**
 * Builds the curried middleware (next, then action, then result). The media client's delegate is
 * assigned once, when this function runs, not per action, so the stats reporting below is active
 * as soon as the middleware exists.
 */
internal fun mediaActionMiddleware(
    store: Store,
    media: MediaClient,
    logger: Logger
): ((Action<*>) -> Action<*>) -> ((Action<*>) -> Action<*>) {
    // Report call stats, if the state data is available
    media.delegate = object : MediaClientDelegate {
        // Maps each nullable counter in the stats to a Double, with 0.0 when absent; for example a
        // null audioRtt is reported as 0.0. It adds a MOS value from MosCalculation and the
        // session's API key and application id. A missing conversation id or name is sent as an
        // empty string, so a report can leave the store before the call has joined a conversation.
        private fun dispatchStats(
            stats: RTCStats,
            cid: String? = null,
            conversationName: String? = null
        ) {
            // The session state may be null, in which case both keys below are null and no report
            // is sent.
            val state = store.getState(SessionReducer::class)
            val apiKey = state?.sessionStatus?.value?.apiKey
            val applicationId = state?.applicationId
            // Dispatch stats only if the API key and the application id are known
            if (apiKey != null && applicationId != null) {
                val actionBody = RTCStatsReportRequest(
                    statsReport = RTCStatsReportRequest.RTCUpdateStatsReport(
                        audioRecvPackets = stats.audioRecvPackets?.toDouble() ?: 0.0,
                        audioRecvPacketsLost = stats.audioRecvPacketsLost?.toDouble() ?: 0.0,
                        audioRecvBytes = stats.audioRecvBytes?.toDouble() ?: 0.0,
                        audioRecvJitter = stats.audioRecvJitter?.toDouble() ?: 0.0,
                        audioSentPackets = stats.audioSentPackets?.toDouble() ?: 0.0,
                        audioSentBytes = stats.audioSentBytes?.toDouble() ?: 0.0,
                        audioSentPacketsLost = stats.audioSentPacketsLost?.toDouble() ?: 0.0,
                        audioRtt = stats.audioRtt?.toDouble() ?: 0.0,
                        audioSentJitter = stats.audioSentJitter?.toDouble() ?: 0.0,
                        networkMos = MosCalculation.calculateMos(stats),
                        legId = stats.legId,
                        apiKey = apiKey,
                        applicationId = applicationId,
                        conversationId = cid ?: "",
                        conversationName = conversationName ?: ""
                    )
                )
                // The report goes out as an ordinary store action, so any middleware further on
                // handles the actual sending.
                store.dispatch(action = Action(body = actionBody))
            }
        }
        // Looks up the call by the stats' legId. Note the plain let rather than ?.let: a missing
        // call or member state reaches the lambda as null, which matches neither Joined nor
        // Invited, so the stats are still reported, only without conversation details.
        override fun onRtcStats(rtcStats: RTCStats) {
            store.getState(CallReducer::class)
                ?.calls
                ?.get(rtcStats.legId)
                ?.memberState
                ?.value
                .let { memberState ->
                    if(memberState is CoreMemberState.Joined || memberState is CoreMemberState.Invited) {
                        // This cast relies on both Joined and Invited being
                        // CoreMemberStateWithCid; for any other class the cast would throw.
                        memberState as CoreMemberStateWithCid
                        dispatchStats(rtcStats, memberState.cid, memberState.conversationName)
                    } else dispatchStats(rtcStats)
                }
        }
    }

    // Each action is logged, passed on and then inspected; the value returned is always what next
    // returned, whatever the media work does.
    return { next ->
        { action ->
            logger.d(action) { "Middleware" }
            // The rest of the chain, reducers included, sees the action before any media work
            // starts; the media steps below run afterwards, mostly in asynchronous callbacks.
            val result = next(action)
            // Handle media actions based on action body type
            when (action.body) {
                is SetupOutboundCall -> {
                    // The media client produces a local offer; rtcIdCallback lets this code tell
                    // the client which leg id the offer belongs to once the server has assigned
                    // one.
                    media.enableMediaOutbound { error, offer, rtcIdCallback ->
                        if (error == null && offer != null) {
                            // The offer is posted to the server as a new leg; the request's
                            // callback gets either an Exception or a PostLeg reply.
                            store.dispatch(
                                Action(
                                    body = PostLegRequest(offer),
                                    meta = ActionMeta(
                                        callback = { callbackResult ->
                                            if (callbackResult is Exception) {
                                                // A failed PostLegRequest goes straight to the
                                                // original caller's callback, or to the log when
                                                // there is none, and no call is created.
                                                if (action.meta.callback != null) {
                                                    store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, callbackResult)))
                                                } else {
                                                    logger.e(callbackResult.message ?: "Error on PostLegRequest")
                                                }
                                            } else {
                                                // Any result that is not an Exception is taken to be
                                                // a PostLeg; a reply of another type would make this
                                                // cast throw.
                                                callbackResult as PostLeg
                                                val rtcId = callbackResult.rtc_id
                                                val sdp = callbackResult.sdp

                                                // The server-assigned leg id is handed to the media
                                                // client first, because processAnswer and
                                                // enableRtcStatsCollection below address the leg by
                                                // this id.
                                                rtcIdCallback(rtcId)

                                                // Records the outbound call under the new leg id,
                                                // with the calling user and context taken from the
                                                // SetupOutboundCall action that started this chain.
                                                store.dispatch(
                                                    Action(
                                                        body = CallCreate(
                                                            legId = rtcId,
                                                            from = AppChannelEndpoint((action.body as SetupOutboundCall).user),
                                                            direction = CallDirection.outbound,
                                                            context = (action.body as SetupOutboundCall).context
                                                        )
                                                    )
                                                )

                                                store.dispatch(
                                                    Action(
                                                        body = MediaOffer(
                                                            id = rtcId,
                                                            sdp = offer
                                                        )
                                                    )
                                                )

                                                // The sdp in the PostLeg reply is the remote side's
                                                // answer, applied to the leg just created.
                                                media.processAnswer(
                                                    rtcId,
                                                    sdp
                                                )
                                                // Starts periodic stats for this leg at
                                                // StaticConfig.RTCStatsTimer; each sample comes back
                                                // through onRtcStats on the delegate above.
                                                media.enableRtcStatsCollection(StaticConfig.RTCStatsTimer, rtcId)

                                                // CallMemberMediaTimeout for this leg is scheduled
                                                // MediaTimeout after setup. The hangup path
                                                // schedules the same action after only
                                                // CallCleanUpTimeout.
                                                store.dispatch(
                                                    Action(body = TimeoutAction(
                                                        CallMemberMediaTimeout(rtcId), StaticConfig.MediaTimeout)
                                                    )
                                                )

                                                // On success the original caller's callback receives
                                                // the leg id string.
                                                if (action.meta.callback != null) {
                                                    store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, rtcId)))
                                                }
                                            }
                                        }
                                    )
                                )
                            )
                        } else if (action.meta.callback != null) {
                            // An absent offer with no error still counts as a failure and is
                            // reported as Exception("No Offer").
                            store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, error ?: Exception("No Offer"))))
                        } else {
                            logger.e(error?.message ?: "No Offer")
                        }
                    }
                }
                is SetupInboundCall -> {
                    // The inbound sdp is the remote description from the setup action; it is
                    // passed to the media client as sessionDescription, and the description the
                    // client returns in its callback (named offer here) is what gets sent to the
                    // server.
                    val sdp = action.body.sdp
                    media.enableMediaInbound(
                        callback =
                            { error, offer ->
                                if (error == null && offer != null) {
                                    // The local description is sent as the answer for this
                                    // conversation, member and leg.
                                    val actionBody = RTCAnswerRequest(
                                        action.body.conversationId,
                                        action.body.memberId,
                                        action.body.rtcId,
                                        offer
                                    )

                                    // Only after the server accepts the answer is the inbound call
                                    // created; on failure the caller's callback or the log
                                    // receives the error, and no call record is made.
                                    store.dispatch(
                                        Action(
                                            body = actionBody,
                                            meta = ActionMeta(
                                                callback = { result ->
                                                    if(result is Exception) {
                                                        if (action.meta.callback != null) {
                                                            store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, result)))
                                                        } else {
                                                            logger.e(result.message ?: "Error on RTCAnswerRequest")
                                                        }
                                                    } else {
                                                        // Inbound calls carry no context but do carry member
                                                        // join info, so the call is tied to the conversation
                                                        // and member from the setup action.
                                                        store.dispatch(
                                                            action = Action(body = CallCreate(
                                                                legId = action.body.rtcId,
                                                                from = action.body.from,
                                                                direction = CallDirection.inbound,
                                                                context = null,
                                                                memberJoinInfo = MemberJoinInfo(
                                                                    conversationId = action.body.conversationId,
                                                                    memberId = action.body.memberId
                                                                )
                                                            )
                                                        )
                                                    )

                                                    // MediaAnswer records the remote sdp from the setup
                                                    // action under the leg id, not the local description
                                                    // that was sent to the server.
                                                    store.dispatch(
                                                        action = Action(body = MediaAnswer(
                                                            id = action.body.rtcId,
                                                            sdp = sdp
                                                        ))
                                                    )

                                                    // The caller's callback receives the leg id that the
                                                    // setup action supplied.
                                                    if (action.meta.callback != null) {
                                                        store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, action.body.rtcId)))
                                                    }
                                                }
                                            }
                                        )
                                    )
                                    )

                                    // Unlike the outbound path, stats collection starts as soon as
                                    // the answer request is dispatched, without waiting for the
                                    // server's reply.
                                    media.enableRtcStatsCollection(StaticConfig.RTCStatsTimer, action.body.rtcId)
                                } else if (action.meta.callback != null) {
                                    store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, error ?: Exception("No Offer"))))
                                } else {
                                    logger.e(error?.message ?: "No Offer")
                                }
                            },
                        sessionDescription = sdp,
                        legId = action.body.rtcId
                    )
                }
                is CallReconnect -> {
                    // Reconnect reuses the outbound offer flow, but the leg id already exists, so
                    // it is handed straight back to the media client instead of waiting for a
                    // server reply.
                    media.enableMediaOutbound { error, offer, callIdCallback ->
                            if (error == null && offer != null) {
                                callIdCallback(action.body.callId)
                                // The offer is recorded on the call, as for an outbound call, so
                                // its media is turned off when it ends.
                                store.dispatch(
                                    Action(
                                        body = MediaOffer(
                                            id = action.body.callId,
                                            sdp = offer
                                        )
                                    )
                                )
                                // The reconnect request carries the conversation id, the member
                                // from the action, the existing leg id and the fresh offer;
                                // entityId ties the action to that call. No callback is attached,
                                // so the caller only hears of failures that happen before this
                                // request.
                                store.dispatch(
                                    action = Action(
                                        body = RTCReconnectRequest(
                                            cid = action.body.conversationId,
                                            mid = action.body.from,
                                            reconnectRtcId = action.body.callId,
                                            sdp = offer
                                        ),
                                        meta = ActionMeta(
                                            entityId = action.body.callId
                                        )
                                    )
                                )
                                // Stats for the reconnected leg use the same timer and leg id as
                                // the original call.
                                media.enableRtcStatsCollection(StaticConfig.RTCStatsTimer, action.body.callId)
                            } else if (action.meta.callback != null) {
                                store.dispatch(action = Action(body = CallbackAction(action.meta.callback!!, error ?: Exception("No Offer"))))
                            } else {
                                logger.e(error?.message ?: "No Offer")
                            }
                        }
                }
                is RTCHangupEvent -> {
                    //  Dispatch Timeout Action to cleanup Media
                    store.dispatch(Action(
                        body = TimeoutAction(
                        CallMemberMediaTimeout(action.body.body.channel.id!!),
                        StaticConfig.CallCleanUpTimeout)
                    ))
                }

                is MemberJoinedEvent -> {
                    // A member joining a conversation triggers a conversation lookup so the call
                    // record gets the conversation's name.
                    callConversationUpdate(
                        store = store,
                        conversationId = action.body.cid,
                        rtcId = action.body.body.channel.id
                    )
                }

                is RTCTransferEvent -> {
                    // A transfer moves the leg to another conversation, so its name is fetched
                    // again in the same way.
                    callConversationUpdate(
                        store = store,
                        conversationId = action.body.cid,
                        rtcId = action.body.body.channel.id
                    )
                }

                is RTCAnswerEvent -> {
                    // A remote answer arriving as an event is applied to the leg named in it, the
                    // same way as the answer carried in a PostLeg reply.
                    media.processAnswer(action.body.body.rtc_id, action.body.body.answer)
                }

                is CallCleanup -> {
                    // Cleanup turns off media for the call's id; CallReconnect, MediaDisable and
                    // this case all end up in disableMedia for a leg id.
                    media.disableMedia(action.body.callId)
                }

                is MediaDisable -> {
                    media.disableMedia(action.body.id)
                }

                is Mute -> {
                    // Mute and unmute are passed through to the media client by leg id, with no
                    // change to the store here.
                    media.mute(action.body.id)
                }

                is Unmute -> {
                    media.unmute(action.body.id)
                }
            }
            // Media outcomes do not change this value; success or failure of the asynchronous
            // steps is reported only through dispatched actions, callbacks and the log.
            result
        }
    }
}
