/*
 * Serializable ApiResponse with a single id string, decodable from JSON through
 * kotlinx.serialization.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
data class ConversationJoin (val id: String): ApiResponse
