package com.solvidor.clientcore.core.middlewares

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

/**
 * Middleware function for handling [Action]s with a [CallbackAction] body.
 * If this middleware receives a [CallbackAction], the [CallbackAction.fn] is invoked with
 * the param [CallbackAction.value].
 *
 * @param store The [Store] instance.
 * @param logger The [Logger] used to log received actions.
 * @return A function that takes the next dispatch function and returns a dispatch function.
 */
fun CallbackMiddleware(
    store: Store,
    logger: Logger
):((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> = { next ->
    { action ->
        logger.d(action) { "Received Action:" }
        // The callback runs before next(action), so it fires ahead of any later middleware, and
        // the action is still passed on afterwards.
        if (action.body is CallbackAction)
            logger.d(action) {"Invoking Callback with value:${action.body.value}" }.also {
                // If fn throws, next(action) is never reached for this action.
                action.body.fn(action.body.value)
            }

        next(action)
    }
}
