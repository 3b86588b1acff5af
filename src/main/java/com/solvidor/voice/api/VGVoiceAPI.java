package com.solvidor.voice.api;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Each operation comes as a pair. The Continuation form is a Kotlin suspend function called from
 * Java. The callback form reports through a Kotlin function that takes an Exception first.
 */
public interface VGVoiceAPI {

    // ------------
    // IMPORTANT -> every API method has a coroutine (suspend) variant & a callback variant
    // ------------

    Object serverCall(Map<String, String> queryParams, Continuation<? super String> continuation);

    /**
     * This is the one method here with neither a Continuation nor a callback form; it returns its
     * String directly.
     */
    String processPushCallInvite(String pushPayload);

    void serverCall(Map<String, String> queryParams, Function2<? super Exception, ? super String, Unit> callback);

    Object registerDevicePushToken(String pushKit, Continuation<? super String> continuation);

    void registerDevicePushToken(String pushKit, Function2<? super Exception, ? super String, Unit> callback);

    /**
     * Operations with no result pair a Unit continuation with a one-argument callback that carries
     * only the Exception.
     */
    Object unregisterDevicePushToken(String pushKit, Continuation<? super Unit> continuation);

    void unregisterDevicePushToken(String pushKit, Function1<? super Exception, Unit> callback);

    Object getLeg(String legId, Continuation<? super Leg> continuation);

    void getLeg(String legId, Function2<? super Exception, ? super Leg, Unit> callback);

    Object reconnectCall(String token, Continuation<? super Unit> continuation);

    void reconnectCall(String token, Function1<? super Exception, Unit> callback);

    Object say(String token, String text, Continuation<? super Unit> continuation);

    void say(String token, String text, Function1<? super Exception, Unit> callback);

    /**
     * This is the long form of say; the two-argument overload above takes none of these extra
     * settings.
     */
    Object say(String token, String text, int loop, int level, boolean bargeIn, String language, boolean premium, Continuation<? super Unit> continuation);

    void say(String token, String text, int loop, int level, boolean bargeIn, String language, boolean premium, Function1<? super Exception, Unit> callback);

    Object answer(String token, Continuation<? super Unit> continuation);

    void answer(String token, Function1<? super Exception, Unit> callback);

    Object reject(String token, Continuation<? super Unit> continuation);

    void reject(String token, Function1<? super Exception, Unit> callback);

    /**
     * reason and reasonDescription exist only on this overload and its callback twin; the
     * token-only forms omit them.
     */
    Object hangup(String token, String reason, String reasonDescription, Continuation<? super Unit> continuation);

    Object hangup(String token, Continuation<? super Unit> continuation);

    void hangup(String token, String reason, String reasonDescription, Function1<? super Exception, Unit> callback);

    void hangup(String token, Function1<? super Exception, Unit> callback);

    Object mute(String token, Continuation<? super Unit> continuation);

    void mute(String token, Function1<? super Exception, Unit> callback);

    Object unmute(String token, Continuation<? super Unit> continuation);

    void unmute(String token, Function1<? super Exception, Unit> callback);

    Object enableEarmuff(String token, Continuation<? super Unit> continuation);

    void enableEarmuff(String token, Function1<? super Exception, Unit> callback);

    Object disableEarmuff(String token, Continuation<? super Unit> continuation);

    void disableEarmuff(String token, Function1<? super Exception, Unit> callback);

    Object sendDTMF(String token, String digits, Continuation<? super Unit> continuation);

    void sendDTMF(String token, String digits, Function1<? super Exception, Unit> callback);
}
