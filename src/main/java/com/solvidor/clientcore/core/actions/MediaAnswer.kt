/*
 * Carries an sdp string for the media event identified by id.
 */
package com.solvidor.clientcore.core.actions

data class MediaAnswer(
    override val id: String,
    val sdp: String,
) : MediaEvent
