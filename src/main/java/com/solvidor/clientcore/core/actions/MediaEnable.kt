/*
 * A media event for id whose localMedia defaults to a new MediaTransport().
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.conversation.MediaTransport

data class MediaEnable(
    override val id: String,
    val localMedia: MediaTransport = MediaTransport(),
) : MediaEvent
