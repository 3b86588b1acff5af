/*
 * Turns SocketEmitAction actions into socket emits, sending the event name with the action's uuid
 * as "tid" and the encoded body, then passes every action on to next. Failures come back into the
 * store as ErrorReport actions.
 */
package com.solvidor.clientcore.core.middlewares.ws

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.SocketEmitAction
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

internal fun SocketEmitMiddleware(
    store: Store,
    ws: SocketClient,
    logger: Logger,
) = { next: Dispatch ->
    { action: Action<*> ->
        logger.d(action) { "SocketEmitMiddleware" }
        if (action.body is SocketEmitAction) {
            // Reports an acknowledgement error, or a reply with null data, as an ErrorReport
            // wrapping the original action; other replies dispatch nothing.
            val callback: ((Exception?, String?) -> Unit) = { e, data ->
                Logger.i { "WSActionMiddleWear: RESPONSE\n $data" }
                if (e != null) {
                    Logger.i { "WSActionMiddleWear: Error in Request" }
                    store.dispatch(Action(ErrorReport(e, action)))
                } else if (data == null)  {
                    Logger.i { "WSActionMiddleWear: Error in response" }
                    store.dispatch(Action(ErrorReport(Exception("INVALID RESPONSE"), action)))
                }
            }
            // Catching here keeps a throwing emit from stopping the action reaching next.
            try {
                ws.emit(action.body.eventName(), mapOf("tid" to action.meta.uuid, "body" to action.body.encode()), callback)
            } catch (e: Exception) {
                Logger.e { "WSActionMiddleWear: Error in emitting over websocket" }
                store.dispatch(Action(ErrorReport(e, action)))
            }
        }
        next(action)
    }
}
