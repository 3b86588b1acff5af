package com.solvidor.clientcore.core.actions

import kotlinx.serialization.Serializable

/**
 * Data holder for the response to disabling Leg earmuff.
 *
 * @property id ID returned by the API for the request.
 */
@Serializable
data class LegEarmuffDisable(
    val id: Int
): ApiResponse
