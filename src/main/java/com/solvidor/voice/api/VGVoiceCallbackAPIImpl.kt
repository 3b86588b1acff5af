package com.solvidor.voice.api

import com.solvidor.android_core.CallbackHandler
import com.solvidor.android_core.InternalSolvidorAPI
import com.solvidor.android_core.addListener
import com.solvidor.clientcore.core.api.HangupReason
import com.solvidor.clientcore.core.api.LegStatus
import com.solvidor.clientcore.core.api.VoiceClientListener
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason
import com.solvidor.clientcore.core.conversation.RTCQuality
import com.solvidor.clientcore.core.conversation.VoiceChannelType
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

/**
 * Acts both as the core listener that receives events and as the public registration API, so one
 * object links client events to app callbacks.
 */
@InternalSolvidorAPI
class VGVoiceCallbackAPIImpl(private val userCallbackHandler: CallbackHandler, private val executor: ExecutorService) :
    VoiceClientListener, VGVoiceCallbackAPI {

    /**
     * Copy-on-write lists let listeners be added or removed while an event is being delivered.
     * Each delivery walks the snapshot taken when it starts, so a change takes effect from the
     * next event.
     */
    private var onCallInviteListeners = CopyOnWriteArrayList<((id: String, from: String, type: VoiceChannelType) -> Unit)>()
    private var onCallInviteCancelListeners = CopyOnWriteArrayList<(id: String, reason: VoiceInviteCancelReason) -> Unit>()
    private var onCallHangupListeners = CopyOnWriteArrayList<(id: String, quality: RTCQuality, reason: HangupReason) -> Unit>()
    private var onLegStatusUpdateListeners =  CopyOnWriteArrayList<(callId: String, legId: String, status: LegStatus) -> Unit>()
    private var onCallTransferListeners =  CopyOnWriteArrayList<(callId: String, conversationId: String) -> Unit>()
    private var onMuteListeners =  CopyOnWriteArrayList<(callId: String, legId: String, isMuted: Boolean) -> Unit>()
    private var onEarmuffListeners =  CopyOnWriteArrayList<(callId: String, legId: String, isEarmuffed: Boolean) -> Unit>()
    private var onDTMFListeners =  CopyOnWriteArrayList<(callId: String, legId: String, dtmf: String) -> Unit>()

    /**
     * Every event goes through userCallbackHandler rather than calling listeners directly.
     */
    override fun onCallHangup(callId: String, callQuality: RTCQuality, reason: HangupReason) {
        userCallbackHandler.execute(onCallHangupListeners) { it(callId, callQuality, reason) }
    }

    override fun onCallInvite(callId: String, from: String, channelType: VoiceChannelType) {
        userCallbackHandler.execute(onCallInviteListeners) { it(callId, from, channelType) }
    }

    override fun onCallInviteCancel(callId: String, reason: VoiceInviteCancelReason) {
        userCallbackHandler.execute(onCallInviteCancelListeners) { it(callId, reason) }
    }

    override fun onCallTransfer(callId: String, conversationId: String) {
        userCallbackHandler.execute(onCallTransferListeners) { it(callId, conversationId) }
    }

    override fun onDTMFUpdate(callId: String, legId: String, digits: String) {
        userCallbackHandler.execute(onDTMFListeners) { it(callId, legId, digits) }
    }

    override fun onEarmuffUpdate(callId: String, legId: String, earmuffStatus: Boolean) {
        userCallbackHandler.execute(onEarmuffListeners) { it(callId, legId, earmuffStatus) }
    }

    override fun onLegStatusUpdate(callId: String, legId: String, status: LegStatus) {
        userCallbackHandler.execute(onLegStatusUpdateListeners) { it(callId, legId, status) }
    }

    override fun onMuteUpdate(callId: String, legId: String, isMuted: Boolean) {
        userCallbackHandler.execute(onMuteListeners) { it(callId, legId, isMuted) }
    }

    /*
     * Delivers a call invite received by push to the call invite listeners.
     */
    fun onPushCallInvite(callId: String, from: String, channelType: VoiceChannelType) {
        // Push invites reach the same listeners as invites from the client core, with the same
        // arguments, so a listener cannot tell which path delivered an invite.
        userCallbackHandler.execute(onCallInviteListeners) { it(callId, from, channelType) }
    }

    /**
     * Register a callback for when a call invite is cancelled.
     *
     * @param fn callback handler
     * @return a function to disassociate the callback from the client
     */
    override fun setCallInviteCancelListener(fn: (id: String, reason: VoiceInviteCancelReason) -> Unit): () -> Unit {
        return onCallInviteCancelListeners.addListener(fn)
    }

    /**
     * Register a callback for when a call invite is received.
     *
     * @param fn callback handler
     * @return a function to disassociate the callback from the client
     */
    override fun setCallInviteListener(fn: (id: String, from: String, type: VoiceChannelType) -> Unit): () -> Unit {
        return onCallInviteListeners.addListener(fn)
    }

    /**
     * Register a callback for when a call transfer is received.
     *
     * @param fn callback handler
     * @return a function to disassociate the callback from the client
     */
    override fun setCallTransferListener(fn: (callId: String, conversationId: String) -> Unit): () -> Unit {
        return onCallTransferListeners.addListener(fn)
    }

    /**
     * Register a callback for a client hangup event.
     *
     * @param fn callback handler
     * @return a function to disassociate the hangup callback from the client
     */
    override fun setOnCallHangupListener(fn: (callId: String, quality: RTCQuality, reason: HangupReason) -> Unit): () -> Unit {
        return onCallHangupListeners.addListener(fn)
    }

    /**
     * Register a callback for when DTMF digits are received during a call.
     *
     * @param fn callback handler
     * @return a function to disassociate the callback from the client
     */
    override fun setOnDTMFListener(fn: (callId: String, legId: String, key: String) -> Unit): () -> Unit {
        return onDTMFListeners.addListener(fn)
    }

    /**
     * Register a callback for when a leg's earmuff status is updated. Like the other setters, it
     * returns a function to disassociate the callback.
     */
    override fun setOnEarmuffListener(fn: (callId: String, legId: String, isEarmuffed: Boolean) -> Unit): () -> Unit {
        return onEarmuffListeners.addListener(fn)
    }

    /**
     * Register a callback for when a leg status is updated during a call.
     *
     * @param fn callback handler
     * @return a function to disassociate the callback from the client
     */
    override fun setOnLegStatusUpdate(fn: (callId: String, legId: String, status: LegStatus) -> Unit): () -> Unit {
        return onLegStatusUpdateListeners.addListener(fn)
    }

    /**
     * Register a callback for when a leg's mute status is updated.
     *
     * @param fn callback handler
     * @return a function to disassociate the callback from the client
     */
    override fun setOnMutedListener(fn: (callId: String, legId: String, isMute: Boolean) -> Unit): () -> Unit {
        return onMuteListeners.addListener(fn)
    }
}
