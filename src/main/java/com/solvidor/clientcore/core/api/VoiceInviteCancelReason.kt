/*
 * Why a voice invite was cancelled: handled elsewhere, or ended remotely.
 */
package com.solvidor.clientcore.core.api

enum class VoiceInviteCancelReason {
    AnsweredElsewhere,
    RejectedElsewhere,
    RemoteCancel,
    RemoteTimeout
}
