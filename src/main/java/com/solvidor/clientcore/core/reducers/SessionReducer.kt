/*
 * Routes session-related socket and event actions to the matching SessionState.update overload.
 * reduce checks the runtime type of action.body, casts it and calls that overload; any other body
 * yields null. Only the connect and empty-token actions also pass meta.uuid, which the state uses
 * to tag its pending request. The state lives in a mutable property overridden from Reducer, and
 * copyState returns a data-class copy.
 */
package com.solvidor.clientcore.core.reducers

import co.touchlab.kermit.Logger
import com.solvidor.clientcore.core.actions.AuthorizationErrorEvent
import com.solvidor.clientcore.core.actions.DeleteSession
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.SessionExpiredTokenEvent
import com.solvidor.clientcore.core.actions.SessionInvalidEvent
import com.solvidor.clientcore.core.actions.SessionInvalidTokenEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenEvent
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectEmptyTokenError
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.redux.Action
import com.solvidor.clientcore.redux.Reducer

class SessionReducer(
    logger: Logger?,
    state: SessionState = SessionState()) : Reducer<SessionState>(logger){

    override var state: SessionState = state

    /**
     * The copy is shallow, but every SessionState update reassigns its vars rather than changing
     * shared objects, so updating the copy leaves the original's fields as they were.
     */
    override fun copyState(): SessionState {
        return state.copy()
    }

    /**
     * Each branch works on the passed state in place and returns it, so a non-null result is that
     * same instance.
     */
    override fun reduce(action: Action<*>, state: SessionState): SessionState? {
        return when(action.body) {
            is SocketStatus -> state.update(action.body as SocketStatus)
            is SocketConnect -> state.update(action.body as SocketConnect, action.meta.uuid)
            is SocketConnectEmptyTokenError -> state.update(action.body as SocketConnectEmptyTokenError, action.meta.uuid)
            is SessionSuccessEvent -> state.update(action.body as SessionSuccessEvent)
            is DeleteSession -> state.update(action.body as DeleteSession)
            is SocketSetSession -> state.update(action.body as SocketSetSession)
            is SessionTimerEvent -> state.update(action.body as SessionTimerEvent)
            is SessionInvalidTokenEvent -> state.update(action.body as SessionInvalidTokenEvent)
            is SessionInvalidEvent -> state.update(action.body as SessionInvalidEvent)
            is SessionExpiredTokenEvent -> state.update(action.body as SessionExpiredTokenEvent)
            is SessionMaxOpenEvent -> state.update(action.body as SessionMaxOpenEvent)
            is AuthorizationErrorEvent -> state.update(action.body as AuthorizationErrorEvent)
            is MemberInvitedEvent -> state.update(action.body as MemberInvitedEvent)
            is MemberJoinedEvent -> state.update(action.body as MemberJoinedEvent)
            else -> null
        }
    }
}
