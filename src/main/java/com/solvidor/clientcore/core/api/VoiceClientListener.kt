package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.conversation.RTCQuality
import com.solvidor.clientcore.core.conversation.VoiceChannelType

/**
 * Only onCallInvite and onCallInviteCancel must be implemented. Every other callback has an empty
 * default body, so implementers override just the events they care about and silently ignore the
 * rest. Each callback receives a callId, and leg updates also carry a legId.
 */
interface VoiceClientListener {
    /**
    * Called when an invite for a call is received.
    * @param callId call UUID
    * @param from phone number or endpoint the call is from
    */
    fun onCallInvite(callId: String, from: String, type: VoiceChannelType)

    /**
    * Called when an inbound call invite is cancelled.
    * @param reason the reason the invite was cancelled
    */
    fun onCallInviteCancel(callId: String, reason: VoiceInviteCancelReason)

    /**
    * Called when a call has been transferred to another conversation.
    */
    fun onCallTransfer(callId: String, conversationId: String) { }

    /**
    * Called when a call has been hung up.
    * @param callQuality the quality of the call
    * @param reason the reason the call was hung up
    */
    fun onCallHangup(callId: String, callQuality: RTCQuality, reason: HangupReason) { }

    /**
    * Called when a leg's status has changed.
    * @param status the new status of the leg
    */
    fun onLegStatusUpdate(callId: String, legId: String, status: LegStatus) { }

    /**
    * Called when a leg's mute status has changed.
    */
    fun onMuteUpdate(callId: String, legId: String, isMuted: Boolean) { }

    /**
    * Called when a leg's earmuff status has changed.
    */
    fun onEarmuffUpdate(callId: String, legId: String, isEarMuffed: Boolean) { }

    /**
    * A DTMF code has been pressed and reported by an event.
    * @param callId call UUID
    * @param legId the leg the digits came from
    * @param digits the digits that the user input
    */
    fun onDTMFUpdate(callId: String, legId: String, digits: String) { }
}
