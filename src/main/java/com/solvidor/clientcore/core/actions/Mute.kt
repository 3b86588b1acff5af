package com.solvidor.clientcore.core.actions

/**
 * Media event for a mute, identified by [id].
 */
data class Mute(override val id: String) : MediaEvent
