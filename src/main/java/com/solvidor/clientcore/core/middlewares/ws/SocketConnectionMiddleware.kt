/*
 * Builds a store middleware that turns socket actions into SocketClient calls and feeds socket
 * callbacks back into the store as actions. When it is created, it sets itself as the client's
 * delegate, replacing any earlier one. For each action it logs the action and reads ConfigState
 * for the host and path. It then runs the socket side effect for SocketConnect, SocketSetSession,
 * SocketDisconnect or TimeoutAction and passes the action on to next. A failure in the side effect
 * is dispatched as an ErrorReport and does not stop the chain.
 */
package com.solvidor.clientcore.core.middlewares.ws

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.StaticConfig
import com.obrenor.clientsdk.core.middlewares.ws.SocketConfig
import com.solvidor.clientcore.core.actions.ErrorReport
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectEmptyTokenError
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketDisconnect
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.core.actions.TimeoutAction
import com.solvidor.clientcore.core.actions.UnknownSocketEvent
import com.solvidor.clientcore.core.logging.d
import com.solvidor.clientcore.core.reducers.ConfigReducer
import com.solvidor.clientcore.core.reducers.ConfigState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Store

fun SocketConnectionMiddleware(
    store: Store,
    ws: SocketClient,
    logger: Logger
): ((Action<*>) -> Action<*>) -> (Action<*>) -> Action<*> {

    ws.delegate = object : SocketClientDelegate {

        override fun didReceiveNewSocketConnectionStatusEvent(type: SocketConnectionStatus, reason: SocketConnectionFailedReason?) {
            store.dispatch(Action(SocketStatus(type, reason)))
        }

        override fun didReceiveNewSocketEvent(event: UnknownSocketEvent) {
            store.dispatch(Action(event))
        }
    }

    return { next ->
        { action: Action<*> ->

            logger.d(action) { "SocketConnectionMiddleware" }
            // If the config state is missing, host and path are null, so a SocketConnect with a
            // non-empty token is only logged and ignored.
            val state = store.getState(ConfigReducer::class) as ConfigState?

            try {
                when (val body = action.body) {
                    is SocketConnect -> {
                        val wsHost : String? = state?.wsHost
                        val wsPath : String? = state?.wsPath
                        val token : String = body.token
                        val sessionId : String? = body.sessionId
                        // With token abc and session id s1 the query becomes
                        // session_version=0.0.2&token=abc&session_id=s1; without a session id the
                        // last part is left off.
                        var query = "session_version=0.0.2&token=" + token;
                        if (sessionId!=null) query += "&session_id=$sessionId"


                        // The checks run in order: an empty token is reported before host or path
                        // are looked at, and a null host or path skips the connection with only a
                        // log line.
                        when {
                            token == "" -> {
                                store.dispatch(Action(SocketConnectEmptyTokenError))
                            }
                            wsHost == null -> Logger.i(
                                "SocketConnectionMiddleware host null, login ignored $wsHost, $wsPath"
                            )

                            wsPath==null -> Logger.i(
                                "SocketConnectionMiddleware path null, login ignored $wsHost, $wsPath"
                            )
                            else ->
                            {

                                // SocketConfig is built from the same query and supplies the
                                // reconnection attempts, delay and randomization factor, while the
                                // raw token and session id are passed alongside it.
                                SocketConfig(query).also {

                                    ws.connect(wsHost,
                                        wsPath,
                                        it.reconnectionAttempts,
                                        it.reconnectionDelay,
                                        it.randomizationFactor,
                                        token,
                                        sessionId,
                                        query)
                                    // The SessionTimerEvent dispatched when the timer fires wraps
                                    // the SocketConnect action that started this attempt.
                                    val callback= { store.dispatch(Action(SessionTimerEvent(action))) }

                                    // Report a session timer event if the connection gets no response in time
                                    ws.startVerifyResponseTimer(StaticConfig.SessionCreateTimeout,callback)

                                }
                            }
                        }
                    }

                    is SocketSetSession -> {
                        // Only updates the client's connect parameters with the new token and
                        // opens no connection.
                        ws.setConnectParamsSocketConfig(body.token)
                    }

                    is SocketDisconnect -> {
                        ws.disconnect()
                        // The Disconnected status with reason ClientDisconnected is dispatched as
                        // soon as disconnect() returns, instead of waiting for a delegate
                        // callback.
                        val status = Action(
                            SocketStatus(
                                SocketConnectionStatus.Disconnected,
                                SocketConnectionFailedReason.ClientDisconnected
                            )
                        )
                        store.dispatch(status)
                    }
                    is TimeoutAction -> {
                        // Generic delayed dispatch: after body.delay, body.callbackAction is
                        // wrapped in a new Action and sent through the store.
                        val callback= { store.dispatch(Action(body.callbackAction)) }
                        ws.startVerifyResponseTimer(body.delay,callback)
                    }
                    else -> {}
                }

            } catch (exception: Exception) {
                // Only Exception subclasses are caught, and the failing action travels with the
                // ErrorReport.
                logger.e("ERROR --> $exception")
                store.dispatch(Action(ErrorReport(exception, action)))
            }

            // Runs for every action, whether handled or not and even after a caught failure,
            // always after the socket side effect, so later middleware and reducers still see it.
            next(action)
        }
    }
}
