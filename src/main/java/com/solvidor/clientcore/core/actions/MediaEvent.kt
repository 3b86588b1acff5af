package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Actionable

/**
 * A media action for the call or leg with this id.
 */
interface MediaEvent : Actionable {
    val id: String
}
