/*
 * Registers listeners for voice events: leg status changes, mute and earmuff toggles, DTMF digits,
 * hang-ups, incoming invites, invite cancellations and transfers. Each setter takes one Kotlin
 * function as its handler and returns a no-argument Function0<Unit> to the caller.
 */
package com.solvidor.voice.api;

import com.solvidor.clientcore.core.api.HangupReason;
import com.solvidor.clientcore.core.api.LegStatus;
import com.solvidor.clientcore.core.api.VoiceInviteCancelReason;
import com.solvidor.clientcore.core.conversation.RTCQuality;
import com.solvidor.clientcore.core.conversation.VoiceChannelType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface VGVoiceCallbackAPI {
    Function0<Unit> setOnLegStatusUpdate(Function3<? super String, ? super String, ? super LegStatus, Unit> handler);

    Function0<Unit> setOnMutedListener(Function3<? super String, ? super String, ? super Boolean, Unit> handler);

    Function0<Unit> setOnEarmuffListener(Function3<? super String, ? super String, ? super Boolean, Unit> handler);

    Function0<Unit> setOnDTMFListener(Function3<? super String, ? super String, ? super String, Unit> handler);

    /**
     * Unlike the other three-argument handlers, this one receives only one String, followed by an
     * RTCQuality and a HangupReason.
     */
    Function0<Unit> setOnCallHangupListener(Function3<? super String, ? super RTCQuality, ? super HangupReason, Unit> handler);

    /**
     * The cancellation and transfer handlers take two arguments rather than three.
     */
    Function0<Unit> setCallInviteCancelListener(Function2<? super String, ? super VoiceInviteCancelReason, Unit> handler);

    Function0<Unit> setCallInviteListener(Function3<? super String, ? super String, ? super VoiceChannelType, Unit> handler);

    Function0<Unit> setCallTransferListener(Function2<? super String, ? super String, Unit> handler);
}
