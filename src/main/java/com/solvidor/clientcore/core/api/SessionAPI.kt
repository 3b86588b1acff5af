package com.solvidor.clientcore.core.api

/**
 * API access point for the session.
 */
public interface SessionAPI {

    /**
     * Establishes a new session with the client, using [applicationId] and [token].
     *
     * @param applicationId The application ID.
     * @param token The token issued for the corresponding application ID.
     * @param onCompletionHandler Receives an exception or a result string.
     */
    public fun createSession(applicationId: String, token: String, onCompletionHandler: (Exception?, String?) -> Unit)


    /**
     * Associates a [SessionListener] to your session.
     *
     * @param sessionListener The listener for session events.
     */
    public fun setSessionListener(sessionListener: SessionListener)


    /**
     * Refreshes the session token, with the same application ID.
     *
     * @param token A new token issued for the application ID provided when [createSession] was originally called.
     * @param completionHandler Receives an exception upon a failed outcome.
     */
    public fun refreshSession(token: String, completionHandler: (Exception?) -> Unit)


    /**
     * Closes the current session.
     *
     * @param completionHandler Upon a successful outcome, the exception will be null.
     * Otherwise, it receives an exception.
     */
    public fun deleteSession(completionHandler: (Exception?) -> Unit)
}
