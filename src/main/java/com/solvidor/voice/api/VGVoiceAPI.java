/*
 * Declares the calls a voice client makes: a generic server call, push-token registration and
 * removal, leg lookup, reconnection, text-to-speech, answer, reject, hang-up, mute, earmuff and
 * DTMF. Apart from processPushCallInvite, which is a plain synchronous call returning a String,
 * each operation comes as a pair that takes the same arguments. The suspend form ends in a Kotlin
 * Continuation and returns Object, so it can give back either the result or the coroutine
 * suspension marker. The callback form returns void and reports through a Kotlin function whose
 * first argument is the Exception.
 */
package com.solvidor.voice.api;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface VGVoiceAPI {

    // ------------
    // IMPORTANT -> every API method has a coroutine (suspend) variant & a callback variant
    // ------------

    Object serverCall(Map<String, String> queryParams, Continuation<? super String> continuation);

    String processPushCallInvite(String pushPayload);

    /**
     * Operations that yield a value use a Function2 carrying the Exception and the value. Those
     * that yield Unit, like unregisterDevicePushToken below, use a Function1 carrying only the
     * Exception.
     */
    void serverCall(Map<String, String> queryParams, Function2<? super Exception, ? super String, Unit> callback);

    Object registerDevicePushToken(String pushToken, Continuation<? super String> continuation);

    void registerDevicePushToken(String pushToken, Function2<? super Exception, ? super String, Unit> callback);

    Object unregisterDevicePushToken(String deviceId, Continuation<? super Unit> continuation);

    void unregisterDevicePushToken(String deviceId, Function1<? super Exception, Unit> callback);

    /**
     * getLeg is the one operation here that resumes with a Leg object rather than a String or
     * Unit.
     */
    Object getLeg(String legId, Continuation<? super Leg> continuation);

    void getLeg(String legId, Function2<? super Exception, ? super Leg, Unit> callback);

    Object reconnectCall(String legId, Continuation<? super Unit> continuation);

    void reconnectCall(String legId, Function1<? super Exception, Unit> callback);

    Object say(String callId, String text, Continuation<? super Unit> continuation);

    void say(String callId, String text, Function1<? super Exception, Unit> callback);

    /**
     * This overload adds loop, level, queue, voiceName and ssml to the two-argument say, and the
     * shorter form leaves those values to the implementation.
     */
    Object say(String callId, String text, int loop, int level, boolean queue, String voiceName, boolean ssml, Continuation<? super Unit> continuation);

    void say(String callId, String text, int loop, int level, boolean queue, String voiceName, boolean ssml, Function1<? super Exception, Unit> callback);

    Object answer(String callId, Continuation<? super Unit> continuation);

    void answer(String callId, Function1<? super Exception, Unit> callback);

    Object reject(String callId, Continuation<? super Unit> continuation);

    void reject(String callId, Function1<? super Exception, Unit> callback);

    /**
     * reason and reasonDescription exist only on this overload and its callback twin; the
     * callId-only forms omit them.
     */
    Object hangup(String callId, String reason, String reasonDescription, Continuation<? super Unit> continuation);

    Object hangup(String callId, Continuation<? super Unit> continuation);

    void hangup(String callId, String reason, String reasonDescription, Function1<? super Exception, Unit> callback);

    void hangup(String callId, Function1<? super Exception, Unit> callback);

    Object mute(String callId, Continuation<? super Unit> continuation);

    void mute(String callId, Function1<? super Exception, Unit> callback);

    Object unmute(String callId, Continuation<? super Unit> continuation);

    void unmute(String callId, Function1<? super Exception, Unit> callback);

    Object enableEarmuff(String callId, Continuation<? super Unit> continuation);

    void enableEarmuff(String callId, Function1<? super Exception, Unit> callback);

    Object disableEarmuff(String callId, Continuation<? super Unit> continuation);

    void disableEarmuff(String callId, Function1<? super Exception, Unit> callback);

    Object sendDTMF(String callId, String digits, Continuation<? super Unit> continuation);

    void sendDTMF(String callId, String digits, Function1<? super Exception, Unit> callback);
}
