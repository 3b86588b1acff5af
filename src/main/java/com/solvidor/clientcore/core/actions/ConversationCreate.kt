/*
 * Serializable API response for a created conversation; a missing display_name deserializes to
 * null.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class ConversationCreate(
    val id: String,
    val name: String,
    val state: String,
    val display_name: String? = null
) : ApiResponse
