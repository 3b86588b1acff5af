/*
 * Same shape as MediaAnswer: an id plus sdp, typed as MediaEvent.
 */
package com.solvidor.clientcore.core.actions

data class MediaProcessAnswer(
    override val id: String,
    val sdp: String,
) : MediaEvent
