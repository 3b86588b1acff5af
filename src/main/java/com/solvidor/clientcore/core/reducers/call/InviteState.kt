/*
 * Tracks incoming call invites keyed by call id and updates them from session, member, hangup and
 * cleanup events and actions. A session success event stores the current user id. Until that
 * happens currentUserId is null, and the socket invite, join and leave handlers compare event user
 * ids against it. Invites are built from socket or push invite events. Join and kick requests then
 * set a pending member state, and matching join or leave events resolve it. A cleanup action
 * deletes the entry.
 */
package com.solvidor.clientcore.core.reducers.call

import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinRequest
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.MemberKickRequest
import com.solvidor.clientcore.core.actions.MemberLeftEvent
import com.solvidor.clientcore.core.actions.PushMemberInvitedEvent
import com.solvidor.clientcore.core.actions.RTCHangupEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.api.InviteCleanup
import com.solvidor.clientcore.core.conversation.MediaDescription
import com.solvidor.clientcore.core.reducers.IResourceMapReducer
import com.solvidor.clientcore.core.reducers.modify
import com.solvidor.clientcore.core.reducers.new
import com.solvidor.clientcore.utils.toPending
import com.solvidor.clientcore.utils.toResolved

internal data class InviteState(
    val invites: MutableMap<CallId, Invite> = mutableMapOf(),
    var currentUserId: UserId? = null
) : IResourceMapReducer<Invite> {

    override var lastModified: String? = null

    override val items: MutableMap<CallId, Invite>
        get() = invites

    fun update(event: SessionSuccessEvent) = apply {
        currentUserId = event.body.user_id
        lastModified = null
    }

    fun update(event: MemberInvitedEvent) = new(event.body.channel.id!!) {
        val channel = event.body.channel
        // An invite is built only when audio is enabled and the invited user is the current user.
        // An enabled value of null counts as disabled, and while currentUserId is still null every
        // event with a non-null user id gets null here.
        if (event.body.media.audio_settings?.enabled != true || event.body.user.id != currentUserId) {
            null
        } else {
            Invite(
                from = channel.from!!,
                rtcId = channel.id!!,
                memberId = event.body.member_id,
                conversationId = event.body.conversation.conversation_id,
                offer = MediaDescription.Offer(event.body.sdp!!).sdp,
                isSocketInvite = true
            )
        }
    }

    /**
     * Unlike the socket path, there is no user check here. The push rebuilds the invite but keeps
     * isSocketInvite from any entry already stored under the same channel id, so a push after a
     * socket invite keeps true, and is false otherwise.
     */
    fun update(event: PushMemberInvitedEvent) = new(event.body.channel.id!!) {
        if (event.body.media.audio_settings?.enabled != true) {
            null
        } else {
            val channel = event.body.channel
            val existingInvite = invites[channel.id]

            Invite(
                from = channel.from!!,
                rtcId = channel.id!!,
                memberId = event.body.member_id,
                conversationId = event.conversation_id,
                offer = MediaDescription.Offer(event.body.sdp!!).sdp,
                isSocketInvite = existingInvite?.isSocketInvite ?: false
            )
        }
    }

    fun update(event: MemberJoinedEvent) = modify(event.body.channel.id!!) {
        // Only the current user's join resolves the member state, using the event's cid and from.
        if (event.body.user.user_id == currentUserId) {
            memberState = memberState.toResolved(CoreMemberState.Joined(event.cid, event.from))
        }
    }

    fun update(action: MemberJoinRequest, id: CallId, requestId: RequestId) = modify(id) {
        // The join stays pending under requestId until a matching MemberJoinedEvent resolves it.
        memberState = memberState.toPending(CoreMemberState.Joined(action.cid, action.mid), requestId)
    }

    fun update(event: MemberLeftEvent, id: CallId) =
        modify(id) {
            // A leave resolves to Left only for the current user, and only while memberState.value
            // is None.
            if (event.body.user.id == currentUserId && memberState.value == CoreMemberState.None) {
                memberState = memberState.toResolved(CoreMemberState.Left(
                    cid = event.cid,
                    mid = event.body.member_id,
                    reasonCode = event.body.reason?.code
                ))
            }
        }

    /**
     * Records that a hangup arrived, along with its SIP code.
     */
    fun update(event: RTCHangupEvent, id: CallId) = modify (id) {
        hangupReceived = true
        FS_SIP_Code = event.body.reason.sip_code
    }

    fun update(action: MemberKickRequest, id: CallId, requestId: RequestId) = modify(id) {
        // A kick is recorded as a pending Left under requestId.
        memberState = memberState.toPending(CoreMemberState.Left(action.cid, action.mid), requestId)
    }

    /**
     * Deletes the invite outright, and an id that is absent leaves the map unchanged.
     */
    fun update(action: InviteCleanup, id: CallId) = apply {
        invites.remove(id)
    }
}
