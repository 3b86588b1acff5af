package com.solvidor.clientcore.core.api

/**
 * API access point for the session.
 */
public interface SessionAPI {

    /**
     * Establishes a new session with the client, using [token], or resumes the session [sessionId].
     *
     * @param token The token issued for the application.
     * @param sessionId Optional. The ID of a session to resume.
     * @param onCompletionHandler Receives an exception or a result string.
     */
    public fun createSession(token: String, sessionId: String?, onCompletionHandler: (Exception?, String?) -> Unit)


    /**
     * Associates a [SessionListener] to your session.
     *
     * @param sessionListener The listener for session events.
     */
    public fun setSessionListener(sessionListener: SessionListener)


    /**
     * Refreshes the session token, for the same application.
     *
     * @param token A new token issued for the application.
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
