/*
 * Serializable API response whose only content is one required integer id.
 */
package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

@Serializable
internal data class LegUnmute(
    val id: Int
) : ApiResponse
