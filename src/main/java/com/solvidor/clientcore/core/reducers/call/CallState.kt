/*
 * Keeps per-call state keyed by call id, plus an index from conversation id to call id, and
 * updates both as session, member, media, leg and knocking actions arrive. Each update overload
 * takes one action type and the call id it concerns. Most overloads change one call through modify
 * or create one through new, while a few edit the index directly. Member, leg and media states are
 * StateTransition values moved through toPending, toResolved and toFailed, so a request marks a
 * pending target and a later event resolves or fails it. The user id from the session event
 * decides which member events write the index.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.AppKnocking
import com.solvidor.clientcore.core.actions.AppKnockingRequest
import com.solvidor.clientcore.core.actions.DeletedKnocker
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.LegStatusUpdateEvent
import com.solvidor.clientcore.core.actions.MediaAnswer
import com.solvidor.clientcore.core.actions.MediaDisable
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
import com.solvidor.clientcore.core.api.CallCleanup
import com.solvidor.clientcore.core.api.CallConversationUpdate
import com.solvidor.clientcore.core.api.CallCreate
import com.solvidor.clientcore.core.api.CallKnockingRequestFailure
import com.solvidor.clientcore.core.api.CallMemberMediaTimeout
import com.solvidor.clientcore.core.api.CallReconnect
import com.solvidor.clientcore.core.conversation.AppChannelEndpoint
import com.solvidor.clientcore.core.conversation.LegState
import com.solvidor.clientcore.core.conversation.MediaDescription
import com.solvidor.clientcore.core.reducers.IResourceMapReducer
import com.solvidor.clientcore.core.reducers.modify
import com.solvidor.clientcore.core.reducers.new
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.clientcore.utils.toFailed
import com.solvidor.clientcore.utils.toPending
import com.solvidor.clientcore.utils.toResolved

/**
 * The maps are mutable and items returns this same calls map, so every update edits this instance
 * in place.
 */
internal data class CallState(
    val calls: MutableMap<String, Call> = mutableMapOf(),
    val conversationIdToCallId: MutableMap<String, String> = mutableMapOf(),
    var currentUserId: String? = null,
) : IResourceMapReducer<Call> {

    override val items: MutableMap<String, Call>
        get() = calls

    /**
     * Reset to null whenever a session succeeds.
     */
    override var lastModified: String? = null

    /**
     * items.map yields a list, so calls print inside list brackets as "id:call" entries, each
     * ending in a newline.
     */
    override fun toString(): String {
        val callInfo = items.map {
            "${it.key}:${it.value}\n"
        }
        return "CallState(" +
                "currentUserId=$currentUserId," +
                "lastModified=$lastModified," +
                "conversationIdToCallId=$conversationIdToCallId," +
                "\ncallInfo:$callInfo" +
                ")"
    }


    /**
     * Records the signed-in user's id, which the member left, joined and invited handlers compare
     * against, and clears lastModified.
     */
    fun update(event: SessionSuccessEvent) = this.apply {
        currentUserId = event.body.user_id
        lastModified = null
    }

    /**
     * Marks the member as Left only when the leaving user is the current user and the call's
     * member state already carries the same conversation id; a left event for another user or
     * conversation leaves the call unchanged.
     */
    fun update(action: MemberLeftEvent, id: String) = modify(id) {
        if (action.body.user.id == currentUserId) {
            if (memberState.value is CoreMemberStateWithCid &&
                (memberState.value as CoreMemberStateWithCid).cid == action.cid
            ) {
                memberState = memberState.toResolved(CoreMemberState.Left(action.cid, action.body.member_id))
            }
        }

    }

    /**
     * Builds the call from the create action; the leg starts as Started for inbound and as Prewarm
     * for outbound, both keyed by the leg id.
     */
    fun update(action: CallCreate, id: String) = new(id) {
        Call(
            from = action.from,
            customData = action.context,
            id = action.legId
        ).apply {
            legState = when (action.direction) {
                CallDirection.inbound -> legState.toResolved<LegState>(LegState.Started(action.legId))
                CallDirection.outbound -> legState.toResolved<LegState>(LegState.Prewarm(action.legId))
            }
            // Media begins pending toward Active, keyed by the call id, so a later media event
            // resolves it and a timeout or knocking failure fails it.
            mediaState = mediaState.toPending<MediaState>(MediaState.Active, id)
            action.memberJoinInfo?.apply {
                memberState = memberState.toResolved<CoreMemberState>(
                    CoreMemberState.Joined(conversationId, memberId)
                )
                // this@new reaches the state's own index from inside the Call apply block, so a
                // call created with join info can be looked up by its conversation id right away.
                this@new.conversationIdToCallId[conversationId] = id
            }
        }
    }

    /**
     * Unlike CallCreate, a reconnected call starts with its member already resolved as Joined to
     * the reconnect's conversation, and no index entry is written here.
     */
    fun update(action: CallReconnect, id: String) = new(id) {
        Call(
            true,
            AppChannelEndpoint(action.from),
            null,
            id,
            StateTransition.Resolved(
                CoreMemberState.Joined(action.conversationId, action.from)
            )
        )
    }
    fun update(action: CallCleanup, callId: String) = this.apply {
        // filter returns a new map, so keys can be removed from the index while iterating; every
        // conversation pointing at this call is dropped, not just one.
        conversationIdToCallId
            .filter { it.value == callId }
            .forEach { conversationIdToCallId.remove(it.key) }
        calls.remove(callId)
    }

    fun update(action: CallConversationUpdate, id: String) = apply {
        modify(id) {
            if (memberState.value is CoreMemberStateWithCid) {
                (memberState.value as CoreMemberStateWithCid).conversationName = action.name
            }
        }
    }

    /**
     * Marks the join as pending under the request id and indexes the conversation at once, before
     * the join is confirmed.
     */
    fun update(action: MemberJoinRequest, callId: String, requestId: String) = apply {
        modify(callId) {
            memberState = memberState.toPending<CoreMemberState>(
                CoreMemberState.Joined(action.cid, action.mid), requestId
            )
            conversationIdToCallId[action.cid] = callId
        }
    }

    /**
     * Nothing happens when the transfer has no sender; otherwise the member is set straight to
     * Resolved, replacing any pending or failed transition.
     */
    fun update(event: RTCTransferEvent, callId: String) = apply {
        event.from?.let { from ->
            modify(callId) {
                memberState = StateTransition.Resolved(CoreMemberState.Joined(event.cid, from))
                // Moves the index entry from the conversation the call was transferred from to the
                // new one, so the call is found under the new conversation only.
                conversationIdToCallId.remove(event.body.transferred_from)
                conversationIdToCallId[event.cid] = callId
            }
        }
    }

    /**
     * Fails media only if it has not yet become Active; for example, when a member media event
     * resolved it first, a later timeout is ignored.
     */
    fun update(event: CallMemberMediaTimeout, id: String) = modify(id) {
        if (mediaState.value != MediaState.Active) {
            mediaState = mediaState.toFailed<MediaState>(
                Exception("Media Timeout ${mediaState.value}")
            )
        }
    }

    /**
     * Same guard as the timeout: a knocking failure that arrives after media is Active leaves
     * media untouched.
     */
    fun update(event: CallKnockingRequestFailure, id: String) = modify(id) {
        if (mediaState.value != MediaState.Active) {
            mediaState = mediaState.toFailed<MediaState>(event.exception)
        }
    }

    fun update(event: MemberMediaEvent, id: String) = apply {
        // Only the media event of this call's own member adds the conversation to the index, but
        // any member's media event resolves media as Active.
        if (event.from != null && event.from == (calls[id]?.memberState?.value as? CoreMemberStateWithCid)?.mid) {
            // The safe cast yields null when the call is absent or its member state carries no
            // conversation id, so the index is left alone in those cases.
            conversationIdToCallId[event.cid] = id
        }
        modify(id){
            mediaState = mediaState.toResolved<MediaState>(MediaState.Active)
        }
    }

    /**
     * Any joined member resolves the call's member as Joined with that member id, but only the
     * current user's join writes the index.
     */
    fun update(event: MemberJoinedEvent, id: String) = apply {
        if (event.body.user.user_id == currentUserId) {
            conversationIdToCallId[event.cid] = id
        }
        modify(id) {
            memberState = StateTransition.Resolved(CoreMemberState.Joined(event.cid, event.body.member_id))
        }
    }

    /**
     * Invites only touch the index, and only for the current user; the call itself is not
     * modified.
     */
    fun update(event: MemberInvitedEvent, id: String) = apply {
        if (event.body.user.id == currentUserId) {
            conversationIdToCallId[event.cid] = id
        }
    }

    /**
     * Starts knocking as pending under the request id; the knocker id arrives later with
     * AppKnocking.
     */
    fun update(action: AppKnockingRequest, id: String, requestId: String) = modify(id) {
        memberState = memberState.toPending<CoreMemberState>(
            CoreMemberState.Knocking("placeholder"), requestId
        )
    }

    /**
     * Sets the knocker id only while the member state's value is still Knocking; if another action
     * changed it in the meantime, the response is dropped.
     */
    fun update(response: AppKnocking, id: String) = modify(id) {
        if (memberState.value is CoreMemberState.Knocking) {
            memberState = memberState.toResolved<CoreMemberState>(
                CoreMemberState.Knocking(response.id)
            )
        }
    }

    fun update(response: DeletedKnocker, id: String) = modify(id) {
        TODO()
    }

    /**
     * Re-resolves the leg as Started with the reconnect's id, replacing whatever leg state came
     * before.
     */
    fun update(response: RTCReconnect, callId: String) = modify(callId) {
        legState = legState.toResolved<LegState>(LegState.Started(response.id))
    }

    /**
     * The kick stays pending under the request id until a MemberLeft action resolves the same Left
     * target.
     */
    fun update(action: MemberKickRequest, id: String, requestId: String) = modify(id) {
        memberState = memberState.toPending<CoreMemberState>(
            CoreMemberState.Left(action.cid, action.mid), requestId
        )
    }

    fun update(action: MemberLeft, id: String) = modify(id) {
        memberState = memberState.toResolved<CoreMemberState>(
            CoreMemberState.Left(action.cid, action.mid)
        )
    }

    fun update(action: LegStatusUpdateEvent, id: String, status: String) = modify(id) {
        TODO()
    }

    /**
     * Replaces the leg state directly with a resolved Completed that holds the channel id and the
     * hangup reason.
     */
    fun update(action: RTCHangupEvent, callId: String) = modify(callId) {
        legState = StateTransition.Resolved(
            LegState.Completed(action.body.channel.id!!, action.body.reason)
        )
    }

    /**
     * Errors fail the member state only, not the leg or media state.
     */
    fun update(action: ErrorReport, callId: String) = modify(callId) {
        memberState = memberState.toFailed<CoreMemberState>(action.error)
    }

    /**
     * Offers and answers replace only the local description in a copy of localMedia; the connected
     * flag and the remote description are kept.
     */
    fun update(offer: MediaOffer, callId: String) = modify(callId) {
        localMedia = localMedia.copy(localDescription = MediaDescription.Offer(offer.sdp))
    }

    fun update(offer: MediaAnswer, callId: String) = modify(callId) {
        localMedia = localMedia.copy(localDescription = MediaDescription.Answer(offer.sdp))
    }

    /**
     * Disabling media only clears connected; both descriptions stay as they were.
     */
    fun update(action: MediaDisable, id: String) = modify(id) {
        localMedia = localMedia.copy(connected = false)
    }

    /**
     * The remote answer goes into remoteDescription, beside whatever local description is already
     * stored.
     */
    fun update(action: RTCAnswerEvent, id: String) = modify(id) {
        localMedia = localMedia.copy(remoteDescription = MediaDescription.Answer(action.body.answer))
    }
}
