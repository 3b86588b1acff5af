/*
 * Media event whose only data is the string id it overrides from MediaEvent.
 */
package com.solvidor.clientcore.core.actions

data class Unmute(override val id: String) : MediaEvent
