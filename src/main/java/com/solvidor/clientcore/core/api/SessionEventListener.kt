/*
 * Declares optional callbacks for session success and logout success; both default to doing
 * nothing.
 */
package com.solvidor.clientcore.core.api

public interface SessionEventListener {
    public fun onSessionSuccess(
        sessionId: String,
        userId: String,
        userName: String
    ) { }

    public fun onSessionLogoutSuccess(
        sessionId: String,
    ) { }
}
