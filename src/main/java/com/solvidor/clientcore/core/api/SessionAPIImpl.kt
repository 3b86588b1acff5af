/*
 * Turns session calls into store dispatches and waits for their outcome by subscribing to the
 * session reducer's state. Each request registers a one-shot subscription that calls back and
 * unsubscribes once a matching state appears, and registers it before the dispatch that should
 * produce that state. A subscription made at construction watches socket connection status and
 * reports reconnecting, reconnected and session error events to the listener set by
 * setSessionListener. createSession with an existing session tears the old one down first, then
 * connects again.
 */
package com.solvidor.clientcore.core.api

import com.solvidor.clientcore.core.actions.DeleteSession
import com.solvidor.clientcore.core.actions.SessionFailedInternalError
import com.solvidor.clientcore.core.actions.SessionNoActiveSessionError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketDisconnect
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.UpdateSessionRequest
import com.solvidor.clientcore.core.reducers.SessionReducer
import com.solvidor.clientcore.core.reducers.SessionState
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.ActionMeta
import com.solvidor.clientcore.redux.Store
import com.solvidor.clientcore.redux.StoredSubscription
import com.solvidor.clientcore.utils.StateTransition

internal class SessionAPIImpl (
    val store: Store
): SessionAPI {

    init {
        store.subscribe(SessionReducer::class) {
            // Lives in the closure for this one subscription, so the listener is notified once per
            // status change rather than on every state update; for example Connected followed by a
            // state update that is still Connected is ignored.
            var lastSocketConnectionStatus: SocketConnectionStatus? = null
            return@subscribe StoredSubscription {
                // Assumes the reducer state exists whenever this subscription is notified.
                val state: SessionState = store.getState(SessionReducer::class)!!
                if (lastSocketConnectionStatus == state.connectionStatus) return@StoredSubscription

                when (state.connectionStatus) {
                    SocketConnectionStatus.Reconnecting -> {
                        // The status is recorded even when no event is sent, so a later
                        // Reconnecting with a resolved session is not reported for this same
                        // change.
                        if (state.sessionStatus is StateTransition.Resolved)
                            _sessionListener?.onReconnecting()
                        lastSocketConnectionStatus = SocketConnectionStatus.Reconnecting
                    }
                    SocketConnectionStatus.Connected -> {
                        if (state.sessionStatus is StateTransition.Resolved)
                            _sessionListener?.onReconnection()
                        lastSocketConnectionStatus = SocketConnectionStatus.Connected
                    }
                    SocketConnectionStatus.Disconnected -> {
                        // An error is reported only if the session status carries a reason; a
                        // clean disconnect stays silent.
                        state.sessionStatus.value.reason?.let {
                            _sessionListener?.onSessionError(it)
                        }
                        lastSocketConnectionStatus = SocketConnectionStatus.Disconnected
                    }
                }
            }
        }
    }

    /**
     * Ignores intermediate states and finishes on the first Failed or Resolved session status.
     */
    internal fun onCreateSession(callback: (Exception?, sessionId: String?) -> Unit) {
        // Declared before assignment so the closure can refer to it; if the subscription fires
        // before subscribe returns, it is still null and the safe call skips unsubscribing.
        var unsubscribe: (() -> Unit)? = null
        unsubscribe = store.subscribe(SessionReducer::class) {
            StoredSubscription {
                val state: SessionState = store.getState(SessionReducer::class)!!

                when (val status = state.sessionStatus) {
                    is StateTransition.Failed -> {
                        // Unsubscribing before the callback means dispatches made by the callback
                        // don't reach this subscription again.
                        unsubscribe?.invoke()
                        // A failed session does not leave the socket open; the disconnect goes out
                        // before the caller learns of the failure.
                        if (state.connectionStatus == SocketConnectionStatus.Connected) {
                            store.dispatch(
                                action = Action(
                                    body = SocketDisconnect,
                                )
                            )
                        }
                        // The exception is the second element of the failure's error pair.
                        callback(status.error.second, null)
                    }
                    is StateTransition.Resolved<SessionStatus> -> {
                        unsubscribe?.invoke()
                        callback(
                            null,
                            status.value.id
                        )
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * The callback is only ever called with null; this waiter has no failure path and simply never
     * fires if the state never matches.
     */
    private fun onDeleteSession(callback: (Exception?) -> Unit) {
        var unsubscribe: (() -> Unit)? = null
        unsubscribe = store.subscribe(SessionReducer::class) {
            // Completes once the session id is gone and the socket is disconnected, including a
            // socket that had already dropped before the delete.
            StoredSubscription {
                val currentState: SessionState = store.getState(SessionReducer::class)!!

                if (     currentState.sessionStatus.value.id == null &&
                    currentState.connectionStatus == SocketConnectionStatus.Disconnected
                ) {
                    unsubscribe?.invoke()
                    callback(null)
                }
            }
        }
    }

    /**
     * Completes as soon as the reducer's reason becomes ClientDisconnected, whatever the session
     * id is.
     */
    private fun onDeleteSessionClientDisconnect(callback: (Exception?) -> Unit) {
        var unsubscribe: (() -> Unit)? = null
        unsubscribe = store.subscribe(SessionReducer::class) {
            return@subscribe StoredSubscription {
                val state: SessionState = store.getState(SessionReducer::class)!!
                if (state.reason == SocketConnectionFailedReason.ClientDisconnected) {
                    unsubscribe?.invoke()
                    callback(null)
                }
            }
        }
    }

    /**
     * A null reducer state is reported as an internal error without dispatching anything.
     */
    override fun createSession(
        token: String,
        sessionId: String?,
        callback: (Exception?, sessionId: String?) -> Unit
    ) {
        val state: SessionState? = store.getState(SessionReducer::class)
        if (state == null) {
            callback(
                SessionFailedInternalError(),
                null
            )
            return
        }

        // With an existing id, the disconnect waiter is registered, then DeleteSession and
        // SocketDisconnect are dispatched; once the reason is ClientDisconnected, the create
        // waiter is registered and SocketConnect is sent with the new token and requested session
        // id.
        if (state.sessionStatus.value.id != null) {
            onDeleteSessionClientDisconnect { exception ->
                if (exception != null) {
                    callback(
                        SessionNoActiveSessionError(),
                        null
                    )
                } else {
                    // 2 - Once disconnected, we'll then onCreateSession and reconnect
                    onCreateSession(callback)
                    // 3 - Connect
                    store.dispatch(
                        action = Action(
                            body = SocketConnect(
                                token,
                                sessionId
                            )
                        )
                    )
                }
            }
            // 1 - Disconnect user
            store.dispatch(
                action = Action(
                    body = DeleteSession
                )
            )
            store.dispatch(
                action = Action(
                    body = SocketDisconnect
                )
            )
        } else {
            // No current session, so the connect goes out directly, with the waiter registered
            // first.
            onCreateSession(callback)
            // 2 - Connect
            store.dispatch(
                action = Action(
                    body = SocketConnect(
                        token,
                        sessionId
                    )
                )
            )
        }
    }

    /**
     * Rejects a call with no reducer state or no current session id; otherwise completes only when
     * the id is cleared and the socket reports Disconnected.
     */
    override fun deleteSession(callback: (Exception?) -> Unit) {
        val state: SessionState? = store.getState(SessionReducer::class)
        if (state == null) {
            callback(
                SessionFailedInternalError()
            )
            return
        }

        if (state.sessionStatus.value.id == null) {
            callback(SessionNoActiveSessionError())
            return
        }

        // Registered before both dispatches so the state they produce reaches the waiter.
        onDeleteSession (callback)
        store.dispatch(
            action = Action(
                body = DeleteSession
            )
        )
        store.dispatch(
            action = Action(
                body = SocketDisconnect
            )
        )
    }

    /**
     * Reuses the current session id with the new token; the socket's session is updated only after
     * the request's meta callback reports no Exception.
     */
    override fun refreshSession(token: String, callback: (Exception?) -> Unit) {
        val state: SessionState? = store.getState(SessionReducer::class)
        if (state == null) {
            callback(
                SessionFailedInternalError()
            )
            return
        }

        if (state.sessionStatus.value.id == null) {
            callback(
                SessionNoActiveSessionError()
            )
            return
        }

        // The id was checked to be non-null just above on this same state snapshot.
        val id: String = state.sessionStatus.value.id!!
        store.dispatch(
            action = Action(
                body = UpdateSessionRequest(
                    sessionId = id,
                    token = token,
                ),
                meta = ActionMeta(
                    callback = {
                        if (it is Exception) {
                            callback (
                                it
                            )
                        } else {
                            // Success is reported to the caller only after SocketSetSession has
                            // been dispatched with the same id and token.
                            store.dispatch(
                                action = Action(
                                    body = SocketSetSession(
                                        sessionId = id,
                                        token = token
                                    )
                                )
                            )
                            callback(null)
                        }
                    }
                )
            )
        )
    }

    /**
     * A single slot: setting a listener replaces the previous one, and events raised before any is
     * set are dropped.
     */
    private var _sessionListener: SessionListener? = null
    override fun setSessionListener(listener: SessionListener) {
        _sessionListener = listener
    }
}
