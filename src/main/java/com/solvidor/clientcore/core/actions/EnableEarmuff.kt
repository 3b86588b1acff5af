/*
 * A media event whose only data is the id that MediaEvent declares.
 */
package com.solvidor.clientcore.core.actions

data class EnableEarmuff (override val id: String) : MediaEvent {

}
