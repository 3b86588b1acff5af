package com.solvidor.clientcore.core.actions

import com.solvidor.clientcore.core.api.SessionErrorReason
import com.solvidor.clientcore.core.reducers.SessionUser

/**
 * Represents the current session status.
 */
sealed class SessionStatus {
    /**
     * The id of the current session.
     */
    abstract val id: String?

    /**
     * The currently logged-in user in this session.
     */
    abstract val user: SessionUser?

    /**
     * The reason attached to the session status, if any.
     */
    abstract val reason: SessionErrorReason?

    /**
     * The api key of the current session.
     */
    abstract val apiKey: String?

    /**
     * No session status is known yet.
     */
    object None : SessionStatus() {
        // Every property here is fixed at null, so None carries the same values as Inactive() with
        // its defaults, yet it is a different type. Checks such as `is Inactive` or `==
        // Inactive()` never match None.
        override val id: String? = null
        override val user: SessionUser? = null
        override val reason: SessionErrorReason? = null
        override val apiKey: String? = null
    }

    /**
     * A session is active.
     */
    data class Active(
        override val id: String,
        override val user: SessionUser,
        override val reason: SessionErrorReason? = null,
        override val apiKey: String
    ) : SessionStatus()

    /**
     * No session is active.
     */
    data class Inactive(
        override val id: String? = null,
        override val user: SessionUser? = null,
        override val reason: SessionErrorReason? = null,
        override val apiKey: String? = null
    ) : SessionStatus()
}
