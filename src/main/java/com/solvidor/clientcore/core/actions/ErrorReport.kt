/*
 * Carries an exception and the identifier of its source as an Actionable.
 */
package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable

data class ErrorReport(
    val error: Exception,
    val src: String
): Actionable {
    /**
     * Uses the action's meta uuid as the source string.
     */
    constructor(error: Exception, src: Action<*>): this(error, src.meta.uuid)
}
