/*
 * Wraps a VoiceAPI so that each call it overrides logs its parameters at info level and is then
 * forwarded to the wrapped api. Each forwarded callback is first passed through callbackLogger1 or
 * callbackLogger2 along with a label naming the method. Overloads without optional arguments route
 * through this class's own fuller overload, so one call produces one log line and one forward.
 */
package com.solvidor.clientcore.core.logging

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.api.VoiceAPI
import com.solvidor.clientcore.core.api.VoiceClientListener
import com.solvidor.clientcore.core.api.models.Leg

/**
 * Delegation with `by api` sends every VoiceAPI member not overridden below straight to api, with
 * nothing logged.
 */
internal class VoiceAPILogger(private val api: VoiceAPI, logger: Logger):
    VoiceAPI by api {
    /**
     * This property shadows the constructor's logger, so every log in this class uses the copy
     * made with the "voice" tag extension.
     */
    private val logger = logger.withTagExtension("voice")

    /**
     * Used both in the log text and as the callback label, so serverCall entries read
     * "serverCall()" while other methods pass bare names such as "answerCall".
     */
    private val serverCallTag = "serverCall()"

    override fun answerCall(callId: String, callback: (Exception?) -> Unit) {
        // Kermit only builds the message from the lambda when info logging is enabled.
        logger.i { "answerCall() params: $callId" }
        api.answerCall(callId, callbackLogger1(callback, logger, "answerCall"))
    }

    override fun hangupCall(callId: String, callback: (Exception?) -> Unit) {
        // Calls this class's own four-argument overload rather than api, so the call is logged
        // once, with null reason text and code, and forwarded once.
        hangupCall(callId, null, null, callback)
    }

    override fun hangupCall(callId: String, reasonText: String?, reasonCode: String?, callback: (Exception?) -> Unit) {
        logger.i { "hangupCall() params: $callId, $reasonText, $reasonCode" }
        api.hangupCall(callId, reasonText, reasonCode, callbackLogger1(callback, logger, "hangupCall"))
    }

    override fun reconnectCall(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "reconnectCall() params: $callId" }
        api.reconnectCall(callId, callbackLogger1(callback, logger, "reconnectCall"))
    }

    override fun rejectCall(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "rejectCall() params: $callId" }
        api.rejectCall(callId, callbackLogger1(callback, logger, "rejectCall"))
    }

    override fun mute(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "mute() params: $callId" }
        api.mute(callId, callbackLogger1(callback, logger, "mute"))
    }

    override fun unmute(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "unmute() params: $callId" }
        api.unmute(callId, callbackLogger1(callback, logger, "unmute"))
    }

    override fun enableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "enableEarmuff() params: $callId" }
        api.enableEarmuff(callId, callbackLogger1(callback, logger, "enableEarmuff"))
    }

    override fun disableEarmuff(callId: String, callback: (Exception?) -> Unit) {
        logger.i { "disableEarmuff() params: $callId" }
        api.disableEarmuff(callId, callbackLogger1(callback, logger, "disableEarmuff"))
    }

    /**
     * Getting a leg uses a two-argument callback, so it is wrapped with callbackLogger2 instead of
     * callbackLogger1.
     */
    override fun getLeg(legId: String, callback: (Exception?, Leg?) -> Unit) {
        logger.i { "getLeg() params: $legId" }
        api.getLeg(legId, callbackLogger2(callback, logger, "getLeg"))
    }

    override fun serverCall(callback: (Exception?, result: String?) -> Unit) {
        // Passes null params to the overload below, so a call without params is logged as "params:
        // null".
        serverCall(null, callback)
    }

    override fun serverCall(params: Map<String, Any>?, callback: (Exception?, result: String?) -> Unit) {
        logger.i { "$serverCallTag params: $params" }
        api.serverCall(params, callbackLogger2(callback, logger, serverCallTag))
    }

    override fun sendDTMF(callId: String, digits: String, callback: (Exception?) -> Unit) {
        logger.i { "sendDTMF() params: $callId, $digits" }
        api.sendDTMF(callId, digits, callbackLogger1(callback, logger, "sendDTMF"))
    }

    override fun say(callId: String, text: String, level: Int, loop: Int, queue: Boolean,
                     voiceName: String, ssml: Boolean, callback: (Exception?) -> Unit) {
        logger.i { "say() params: $callId, $text, $level, $loop, $queue, $voiceName, $ssml" }
        api.say(callId, text, level, loop, queue, voiceName, ssml, callbackLogger1(callback, logger, "say"))
    }

    /**
     * The listener takes no callback, so nothing is wrapped; only the listener's string form is
     * logged.
     */
    override fun setVoiceListener(listener: VoiceClientListener?) {
        logger.i { "setVoiceListener() params: $listener" }
        api.setVoiceListener(listener)
    }
}
