/*
 * Serializable module-internal API response holding only a timestamp kept as a string.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class PostConversationEvent(
    val timestamp: String,
) : ApiResponse
