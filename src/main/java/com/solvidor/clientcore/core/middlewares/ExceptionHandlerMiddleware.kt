/*
 * Wraps the rest of the chain so that an Exception thrown downstream is logged and replaced by an
 * ErrorReport action carrying the exception and the failed action.
 */
package com.solvidor.clientcore.core.middlewares

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.logging.e
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Actionable
import com.solvidor.clientcore.redux.Store

internal fun exceptionHandlerMiddleware(
     store: Store,
     logger: Logger
 ): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<out Actionable> = { next ->
    { action ->
        try {
            next(action)
        } catch (e: Exception) {
            logger.e(action) { "Unhandled Exception:\n $e" }
            // The report goes to the same next outside the try, so an exception while handling it
            // propagates.
            next(Action(ErrorReport(e, action)))
        }
    }
}
