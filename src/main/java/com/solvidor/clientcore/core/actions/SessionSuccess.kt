package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Represents an event indicating a successful session action, containing session details.
 */
@Serializable
data class SessionSuccess(
    /**
     * The ID of the session.
     */
    val id: String,

    /**
     * The ID of the user associated with the session.
     */
    val user_id: String,

    /**
     * The name associated with the session.
     */
    val name: String,

    /**
     * The API key associated with the session.
     */
    val api_key: String
): CSEvent
