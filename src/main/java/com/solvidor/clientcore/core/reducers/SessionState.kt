/*
 * Holds the client's session lifecycle: a StateTransition over SessionStatus, the socket
 * connection status, the last disconnect reason, the token and an application id. Each update
 * overload works on this instance in place and returns it, so SessionReducer can return the result
 * directly. A connect makes the status pending, success resolves it, and a matching timer or error
 * events fail it. Socket status changes compare against the previous connectionStatus before
 * overwriting it, which decides whether a live session became inactive.
 */
package com.solvidor.clientcore.core.reducers

import com.solvidor.clientcore.core.actions.AuthorizationError
import com.solvidor.clientcore.core.actions.AuthorizationErrorEvent
import com.solvidor.clientcore.core.actions.DeleteSession
import com.solvidor.clientcore.core.actions.MemberInvitedEvent
import com.solvidor.clientcore.core.actions.MemberJoinedEvent
import com.solvidor.clientcore.core.actions.SessionEmptyTokenError
import com.solvidor.clientcore.core.actions.SessionExpiredTokenError
import com.solvidor.clientcore.core.actions.SessionExpiredTokenEvent
import com.solvidor.clientcore.core.actions.SessionInvalidError
import com.solvidor.clientcore.core.actions.SessionInvalidEvent
import com.solvidor.clientcore.core.actions.SessionInvalidTokenError
import com.solvidor.clientcore.core.actions.SessionInvalidTokenEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenEvent
import com.solvidor.clientcore.core.actions.SessionMaxOpenSessions
import com.solvidor.clientcore.core.actions.SessionSocketTransportError
import com.solvidor.clientcore.core.actions.SessionStatus
import com.solvidor.clientcore.core.actions.SessionSuccessEvent
import com.solvidor.clientcore.core.actions.SessionTimeoutError
import com.solvidor.clientcore.core.actions.SessionTimerEvent
import com.solvidor.clientcore.core.actions.SocketConnect
import com.solvidor.clientcore.core.actions.SocketConnectEmptyTokenError
import com.solvidor.clientcore.core.actions.SocketConnectionFailedReason
import com.solvidor.clientcore.core.actions.SocketConnectionStatus
import com.solvidor.clientcore.core.actions.SocketSetSession
import com.solvidor.clientcore.core.actions.SocketStatus
import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.utils.StateTransition
import com.solvidor.clientcore.utils.toFailed
import com.solvidor.clientcore.utils.toPending
import com.solvidor.clientcore.utils.toResolved

/**
 * Defaults describe a signed-out, disconnected client: a resolved None status and no reason, token
 * or application id.
 */
data class SessionState(
    var sessionStatus: StateTransition<out SessionStatus> = StateTransition.Resolved(SessionStatus.None),

    var connectionStatus: SocketConnectionStatus = SocketConnectionStatus.Disconnected,
    var reason : SocketConnectionFailedReason? = null,
    var token : String? = null,
    var applicationId : String? = null
){

    /**
     * Starts loading
     * Clear the value
     */
    fun update(action: SocketConnect, uuid: String): SessionState {
        // The placeholder is an Active status with empty strings. uuid is handed to toPending, and
        // update(SessionTimerEvent) later compares a Pending requestId with its original action's
        // uuid.
        sessionStatus = sessionStatus.toPending(SessionStatus.Active("", SessionUser("", ""), null, ""), uuid)
        token = action.token

        return this
    }

    /**
     * Stop Loading
     * Clear the value
     * Add Error
     */
    fun update(action: SocketConnectEmptyTokenError, uuid: String): SessionState {
        // Goes through a pending step tagged with uuid before failing with SessionEmptyTokenError;
        // the token field keeps its old value.
        sessionStatus = sessionStatus.toPending(SessionStatus.None, uuid).toFailed(SessionEmptyTokenError())

        return this
    }

    /**
     * Set the status
     */
    fun update(action: SocketStatus): SessionState {
        // Set error if failed
        if(action.status == SocketConnectionStatus.Disconnected && sessionStatus is StateTransition.Pending){
            // A disconnect while a connect is pending fails that attempt with a transport error.
            sessionStatus = (sessionStatus as StateTransition.Pending).toFailed(SessionSocketTransportError())
        }
        else if(action.status == SocketConnectionStatus.Disconnected && sessionStatus is StateTransition.Resolved && (sessionStatus as StateTransition.Resolved<out SessionStatus>).value?.id.isNullOrEmpty()){
            // Reached when the resolved status has a null or empty id, so there is no live
            // session: only a client-initiated disconnect is kept in reason, and sessionStatus is
            // untouched.
            if(action.reason == SocketConnectionFailedReason.ClientDisconnected){
                reason = SocketConnectionFailedReason.ClientDisconnected
            }
        }
        // failed, stopped loading
        else if(action.status == SocketConnectionStatus.Disconnected && sessionStatus is StateTransition.Resolved && sessionStatus.value?.id != null) {
            // We lost our existing session
            if(connectionStatus == SocketConnectionStatus.Reconnecting) {
                sessionStatus = StateTransition.Resolved(SessionStatus.Inactive(null, null, SessionErrorReason.TransportClosed))
            }
            // From Connected, a server disconnect is read as an expired token and a ping timeout
            // as PingTimeout; other reasons leave the status unchanged.
            if(connectionStatus == SocketConnectionStatus.Connected) {
                when (action.reason) {
                    SocketConnectionFailedReason.ServerDisconnected -> {
                        sessionStatus = StateTransition.Resolved(
                            SessionStatus.Inactive(null, null, SessionErrorReason.TokenExpired)
                        )
                    }

                    SocketConnectionFailedReason.PingTimeout ->
                        sessionStatus = StateTransition.Resolved(
                            SessionStatus.Inactive(null, null, SessionErrorReason.PingTimeout)
                        )

                    else -> print("")
                }
            }
        }
        else {
            print("")
        }

        // Stored last in every case, so the next SocketStatus compares against this one; e.g.
        // Connected, then Disconnected with PingTimeout, yields Inactive with PingTimeout.
        connectionStatus = action.status

        return this
    }

    /**
     * Stop loading
     * Clear the error
     * Save the session details
     */
    fun update(event: SessionSuccessEvent): SessionState {
        // A successful session clears any recorded client-disconnect reason.
        reason = null
        sessionStatus = sessionStatus.toResolved(SessionStatus.Active(
            id = event.body.id,
            user = SessionUser(
                id = event.body.user_id,
                name = event.body.name
            ),
            apiKey = event.body.api_key
        ))

        return this
    }

    /**
     * Stop loading
     * Add a timeout error
     */
    fun update(action: SessionTimerEvent): SessionState {
        // Only fails the attempt that started the timer: a timer from an older connect, whose uuid
        // differs from the pending request id, is ignored, as is any timer once the status is no
        // longer pending.
        if(sessionStatus is StateTransition.Pending && (sessionStatus as StateTransition.Pending<*>).requestId == action.originalAction.meta.uuid) {
            sessionStatus = sessionStatus.toFailed(SessionTimeoutError())
        }

        return this
    }

    /**
     * Stop loading
     * Add invalid app error
     */
    fun update(action: SessionInvalidEvent): SessionState {
        // These error events fail the current transition whatever it is, with no request id check,
        // unlike the timer.
        sessionStatus = sessionStatus.toFailed(SessionInvalidError())

        return this
    }

    /**
     * Stop loading
     * Add invalid token error
     */
    fun update(action: SessionInvalidTokenEvent): SessionState {
        sessionStatus = sessionStatus.toFailed(SessionInvalidTokenError())

        return this
    }

    /**
     * Stop loading
     * Add auth error
     */
    fun update(action: AuthorizationErrorEvent): SessionState {
        sessionStatus = sessionStatus.toFailed(AuthorizationError())

        return this
    }

    /**
     * Stop loading
     * Add expired token error
     */
    fun update(action: SessionExpiredTokenEvent): SessionState {
        sessionStatus = sessionStatus.toFailed(SessionExpiredTokenError())
        return this
    }

    /**
     * Stop loading
     * Add too many session error
     */
    fun update(action: SessionMaxOpenEvent): SessionState {
        sessionStatus = sessionStatus.toFailed(SessionMaxOpenSessions())
        return this
    }

    /**
     * Clear session
     * Clear token
     */
    fun update(action: DeleteSession): SessionState {
        // Resets to Resolved(None) directly rather than through a transition, so it works from
        // pending or failed states too; applicationId and connectionStatus are kept.
        token = null
        sessionStatus = StateTransition.Resolved(SessionStatus.None)
        return this
    }

    /**
     * Sets the token without starting a connect, so sessionStatus is untouched.
     */
    fun update(action: SocketSetSession): SessionState {
        token = action.token
        return this
    }

    /**
     * Invitation and join events both just record the application id they carry.
     */
    fun update(action: MemberInvitedEvent): SessionState {
        applicationId = action.application_id
        return this
    }
    fun update(action: MemberJoinedEvent): SessionState {
        applicationId = action.application_id
        return this
    }
}
