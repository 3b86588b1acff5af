package com.solvidor.android_core

/**
 * Each operation has a callback form and a suspend form. Callbacks receive a non-null Exception on
 * failure. createSession's callback also receives the session ID, which is null when the call
 * fails. The two-argument createSession passes null for existingSessionId.
 */
interface VGSessionAPI {
    /**
     * Creates a new session on the server side.
     *
     * @param token JSON Web Token required to authenticate requests.
     */
    fun createSession(
        token: String,
        callback: (Exception?, String?) -> Unit
    ) = createSession(token, null, callback)

    /**
     * Creates a new session on the server side.
     *
     * @param token JSON Web Token required to authenticate requests.
     * @param existingSessionId an existing session ID to reuse, or null.
     */
    fun createSession(
        token: String,
        existingSessionId: String?,
        callback: (Exception?, String?) -> Unit
    )

    /**
     * Creates a new session on the server side.
     *
     * @param token JSON Web Token required to authenticate requests.
     * @param existingSessionId an existing session ID to reuse, or null.
     */
    suspend fun createSession(
        token: String,
        existingSessionId: String?
    ): String

    /**
     * Deletes the active session with the server.
     */
    fun deleteSession(callback: (Exception?) -> Unit)

    /**
     * Deletes the active session with the server.
     */
    suspend fun deleteSession()

    /**
     * Refresh the active session using a new JWT.
     *
     * @param token JSON Web Token required to authenticate requests.
     */
    fun refreshSession(token: String, callback: (Exception?) -> Unit)

    /**
     * Refresh the active session using a new JWT.
     *
     * @param token JSON Web Token required to authenticate requests.
     */
    suspend fun refreshSession(token: String)

    /**
     * Sets the VGClientConfig parameters on the client.
     *
     * @param config the config variables to override the defaults
     */
    fun setConfig(config: VGClientConfig)
}
