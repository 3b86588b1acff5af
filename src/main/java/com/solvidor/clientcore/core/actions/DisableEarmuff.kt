/*
 * Media event that carries only the id it targets.
 */
package com.solvidor.clientcore.core.actions

data class DisableEarmuff( override val id: String) : MediaEvent
