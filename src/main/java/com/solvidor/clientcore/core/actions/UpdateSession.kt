/*
 * Carries the session id that a session update response returns as JSON.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSession(val session_id: String) : ApiResponse
