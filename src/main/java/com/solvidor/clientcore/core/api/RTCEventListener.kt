package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.RTCHangup

/**
 * Listener for call RTC events.
 */
@Suppress("UNUSED_PARAMETER")
interface RTCEventListener {

    /**
     * Invoked when a leg's status is updated.
     * @param conversationId The conversation ID for the leg status update.
     * @param legId The leg ID for the status update.
     * @param fromUserId The user ID of the user whose leg status is updating.
     * @param status The updated status value.
     */
    fun onLegStatusUpdate(conversationId: String?, 
                          legId: String, 
                          fromUserId: String, 
                          status: String) {
    }


    /**
     * Invoked when this RTC channel is transferred to a different leg.
     * @param conversationId The conversation ID whose call is being transferred.
     * @param legId The leg ID whose call is being transferred.
     */
    fun onRTCTransfer(conversationId: String, legId: String) {
    }


    /**
     * Invoked when the hangup event occurs.
     * @param conversationId The conversation ID whose call is being hung up.
     * @param legId The leg ID for which the hangup is occurring.
     * @param hangup Information on the hangup occurring.
     */
    fun onRTCHangup(conversationId: String, legId: String?, hangup: RTCHangup) {
    }


    /**
     * Fired when a call has been answered.
     * @suppress
     */
    fun onRTCAnswered() {
    }


    /**
     * Fired when a call is answered.
     * @suppress
     */
    fun onRTCAnswer() {
    }
}
