/*
 * Pairs an sdp string with an id as a MediaEvent.
 */
package com.solvidor.clientcore.core.actions

data class MediaOffer(
    override val id: String,
    val sdp: String,
) : MediaEvent
