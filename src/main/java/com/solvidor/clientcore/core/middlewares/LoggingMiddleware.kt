/*
 * Logs each action's body and meta at info level, then passes it unchanged to next and returns
 * that result.
 */
package com.solvidor.clientcore.core.middlewares

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.logging.i
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal fun loggingMiddleware(
    store: Store,
    logger: Logger
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> = { next ->
     { action ->
         logger.i(action) { "NEW ACTION - ${action.body} - ${action.meta}" }

         next(action)
     }
}
