package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.api.models.Leg

/**
 * Operations report results through callbacks rather than return values, so any follow-up work
 * belongs inside the callback. Check error before using the other callback arguments, such as leg
 * or id, which are nullable and cannot be relied on when an error is present. Several calls come
 * in overloaded pairs that differ only in how much they ask the caller to supply.
 */
interface VoiceAPI {
    /**
     * Enables event notifications from the voice API.
     */
    fun setVoiceListener(listener: VoiceClientListener?)

    /**
     * Gets a single leg's information identified by id.
     * @param legId the unique ID for the leg
     * @param callback returns a Leg object if there is no exception
     */
    fun getLeg(legId: String, callback: (error: Exception?, leg: Leg?) -> Unit)

    /**
     * Makes a server call to Solvidor with a context map.
     * @param context a bespoke object that can be passed to an in-leg
     */
    fun serverCall(context: Map<String,Any>?, callback: (error: Exception?, id: String?) -> Unit)

    /**
     * Overload of serverCall without a context map, for calls that need no custom data passed to
     * the in-leg. The callback has the same shape as the context version. Use the context version
     * when the receiving leg must see bespoke values, because this one offers no way to attach
     * them later.
     */
    fun serverCall(callback: (error: Exception?, id: String?) -> Unit)

    /**
     * Answers a voice call.
     * @param callId the unique ID for the call
     */
    fun answerCall(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Reject a voice call.
     * @param callId the unique ID for the call
     */
    fun rejectCall(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Hangup a voice call.
     * @param callId the unique ID for the call
     */
    fun hangupCall(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Hangup a voice call, giving the reason.
     * @param callId the unique ID for the call
     * @param reasonText Optional. The reason for the hangup, as text
     * @param reasonCode Optional. The reason for the hangup, as a code
     */
    fun hangupCall(callId: String, reasonText: String?, reasonCode: String?, callback: (error: Exception?) -> Unit)

    /**
     * Mutes a leg of a call.
     * @param callId the unique ID for the call
     */
    fun mute(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Unmutes a leg of a call.
     * @param callId the unique ID for the call
     */
    fun unmute(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Enable earmuff on a leg.
     * @param callId the unique ID for the call
     */
    fun enableEarmuff(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Disables earmuff on a leg.
     * @param callId the unique ID for the call
     */
    fun disableEarmuff(callId: String, callback: (error: Exception?) -> Unit)

    /**
     * Send DTMF tones to a phone number or provider.
     * @param callId the unique ID for the call
     * @param digits DTMF string to send via a call, e.g. 123#
     */
    fun sendDTMF(callId: String, digits: String, callback: (error: Exception?) -> Unit)

    /**
     * Send a streamed voice message into a call.
     * @param callId the unique ID for the call
     * @param text The input text to be streamed into the call
     * @param level The volume level of the stream
     * @param loop How many times the stream is played
     * @param queue Whether the stream waits for earlier ones to finish
     * @param voiceName The name of the voice that speaks the text
     * @param ssml Whether the text is SSML rather than plain text
     */
    fun say(callId: String, text: String, level: Int, loop: Int, queue: Boolean, voiceName: String, ssml: Boolean, callback: (error: Exception?) -> Unit)

    /**
     * Tell Solvidor to reconnect to a call.
     * @param callId the unique ID for the call
     */
    fun reconnectCall(callId: String, callback: (error: Exception?) -> Unit)
}
